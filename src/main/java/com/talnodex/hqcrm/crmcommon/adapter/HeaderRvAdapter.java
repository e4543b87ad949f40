/*
 * Wraps one content adapter between header rows and footer rows, each inflated from a layout id,
 * and puts an optional empty view in when the content is empty. headerCount counts all rows above
 * the content, the empty view's slot included, and footerCount the rows below; refreshCounts sets
 * both from the content size and three overridable switches, and within this class only the
 * ContentDataObserver registered in setContentAdapter calls it. Extra rows get one view type bit
 * each, bit 23 for the empty view, 16 to 22 for headers and 8 to 15 for footers, which
 * onCreateViewHolder decodes into a layout index, while content types pass through unchanged.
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
 * RecylerView的Header/Body/Footer嵌套Adapter
 *
 * 内部包含空View判断以及适配器的角色
 *
 */

public abstract class HeaderRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // 上下文Context
    protected Context context;
    private List<Integer> headerLayoutIds; // 保存headerView的布局ID
    private List<Integer> footerLayoutIds; // 保存footerView的布局ID
    private int emptyLayoutId; // EmptyView的布局ID，为0表示没有EmptyView
    /**
     * Stays 0 until refreshCounts first runs; setContentAdapter and addHeaderLayouts do not call
     * it, so unless a subclass does, rows appear once the content adapter reports a change.
     */
    private int headerCount; // 顶部计数值，根据是否存在emptyView和headerView计数
    private int footerCount; // 底部计数值，为0或者footerView的个数
    private RecyclerView.Adapter contentAdapter; // content部分的adapter
    private HashMap<RecyclerView.Adapter, ContentDataObserver> observers; // contentAdapter的监听器

    public HeaderRvAdapter(Context context) {
        this.context = context;
        headerLayoutIds = new ArrayList<>();
        footerLayoutIds = new ArrayList<>();
        observers = new HashMap<>();
    }

    public void setEmptyLayoutId(int emptyLayoutId) {
        this.emptyLayoutId = emptyLayoutId;
    }

    /**
     * HeaderView采用标志位左移作为getItemViewType的标记：0x1 << (16 + 位置)，
     * 位置超过7个时会占用EmptyView的标志位
     */
    public void addHeaderLayouts(int... headerLayoutIds) {
        // Seven headers fill bits 16 to 22; the count is checked per call, while the list also
        // keeps ids from earlier calls.
        if (headerLayoutIds == null || headerLayoutIds.length > 7) {
            throw new RuntimeException("OrderHeaderRvAdapter的headerView布局设置错误,个数不能大于7");
        }
        for (int headerLayoutId : headerLayoutIds) {
            if (headerLayoutId != 0) {
                this.headerLayoutIds.add(headerLayoutId);
            } else {
                throw new RuntimeException("OrderHeaderRvAdapter的headerView布局Id为0错误");
            }
        }
    }

    /**
     * FooterView采用标志位左移作为getItemViewType的标记：0x1 << (8 + 位置)，
     * 位置超过8个时会占用HeaderView的标志位
     */
    public void addFooterLayouts(int... footerLayoutIds) {
        // Eight footers fill bits 8 to 15.
        if (footerLayoutIds == null || footerLayoutIds.length > 8) {
            throw new RuntimeException("OrderHeaderRvAdapter的footerView布局设置错误,个数不能大于8");
        }
        for (int footerLayoutId : footerLayoutIds) {
            if (footerLayoutId != 0) {
                this.footerLayoutIds.add(footerLayoutId);
            } else {
                throw new RuntimeException("OrderHeaderRvAdapter的footerView布局Id为0错误");
            }
        }
    }

    public void setContentAdapter(RecyclerView.Adapter contentAdapter) {
        if (contentAdapter == null) {
            return;
        }
        // 将原来contentAdapter的数据监听器移除掉
        if (this.contentAdapter != null) {
            // The old adapter's observer is removed so it no longer drives refreshCounts for this
            // wrapper.
            ContentDataObserver observer = observers.get(this.contentAdapter);
            this.contentAdapter.unregisterAdapterDataObserver(observer);
            observers.remove(this.contentAdapter);
            this.contentAdapter = null;
        }

        this.contentAdapter = contentAdapter;
        ContentDataObserver newObserver = new ContentDataObserver();
        this.contentAdapter.registerAdapterDataObserver(newObserver);
        observers.put(this.contentAdapter, newObserver);
    }

    /**
     * 获取adapter每条Item的类型，用于创建Item复用上
     * 1.EmptyView：0x1 << 23
     * 2.headerView：0x1 << (16 + position)
     * 3.footerView：0x1 << (8 + position - headerCount - itemCount)
     * 4.contentAdapter：返回contentAdapter的ViewType
     * @param position Item在列表的位置
     */
    @Override
    public int getItemViewType(int position) {
        // Example: 2 headers, 5 content items and 1 footer give headerCount 2, so content spans
        // positions 2 to 6 and bottomPosition is 7.
        int bodyPosition = headerCount;
        int bottomPosition = headerCount + contentAdapter.getItemCount();
        // 头部EmptyView：0x1 << 23，topView：0x1 << (16 + position)，所以需要加16位
        int tempViewType;
        if (position < bodyPosition) {
            // Plain header: content is present, or there is no empty view and headerCount is just
            // the header list.
            if (!isContentEmpty(contentAdapter) || !hasEmptyLayout() && !shouldShowHeaderInEmpty()) {
                tempViewType = 0x1 << (position + 16);
            } else if (isContentEmpty(contentAdapter) && hasEmptyLayout() && shouldShowFooterInEmpty() && position < headerCount - 1) {
                tempViewType = 0x1 << (position + 16);
            } else if (isContentEmpty(contentAdapter) && hasEmptyLayout() && (!shouldShowFooterInEmpty() || shouldShowFooterInEmpty() && position == headerCount - 1)) {
                tempViewType = 0x1 << 23;
            } else {
                throw new RuntimeException("BaseHeaderRvAdapter中getItemViewType函数错误");
            }
        // body部分的contentAdapter的ViewType值
        } else if (bodyPosition <= position && position < bottomPosition){
            // Content types are returned unchanged, so they must leave bits 8 to 23 clear or
            // onCreateViewHolder takes them for an extra row.
            tempViewType = contentAdapter.getItemViewType(position - bodyPosition);
        } else {
            // 底部部分，标志位从0x1 << 8开始
            tempViewType = 0x1 << (position + 8 - bottomPosition);
        }
        // Example for the footer branch: position 8 with bottomPosition 7 gives 1 << 9, the second
        // footer.
        return tempViewType;
    }

    /**
     * 创建ViewHolder
     * 1.EmptyView：0x1 << 23
     * 2.headerView：0x1 << 16 至 0x1 << 22，由标志位得到headerView布局的位置
     * 3.footerView：0x1 << 8 至 0x1 << 15，由标志位得到footerView布局的位置
     * 4.其他交给contentAdapter创建
     *
     * @param parent The ViewGroup into which the new View will be added
     * @param viewType The view type of the new View.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Checks run from the highest bit down, so the empty bit takes priority over any header or
        // footer bit.
        if ((viewType & 0x800000) != 0) {
            if (!hasEmptyLayout()) {
                throw new RuntimeException("index错误,EmptyView布局id为空");
            }
            View view = LayoutInflater.from(context).inflate(emptyLayoutId, parent,false);
            return new SimpleViewHolder(view);
        } else if ((viewType & 0x7F0000) != 0) {
            int headerType = (viewType & 0x07F0000) >> 16;
            // The highest set bit gives the layout index: position 2 yields 1 << 18, headerType 4,
            // binary 100, index 2.
            int index = Integer.toBinaryString(headerType).length() - 1;
            if (index >= headerLayoutIds.size()) {
                throw new RuntimeException("index错误,HeaderView的List列表OutOfArrayIndexException");
            }
            View view = LayoutInflater.from(context).inflate(headerLayoutIds.get(index), parent,false);
            return new SimpleViewHolder(view);
        } else if ((viewType & 0xFF00) != 0) {
            int footerType = (viewType & 0xFF00) >> 8;
            // Same decoding for footers: 1 << 9 gives footerType 2, binary 10, index 1.
            int index = Integer.toBinaryString(footerType).length() - 1;
            if (index >= footerLayoutIds.size()) {
                throw new RuntimeException("index错误,FooterView的List列表OutOfArrayIndexException");
            }
            View view = LayoutInflater.from(context).inflate(footerLayoutIds.get(index), parent,false);
            return new SimpleViewHolder(view);
        } else {
            // Here viewType is the content adapter's own value, since getItemViewType passed it
            // through.
            return contentAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    /**
     * 1.内容为空且有EmptyView时，在EmptyView的位置绑定EmptyView
     * 2.headerView的位置调用onBindHeaderView
     * 3.contentAdapter的值显示：position - bodyPosition，这样contentAdapter每条Item的position值都会为0开始
     * 4.footerView的位置调用onBindFooterView
     */
    @SuppressWarnings("all")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //设置头部和底部占位符位置
        int bodyPosition = headerCount;
        int bottomPosition = headerCount + contentAdapter.getItemCount();
        if (position < bodyPosition) {
            // The empty slot is tested first, so it is bound as the empty view and not as a
            // header.
            if (isContentEmpty(contentAdapter) && hasEmptyLayout() && (!shouldShowFooterInEmpty() || shouldShowFooterInEmpty() && position == headerCount - 1)) {
                onBindEmptyView(holder.itemView);
            } else if (!isContentEmpty(contentAdapter) || !hasEmptyLayout() && !shouldShowHeaderInEmpty()
                    || hasEmptyLayout() && shouldShowFooterInEmpty() && position < headerCount - 1) {
                onBindHeaderView(holder.itemView, position, isContentEmpty(contentAdapter));
            } else {
                throw new RuntimeException("onBindViewHolder函数中,依据mTopCount值刷新ViewHolder有误");
            }
        // body部分中position - bodyPosition即为contentAdapter中的位置，刷新Item
        } else if (bodyPosition <= position && position < bottomPosition) {
            // Example: position 2 with headerCount 2 binds content item 0.
            contentAdapter.onBindViewHolder(holder, position - bodyPosition);
        // 底部刷新，position要减去bottomPosition才是footer中的位置
        } else {
            // Footer positions also start at 0, counted from bottomPosition.
            onBindFooterView(holder.itemView, position - bottomPosition, isContentEmpty(contentAdapter));
        }
    }

    /**
     * 获取Header、Content和Footer的总数
     * @return Item的总数
     */
    @Override
    public int getItemCount() {
        if (isContentEmpty(contentAdapter)) {
            // footerCount is 0 whenever content is empty, so this counts only the top rows.
            return headerCount + footerCount;
        }
        return headerCount + footerCount + contentAdapter.getItemCount();
    }

    /**
     * 获取position在contentAdapter中的实际位置
     */
    public int getContentPosition(int position) {
        // Gives a negative value for header positions and a value past the content for footers, so
        // callers need to check the range.
        return position - headerCount;
    }

    /**
     * 获取子adapter
     */
    public RecyclerView.Adapter getContentAdapter() {
        return contentAdapter;
    }

    /**
     * 获取HeaderView的数目
     */
    public int getHeaderViewCount() {
        // This is the configured header list, which can differ from headerCount; empty content
        // with an empty view gives headerCount 1.
        return headerLayoutIds.size();
    }

    private boolean isContentEmpty(RecyclerView.Adapter adapter) {
        // A missing content adapter counts as empty.
        return adapter == null || adapter.getItemCount() == 0;
    }

    // 是否包含emptyView的判断
    private boolean hasEmptyLayout() {
        return emptyLayoutId != 0;
    }

    /**
     * contentAdapter的数据变化后，更新headerCount和footerCount的值
     * 1.内容为空时：有EmptyView则为EmptyView(shouldShowFooterInEmpty为true时再加上全部的headerView)，
     *   否则根据shouldShowHeaderInEmpty为0或者headerView的个数，footerCount为0
     * 2.内容不为空时：显示全部headerView，canShowFooter为true时显示全部footerView
     */
    @SuppressWarnings("unchecked")
    protected void refreshCounts() {
        headerCount = 0;
        footerCount = 0;
        if (isContentEmpty(contentAdapter)) {// 当item为0的时候
            // Example with 3 headers: an empty view with shouldShowFooterInEmpty gives 4, an empty
            // view alone gives 1, and with no empty view it is 0 when shouldShowHeaderInEmpty
            // returns true, else 3.
            headerCount = hasEmptyLayout() ? (shouldShowFooterInEmpty() ? headerLayoutIds.size() + 1 : 1) :
                    shouldShowHeaderInEmpty() ? 0 : headerLayoutIds.size();
            // Rebinding the top rows passes the new isEmpty value to onBindHeaderView.
            notifyItemRangeChanged(0, headerCount);
        } else {
            headerCount = headerLayoutIds.size();
            notifyItemRangeChanged(0, headerCount);
            if (canShowFooter()) {
                footerCount = footerLayoutIds.size();
                // Footers begin after the headers and every content item.
                notifyItemRangeChanged(headerCount + contentAdapter.getItemCount(), footerCount);
            }
        }
    }

    // 当内容为空且没有EmptyView时，返回true则不显示headerView
    protected boolean shouldShowHeaderInEmpty() {
        return false;
    }
    // 当内容为空且有EmptyView时，返回true则在EmptyView之前同时显示所有的headerView
    protected boolean shouldShowFooterInEmpty() {
        // Also places the empty view in the last top slot in getItemViewType and onBindViewHolder.
        return false;
    }
    // 子类中可以覆写这个逻辑，来选择是否要显示footer,默认为可以显示
    protected boolean canShowFooter() {
        return true;
    }

    /**
     * 绑定EmptyView布局后，显示自定义的内容界面
     * @param emptyView 内容界面为空的View
     */
    protected void onBindEmptyView(View emptyView) {
    }

    /**
     * 绑定HeaderView的每个View的数据
     *
     * @param headerView     顶部headerView的引用
     * @param headerPosition HeaderView中Item的位置
     * @param isEmpty 是否为空布局
     */
    protected void onBindHeaderView(View headerView, int headerPosition, boolean isEmpty) {
    }

    /**
     * 绑定FooterView的每个View的数据
     *
     * @param footerView 底部footerView的引用
     * @param footerPosition FooterView中Item的位置
     * @param isEmpty 是否为空布局
     */
    protected void onBindFooterView(View footerView, int footerPosition, boolean isEmpty) {
    }

    /**
     * contentAdapter的数据监听
     */
    private class ContentDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            refreshCounts();
            notifyDataSetChanged();
        }
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            refreshCounts();
            // Positions shift by headerCount, recomputed just above.
            notifyItemRangeChanged(headerCount + positionStart, itemCount);
        }
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            int oldHeaderCount = headerCount;
            int oldFooterCount = footerCount;
            refreshCounts();
            // Example: the first insert into empty content with an empty view and 2 footers moves
            // headerCount from 1 to the header count and footerCount from 0 to 2, so the whole
            // list refreshes.
            if (oldHeaderCount != headerCount || oldFooterCount != footerCount) {
                notifyDataSetChanged();
            } else {
                notifyItemRangeInserted(headerCount + positionStart, itemCount);
            }
        }
        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            int oldHeaderCount = headerCount;
            int oldFooterCount = footerCount;
            refreshCounts();
            if (oldHeaderCount != headerCount || oldFooterCount != footerCount) {
                notifyDataSetChanged();
            } else {
                // In this branch the recounted headerCount equals the old one, so the shift
                // matches the rows that were shown.
                notifyItemRangeRemoved(headerCount + positionStart, itemCount);
            }
        }
    }

    /**
     * 单纯显示UI的ViewHolder
     */
    static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

}
