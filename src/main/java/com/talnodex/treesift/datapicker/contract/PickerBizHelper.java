package com.talnodex.treesift.datapicker.contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

/**
 * 选择器业务助手接口
 *
 * 允许实现方在数据选择器的各阶段（创建、绑定、点击、确认等）
 * 插入自定义的业务处理逻辑。
 */
public interface PickerBizHelper extends PickerDelegate {

    // ---- 生命周期管理 ----

    /**
     * 选择器创建时调用
     *
     * @param savedInstanceState 状态数据
     */
    void onCreate(Bundle savedInstanceState);

    /**
     * 绑定 PickerView 视图实例
     *
     * @param view 选择器的 UI 视图实例
     */
    void setView(PickerView view);

    /**
     * 绑定选择器主视图
     *
     * @param view 绑定数据的视图
     */
    void onBindView(View view);

    /**
     * 选择器恢复时调用
     */
    void onResume();

    /**
     * 选择器销毁时调用
     */
    void onDestroy();

    /**
     * 选择器显示时调用
     */
    void onShow();

    /**
     * 选择器隐藏时调用
     */
    void onHide();

    // ---- Activity 回调 ----

    /**
     * 处理 Activity 返回结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        携带返回数据的 Intent
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    // ---- 选择器配置 ----

    /**
     * 获取选择器标题名称
     *
     * @return 选择器标题的字符串
     */
    String getTitle();

    /**
     * 获取传递给选择器的参数值
     *
     * @param key 参数键名
     * @return 对应键的参数值字符串
     */
    String getArgument(String key);

    /**
     * 确认是否支持用户在选择器中勾选选项
     *
     * @return 若支持勾选返回 true，否则返回 false
     */
    boolean isCheckable();

    /**
     * 确认是否允许多选
     *
     * @return 若允许多选返回 true，否则返回 false
     */
    boolean isMultiSelect();

    /**
     * 确认选择是否已修改
     *
     * @return 若有修改返回 true，否则返回 false
     */
    boolean isDirty();

    /**
     * 获取确定按钮文本
     *
     * @return 确定按钮上显示的文本字符串
     */
    String getConfirmText();

    /**
     * 确认选择器的确定按钮是否可用
     *
     * @return 若确定按钮可用返回 true，否则返回 false
     */
    boolean isConfirmEnabled();

    // ---- 数据操作 ----

    /**
     * 打开选择器
     *
     * @param selectedItems 已选中的数据列表
     */
    void openPicker(List<MenuItem> selectedItems);

    /**
     * 选项被点击时调用
     *
     * @param view     被点击的 View
     * @param position 选项下标
     * @param data     对应数据
     */
    void onItemClick(View view, int position, MenuItem data);

    /**
     * 选择确认时回调
     *
     * @param selectedItems 选择的数据列表
     */
    void onConfirm(List<MenuItem> selectedItems);

    /**
     * 是否显示数量
     *
     * @return 若显示返回 true，否则返回 false
     */
    boolean isShowCount();

    /**
     * 是否显示全部
     *
     * @return 若显示返回 true，否则返回 false
     */
    boolean isShowAll();

    /**
     * 操作返回时回调
     *
     * @return 若拦截了返回操作返回 true，否则返回 false
     */
    boolean onBackPressed();
}
