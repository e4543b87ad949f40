package com.talnodex.treesift.datapicker.contract;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewHolder 工厂接口
 *
 * 提供 ViewHolder 的创建、类型获取和数据绑定能力。
 */
public interface ViewHolderFactory {

    /**
     * 获取指定位置的视图类型
     *
     * @param type 位置
     * @return 视图类型标识
     */
    int getItemViewType(int type);

    /**
     * 创建 ViewHolder
     *
     * @param view     用于创建 ViewHolder 的 View
     * @param viewType 视图类型标识
     * @param parent   父 ViewGroup 容器
     * @return 创建好的 ViewHolder
     */
    RecyclerView.ViewHolder createViewHolder(View view, int viewType, ViewGroup parent);

    /**
     * 将数据绑定到指定的 ViewHolder
     *
     * @param holder   ViewHolder
     * @param position 项目索引位置
     * @param type     视图类型标识
     */
    void bindViewHolder(RecyclerView.ViewHolder holder, int position, int type);
}
