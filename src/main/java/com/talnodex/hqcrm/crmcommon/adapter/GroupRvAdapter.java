/*
 * Shows up to seven child RecyclerView adapters one after another as a single list, with an
 * optional empty row when all of them are empty. setAdapters registers a GroupDataObserver per
 * child; it holds the child's start offset in the group and a flag, 1 << (index + 24), that is
 * ORed into the child's view types so onCreateViewHolder can route creation back. Each change a
 * child reports runs refreshEmptyState, which recomputes all offsets and the empty row, and is
 * then forwarded with positions shifted by that offset.
 */
package com.talnodex.hqcrm.crmcommon.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * RecyclerView.Adapter的集合，此类将多个adapter集合在一起形成一个List显示
 */

public abstract class GroupRvAdapter extends RecyclerView.Adapter {

    // 传入的adapterList的元素个数不能超过7个
    private List<RecyclerView.Adapter> adapters;
    // 对应每个Adapter的数据监听器
    private HashMap<RecyclerView.Adapter, GroupDataObserver> observers;
    // 标记EmptyView的计数,0或1
    private int emptyCount;
    // Context
    private Context context;
    // EmptyView的布局Id
    private int emptyLayoutId;

    public GroupRvAdapter(Context context) {
        this.context = context;
        adapters = new ArrayList<>();
        observers = new HashMap<>();
    }

    // 设置EmptyView布局
    public void setEmptyLayoutId(int emptyLayoutId) {
        this.emptyLayoutId = emptyLayoutId;
    }

    // 设置Adapter集合
    public void setAdapters(RecyclerView.Adapter... items) {
        adapters.clear();
        // The limit keeps flags within bits 24 to 30: index 6 gives 1 << 30, while index 7 would
        // set bit 31, the empty row's type.
        if (items.length > 7) {
            throw new RuntimeException("Group中能包含的RecyclerView.Adapter个数不能多于7");
        }

        for (int i = 0; i < items.length; i++) {
            // An adapter passed again has its old observer unregistered first, so it is not left
            // with two observers.
            GroupDataObserver observer = observers.get(items[i]);
            if (observer != null) {
                items[i].unregisterAdapterDataObserver(observer);
                observers.remove(items[i]);
            }
            adapters.add(items[i]);
            // 高8位最多值127
            GroupDataObserver myNewObserver = new GroupDataObserver(0x1 << (i + 24));
            items[i].registerAdapterDataObserver(myNewObserver);
            observers.put(items[i], myNewObserver);
        }
        // Offsets and emptyCount are set only here and by the observers; getItemViewType and
        // onBindViewHolder read them without recomputing.
        refreshEmptyState();
    }

    /**
     * 1. 无Item且EmptyView存在时：返回Integer.MIN_VALUE
     * 2. 有item时：返回子Adapter的ViewType与该Adapter标志符的或运算结果
     * 3. 标志符（结果采用或运算）：
     *    Integer.MIN_VALUE          1 << 31              2147483648
     *    adapeter标志符              1 << 24,25,26,27... 16777216,33554432,67108864,134217728...
     */
    @SuppressWarnings("all")
    @Override
    public int getItemViewType(int position) {
        // 第一个Item为EmptyView
        if (position < emptyCount) {
            // emptyCount is 1 only when an empty layout is set and no child has items, so this
            // branch normally returns the empty type.
            if (hasEmptyLayout(emptyLayoutId) && hasNoChildItems()) {
                return Integer.MIN_VALUE;
            } else {
                throw new RuntimeException("不能返回EmptyView的ViewType");
            }
        }
        RecyclerView.Adapter adapter = getAdapterByPosition(position);
        GroupDataObserver observer = observers.get(adapter);
        // Offsets come from updateOffsets, which runs when the adapters are set and whenever a
        // child reports a change.
        int tempAdapterType = adapter.getItemViewType((position - observer.getOffset()));
        // Example: the child at index 2 has flag 0x04000000, so its view type 5 becomes
        // 0x04000005; child types must stay below 1 << 24 for the flag to be recovered.
        return tempAdapterType | observer.getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int childViewType) {
        // Bit 31 marks the empty row, matching the Integer.MIN_VALUE returned by getItemViewType.
        if ((childViewType & Integer.MIN_VALUE) != 0) {
            if (!hasEmptyLayout(emptyLayoutId)) {
                throw new RuntimeException("index错误,EmptyView布局id为空");
            }
            View view = LayoutInflater.from(context).inflate(emptyLayoutId, parent,false);
            return new GroupRvAdapter.EmptyViewHolder(view);
        } else {
            // 取出结果中Adapter的标记占位符和真正的ViewType
            int tempAdapterType = childViewType & 0x7F000000;
            int tempChildType = childViewType & 0x80FFFFFF;
            // 根据Adapter的标记,找到对应的Adapter创建ViewHolder
            for (RecyclerView.Adapter adapter : adapters) {
                GroupDataObserver observer = observers.get(adapter);
                // Only adapters currently in the group are searched, so a view type whose flag
                // belongs to a removed child ends in the exception below.
                if (observer.getViewType() == tempAdapterType) {
                    //传入还原后真正的ViewType
                    return adapter.onCreateViewHolder(parent, tempChildType);
                }
            }
            throw new RuntimeException("BaseGroupRvAdapter的onCreateViewHolder函数，依据tempAdapterViewType不能找到对应的Adapter");
        }
    }

    @SuppressWarnings("all")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //第一个Item为EmptyView
        if (position < emptyCount) {
            // If the guard fails, the row is left unbound rather than passed to a child.
            if (hasEmptyLayout(emptyLayoutId) && hasNoChildItems()) {
                onBindEmptyView(holder.itemView);
            }
            return;
        }
        RecyclerView.Adapter adapter = getAdapterByPosition(position);
        GroupDataObserver observer = observers.get(adapter);
        // Children count positions from 0, so subtracting the offset turns a group position into
        // the child's own.
        adapter.onBindViewHolder(holder, position - observer.getOffset());
    }

    @SuppressWarnings("all")
    @Override
    public int getItemCount() {
        return emptyCount + getChildItemCount();
    }

    private int getChildItemCount() {
        int totalCount = 0;
        for (RecyclerView.Adapter adapter : adapters) {
            totalCount += adapter.getItemCount();
        }
        return totalCount;
    }
    private boolean hasNoChildItems() {
        return getChildItemCount() == 0;
    }
    private boolean hasEmptyLayout(int emptyLayoutId) {
        return emptyLayoutId != 0;
    }
    // 获取位置所在的Adapter
    private RecyclerView.Adapter getAdapterByPosition(int position) {
        // Walks the running total of child counts. Example with counts 3, 0 and 4: position 5
        // passes totals 3 and 3, lands in the third child at total 7, and with offset 3 its local
        // position is 2. The empty row is not counted, so the position must be below
        // getChildItemCount.
        int adapterPosition = 0;
        for (RecyclerView.Adapter adapter : adapters) {
            adapterPosition += adapter.getItemCount();
            if (position < adapterPosition) {
                return adapter;
            }
        }
        throw new RuntimeException("BaseGroupRvAdapter的getAdapterByPosition函数，依据position不能找到对应的Adapter");
    }

    public int convertPosition(int adapterPosition, final int position) {
        // Positions at or after emptyCount belong to a child; resolvePosition lets a subclass map
        // the position for that child, and the default returns it unchanged.
        if (adapterPosition >= emptyCount) {
            RecyclerView.Adapter adapter = getAdapterByPosition(adapterPosition);
            return resolvePosition(adapter, position);
        } else {
            return position;
        }
    }

    protected int resolvePosition(RecyclerView.Adapter adapter, int position) {
        return position;
    }

    /**
     * 获取position在所属Adapter中的位置
     */
    public int getPositionInAdapter(int position) {
        RecyclerView.Adapter adapter = getAdapterByPosition(position);
        GroupDataObserver observer = observers.get(adapter);
        return position - observer.getOffset();
    }

    // 添加Adapter
    public void addAdapter(RecyclerView.Adapter adapter) {
        if (adapter != null) {
            // Only adapters given to setAdapters have observers, which supply the offset and flag
            // the group needs.
            if (!observers.containsKey(adapter)) {
                throw new RuntimeException("add函数 " + adapter + "没有在初始化AdapterList中添加");
            }
            if (!adapters.contains(adapter)) {
                adapters.add(adapter);
                // The child's notify reaches its observer, which recomputes offsets and empty
                // state and refreshes the whole group.
                adapter.notifyDataSetChanged();
            }
        }
    }

    // 移除Adapter
    public void removeAdapter(RecyclerView.Adapter adapter) {
        if (adapter != null) {
            if (!observers.containsKey(adapter)) {
                throw new RuntimeException("remove函数 " + adapter + "没有在初始化AdapterList中添加");
            }
            if (adapters.contains(adapter)) {
                // The observer stays registered, so this notify still reaches the group, and
                // addAdapter can later bring the adapter back with its old flag.
                adapters.remove(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 监听器，用于添加或删除Item后引起的数据更改更新处理，对EmptyView和Adapter正确的处理
     */
    private class GroupDataObserver extends RecyclerView.AdapterDataObserver {
        private int offset; // 偏移量
        private int viewType; // 用于标记Adapter的ViewType
        private GroupDataObserver(int viewType) { this.viewType = viewType; }
        public int getViewType() { return viewType; }
        private int getOffset() { return offset; }
        private void setOffset(int offset) { this.offset = offset; }

        @Override
        public void onChanged() {
            refreshEmptyState();
            notifyDataSetChanged();
        }
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            refreshEmptyState();
            notifyItemRangeChanged(offset + positionStart, itemCount);
        }
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // When the empty view comes or goes with the change, the whole group is refreshed.
            int oldEmptyCount = emptyCount;
            refreshEmptyState();
            // Example: while the empty row shows, a child inserting 2 items moves emptyCount from
            // 1 to 0; a vanishing row is not an insertion, so the whole list refreshes.
            if (oldEmptyCount != emptyCount) {
                notifyDataSetChanged();
            } else {
                // Example: offset 3 and positionStart 1 notify group position 4.
                notifyItemRangeInserted(offset + positionStart, itemCount);
            }
        }
        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            int oldEmptyCount = emptyCount;
            refreshEmptyState();
            if (oldEmptyCount != emptyCount) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeRemoved(offset + positionStart, itemCount);
            }
        }
    }

    private void refreshEmptyState() {
        updateOffsets();
        emptyCount = 0;
        if (hasNoChildItems()) {
            emptyCount = hasEmptyLayout(emptyLayoutId) ? 1 : 0;
            // Position 0 is where the empty row sits, so it is refreshed while every child is
            // empty.
            notifyItemChanged(0);
        }
    }

    // 根据adapters位置设置每个Adapter在整个Group中的偏移量
    private void updateOffsets() {
        int position = 0;
        for (int i = 0; i < adapters.size(); i++) {
            RecyclerView.Adapter adapter = adapters.get(i);
            GroupDataObserver observer = observers.get(adapter);
            // Each offset is the total count of the children before it in adapters order; an
            // adapter held only in observers gets no new offset.
            observer.setOffset(position);
            position += adapter.getItemCount();
        }
    }

    // 绑定EmptyView的ViewHolder，可以重写此方法设置显示内容
    protected void onBindEmptyView(View emptyView) {}

    /**
     * 空View的ViewHolder
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

}
