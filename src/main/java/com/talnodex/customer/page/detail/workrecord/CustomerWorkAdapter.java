/*
 * Renders customer work records as cards, each with a title bar, a collapsible container holding a
 * nested list of work items, and a see-more control. The outer adapter creates each holder and
 * hands it the shared view pools and four listeners. bindWorkRecord fills the title, chooses
 * plugin or standard styling, copies the record's items into the holder's own WorkItemAdapter and
 * sets the collapse state. Clicks and collapse changes are reported back with the card position.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.data.entity.TextStyle;
import com.talnodex.customer.data.entity.WorkRecord;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DisplayUtil2;
import com.talnodex.widget.layout.CollapsibleLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CustomerWorkAdapter extends RecyclerView.Adapter<CustomerWorkAdapter.CustomerWorkViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Stored by reference, not copied, so the caller's later edits to this list show here, and the
     * caller has to notify the adapter itself.
     */
    private final List<WorkRecord> workRecords;
    private OnWorkTitleClickListener workTitleClickListener;
    private OnSeeMoreClickListener seeMoreClickListener;
    private OnCollapseChangeListener collapseListener;
    private WorkItemListener workItemListener;
    /**
     * recycledViewPool becomes the pool of every nested item list and workItemViewPool is passed
     * to each WorkItemAdapter, so all cards draw from the same two pools.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;
    private RecyclerView.RecycledViewPool workItemViewPool;

    public CustomerWorkAdapter(Context context, List<WorkRecord> workRecords, RecyclerView.RecycledViewPool recycledViewPool, RecyclerView.RecycledViewPool workItemViewPool) {
        this.context = context;
        this.workRecords = workRecords;
        this.inflater = LayoutInflater.from(this.context);
        this.recycledViewPool = recycledViewPool;
        this.workItemViewPool = workItemViewPool;
    }

    @Override
    public CustomerWorkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_customer_work_record, parent, false);
        CustomerWorkViewHolder viewHolder = new CustomerWorkViewHolder(context, view, recycledViewPool, workItemViewPool);
        // Listeners are copied into a holder only here, when it is created, so a setter called
        // after holders exist does not reach them; set all four before the list is first laid out.
        viewHolder.setWorkTitleClickListener(workTitleClickListener);
        viewHolder.setSeeMoreClickListener(seeMoreClickListener);
        viewHolder.setCollapseListener(collapseListener);
        viewHolder.setWorkItemListener(workItemListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CustomerWorkViewHolder holder, int position) {
        // The position goes along so the holder can set its top margin and report clicks with it.
        holder.bindWorkRecord(workRecords.get(position), position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(workRecords);
    }

    public void setWorkTitleClickListener(OnWorkTitleClickListener listener) {
        this.workTitleClickListener = listener;
    }

    public void setSeeMoreClickListener(OnSeeMoreClickListener listener) {
        this.seeMoreClickListener = listener;
    }

    public void setCollapseListener(OnCollapseChangeListener listener) {
        this.collapseListener = listener;
    }


    public void setWorkItemListener(WorkItemListener workItemListener) {
        this.workItemListener = workItemListener;
    }

    public interface OnWorkTitleClickListener {

        void onWorkTitleClick(View titleView, int itemPosition);
    }

    public interface OnSeeMoreClickListener {

        void onSeeMoreClick(View seeMoreView, CollapsibleLinearLayout collapsibleLayout, int itemPosition);
    }

    public interface OnCollapseChangeListener {

        void onCollapseChanged(CollapsibleLinearLayout collapsibleLayout, View seeMoreView);
    }

    /**
     * Holds one card and owns a private list of work items plus the WorkItemAdapter that shows
     * them; both live as long as the holder and are refilled on each bind.
     */
    static class CustomerWorkViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;
        private final Context context;
        @BindView(R.id.wtv_work_title)
        WorkTitleView etvWorkTitle;
        @BindView(R.id.cll_container)
        CollapsibleLinearLayout cllContainer;
        @BindView(R.id.ll_see_more)
        View llSeeMore;
        @BindView(R.id.rv_work_items)
        IRecyclerView rvWorkItems;
        private final List<WorkRecord.WorkItem2> workItems;
        private final WorkItemAdapter workItemAdapter;
        private OnWorkTitleClickListener workTitleClickListener;
        private OnSeeMoreClickListener seeMoreClickListener;
        private OnCollapseChangeListener collapseListener;
        private WorkItemListener workItemListener;

        CustomerWorkViewHolder(Context context, View itemView, RecyclerView.RecycledViewPool recycledViewPool, RecyclerView.RecycledViewPool workItemViewPool) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;
            this.context = context;

            workItems = new ArrayList<>();
            // workItems is the same list object the inner adapter draws from, so refilling it in
            // bindWorkRecord and calling notifyDataSetChanged updates the nested list.
            workItemAdapter = new WorkItemAdapter(context, workItems, workItemViewPool);
            rvWorkItems.setItemViewCacheSize(10);
            rvWorkItems.setIAdapter(workItemAdapter);
            // Nested scrolling is off for the inner list, and the auto-measuring layout manager
            // below lets it take the height of its content inside the card.
            rvWorkItems.setNestedScrollingEnabled(false);
            rvWorkItems.setRecycledViewPool(recycledViewPool);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setAutoMeasureEnabled(true);
            rvWorkItems.setLayoutManager(linearLayoutManager);

            cllContainer.setAutoExpand(true);
        }

        public void bindWorkRecord(final WorkRecord workRecord, final int position) {
            RecyclerView.LayoutParams rootViewLayoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
            // Every card after the first gets an 8dp top gap converted to pixels; position 0 gets
            // 0. The margin is set on every bind because holders move between positions.
            rootViewLayoutParams.setMargins(0, position > 0 ? DisplayUtil2.dip2px(context, 8.0F) : 0, 0, 0);
            rootView.setLayoutParams(rootViewLayoutParams);
            etvWorkTitle.setTitle(workRecord.getTitle());
            // Plugin records show their plugin name on a fixed background plus a footer text.
            // Other records take their type text and icon from TextStyleHelper by record type.
            if (workRecord.isPlugin()) {
                // 插件视图
                etvWorkTitle.setType(workRecord.getPluginName());
                etvWorkTitle.setTypeBackground(R.drawable.bg_icon_schedule_visit_ii);

                // Old footers are removed first because a reused holder may still carry one from
                // an earlier plugin card; without this, footers would pile up.
                rvWorkItems.getFooterContainer().removeAllViews();
                View footerView = LayoutInflater.from(context).inflate(R.layout.view_customer_detail_work_recoed_plugin_item_footer, rvWorkItems, false);
                rvWorkItems.getFooterContainer().addView(footerView);
                TextView tvFooter = (TextView) footerView.findViewById(R.id.tv_footer);
                tvFooter.setText(workRecord.getFootText());
                // 设置样式
                TextStyle defaultTextStyle = new TextStyle();
                // Fallback footer style, grey at 14sp converted to pixels; applyStyle receives
                // both the record's own style and this default.
                defaultTextStyle.setColor("#666666");
                defaultTextStyle.setFontSize(DisplayUtil2.sp2px(SOSApplication.getAppContext(), 14.0F));
                TextStyleHelper.applyStyle(tvFooter, workRecord.getFootTextStyle(), defaultTextStyle);
            } else {
                etvWorkTitle.setType(TextStyleHelper.getTypeText(workRecord.getType()));
                etvWorkTitle.setTypeBackground(TextStyleHelper.getTypeIcon(workRecord.getType()));

                // Non-plugin cards clear the footer so a reused holder does not keep a plugin
                // card's footer.
                rvWorkItems.getFooterContainer().removeAllViews();
            }
            etvWorkTitle.setSubtitle(workRecord.getSubTitle());
            etvWorkTitle.setTime(workRecord.getTime());

            List<WorkRecord.WorkItem2> content = workRecord.getContent();
            // The record's items replace the holder's list; getContent must return a non-null
            // list, since addAll with null throws a NullPointerException.
            workItems.clear();
            workItems.addAll(content);
            workItemAdapter.notifyDataSetChanged();
            // The item listener is handed to the inner adapter on every bind, taken from the
            // holder field set at creation.
            workItemAdapter.setListener(workItemListener);

            // A collapsed record starts collapsed and shows the see-more control; an expanded one
            // hides it.
            cllContainer.setCollapse(workRecord.isCollapsed());
            llSeeMore.setVisibility(workRecord.isCollapsed() ? View.VISIBLE : View.GONE);

            // New handlers replace the previous ones on every bind so each captures this bind's
            // position. The listener fields are read when the click happens, and nothing is
            // reported if one is null.
            llSeeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (seeMoreClickListener != null) {
                        seeMoreClickListener.onSeeMoreClick(llSeeMore, cllContainer, position);
                    }
                }
            });
            etvWorkTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (workTitleClickListener != null) {
                        workTitleClickListener.onWorkTitleClick(etvWorkTitle, position);
                    }
                }
            });
            // The container's own collapse changes are forwarded with the container and the
            // see-more view; the collapse flag itself is not passed on.
            cllContainer.setActionListener(new CollapsibleLinearLayout.OnCollapseActionListener() {
                @Override
                public void onCollapseChanged(boolean collapse) {
                    if (collapseListener != null) {
                        collapseListener.onCollapseChanged(cllContainer, llSeeMore);
                    }
                }
            });
        }

        void setWorkTitleClickListener(OnWorkTitleClickListener listener) {
            this.workTitleClickListener = listener;
        }

        void setSeeMoreClickListener(OnSeeMoreClickListener listener) {
            this.seeMoreClickListener = listener;
        }

        void setCollapseListener(OnCollapseChangeListener listener) {
            this.collapseListener = listener;
        }

        void setWorkItemListener(WorkItemListener workItemListener) {
            this.workItemListener = workItemListener;
        }
    }
}
