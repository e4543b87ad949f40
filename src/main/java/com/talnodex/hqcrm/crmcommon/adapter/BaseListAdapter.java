/*
 * Base ListView adapter that inflates one layout for every row and leaves holder creation and
 * binding to subclasses. getView inflates a row only when no recycled view is offered and stores
 * the new holder as the view's tag; otherwise it reads the holder back from that tag, and
 * bindViewHolder runs in both cases. The list is held by reference, so setItems and addItems
 * change the caller's list too.
 */
package com.talnodex.hqcrm.crmcommon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 带泛型的基础Adapter，具体的ViewHolder实现放到子类中
 */

public abstract class BaseListAdapter<E, ViewHolder> extends BaseAdapter {

    protected Context context;
    protected int layoutId;
    protected LayoutInflater inflater;
    /**
     * May be null; getCount then reports 0 and getItem returns null.
     */
    protected List<E> items; // 由于items可能会被内部以及子类所引用，因此不要使用建议声明在final


    public BaseListAdapter(Context context, List<E> items, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public E getItem(int position) {
        // Out-of-range positions, negative ones included, give null instead of throwing, so
        // bindViewHolder must accept a null item.
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = inflateItemView(layoutId, parent);
            vh = createViewHolder(convertView);
            // The tag is what lets a recycled row skip both inflate and createViewHolder.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        bindViewHolder(vh, getItem(position), position);
        return convertView;
    }

    /**
     * 加载Item的布局
     */
    private View inflateItemView(int layoutId, ViewGroup parent) {
        return inflater.inflate(layoutId, parent, false);
    }


    /**
     * 创建ViewHolder，用于减少findViewById
     *
     * @param itemView 根View
     * @return 返回具体的ViewHolder实例
     */
    public abstract ViewHolder createViewHolder(View itemView);


    /**
     * 绑定ViewHolder
     *
     * @param h     ViewHolder实例
     * @param e     数据项
     * @param index 位置
     */
    public abstract void bindViewHolder(ViewHolder h, E e, int index);

    /**
     * 设置数据，采用全部替换
     */
    public void setItems(List<E> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 采用追加方式加数据
     *
     * @param items 需要追加的数据
     */
    public void addItems(List<E> items) {
        if (items != null) {
            if (this.items == null) {
                // With no current list, the passed list is adopted as is, and later appends write
                // into it.
                this.items = items;
            } else {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }
    }

}
