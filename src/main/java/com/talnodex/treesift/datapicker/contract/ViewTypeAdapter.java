package com.talnodex.treesift.datapicker.contract;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 视图类型适配器接口
 *
 * 支持多类型项目的视图创建、绑定与跨度处理。
 */
public interface ViewTypeAdapter {

    /**
     * 获取指定位置的布局类型标识
     *
     * @param position 项目索引位置
     * @return 视图类型整数标识
     */
    int getItemViewType(int position);

    /**
     * 创建 ViewHolder
     *
     * @param view     用于创建 ViewHolder 的 View
     * @param viewType 视图类型标识
     * @param parent   父 ViewGroup
     * @return 创建的 ViewHolder
     */
    RecyclerView.ViewHolder createViewHolder(View view, int viewType, ViewGroup parent);

    /**
     * 绑定 ViewHolder 数据
     *
     * @param holder       ViewHolder
     * @param position     项目索引位置
     * @param viewHolderType 视图类型标识
     */
    void bindViewHolder(RecyclerView.ViewHolder holder, int position, int viewHolderType);

    /**
     * 获取横跨数
     *
     * @param position 项目索引位置
     * @return 横跨数
     */
    int getSpanSize(int position);
}
