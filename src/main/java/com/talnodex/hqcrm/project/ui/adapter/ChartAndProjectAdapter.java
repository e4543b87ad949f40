/*
 * Supplies ProjectListItem entries to a RecyclerView. Items of view type 0 render as a paged chart
 * row, and all other types render as a project summary row. The chart row's ViewPager and its
 * ForecastPagerAdapter receive this adapter's tabNames list and projectsByName map. Page
 * selections flow back through selectPage, which records currentPage and selectedName. updateTabs
 * adds or removes two optional tabs, refreshChart rebuilds the pager adapter while keeping the
 * current page, and getSelectedProject looks up the chart stored under the selected tab name.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnPageChange;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.project.chart.ReportChart;
import com.talnodex.hqcrm.project.presenter.ProjectListPresenter2;
import com.talnodex.hqcrm.project.repo.entity.ProjectInfo;
import com.talnodex.hqcrm.project.repo.entity.ProjectListItem;
import com.talnodex.hqcrm.project.ui.util.StrikeHelper;
import com.talnodex.hqcrm.settings.cache.model.ConfigGroup;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.log.AppLogger;
import com.talnodex.lib.common.utils.StringUtils;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChartAndProjectAdapter extends RecyclerDataAdapter<ProjectListItem, ChartAndProjectAdapter.ItemViewHolder> {

    private static final String TAG = ChartAndProjectAdapter.class.getSimpleName();

    /**
     * Starts empty. Until a page is selected, getSelectedIndex returns -1 and getSelectedProject
     * looks up the empty key.
     */
    private String selectedName = "";
    private List<String> tabNames = new ArrayList<>();
    /**
     * Read by getSelectedProject and passed to each ForecastPagerAdapter; this class itself adds
     * no entries.
     */
    private final Map<String, ReportChart> projectsByName = new HashMap<>();
    /**
     * Latest chart holder created. It stays null until a view type 0 row is created, and
     * refreshChart does nothing before then.
     */
    private VHChart chartHolder;
    /**
     * Last selected pager position. It is reapplied when a chart holder is created or refreshed,
     * so the page survives holder recreation.
     */
    private int currentPage;
    private ProjectListPresenter2.ProjectListView listener;
    private int viewMode;


    public ChartAndProjectAdapter(Context context, ProjectListPresenter2.ProjectListView listener,int viewMode) {
        super(context);
        this.listener = listener;
        this.viewMode = viewMode;
    }

    /**
     * Ignores a name that is already present; in that case position is unused and the tab keeps
     * its place. List.add(position, ...) throws IndexOutOfBoundsException when position exceeds
     * the current size.
     */
    private void addTab(String tabName,int position){
        if(!tabNames.contains(tabName)) {
            tabNames.add(position, tabName);
        }
    }

    /**
     * Removing a name that is not in the list leaves the list unchanged.
     */
    private void removeTab(String tabName){
        tabNames.remove(tabName);
    }


    public int getSelectedIndex() {
        // Returns -1 while selectedName is not among the tabs, for example before any selection or
        // after its tab was removed.
        return tabNames.indexOf(selectedName);
    }

    public void selectPage(int page) {
        currentPage = page;
        // Page numbers wrap onto tab indices: with three tabs, page 5 maps to index 2. tabNames
        // must be non-empty, because a size of zero makes the modulo throw ArithmeticException.
        int index = page % tabNames.size();
        String newType = tabNames.get(index);
        if (!StringUtils.isEqual(newType, selectedName)) {
            selectedName = newType;
        }

    }
    @Override
    public int getItemViewType(int position) {
        // The item's own type decides the view type. Type 0 selects the chart layout in
        // getItemLayout and the chart holder in createViewHolder.
        return getItem(position).getType();
    }

    @Override
    protected ItemViewHolder createViewHolder(ViewGroup parent, View convertView, int viewType) {
        ItemViewHolder holder;
        if (viewType == 0) {
            // Kept so that refreshChart can reach the chart. If several chart holders are created,
            // only the last one is kept.
            chartHolder = new VHChart(convertView);
            holder = chartHolder;
        } else {
            holder = new VHProject(convertView);
        }
        return holder;
    }

    @Override
    protected void bindItem(ItemViewHolder holder, ProjectListItem item, int position) {
        // Dispatches to the holder subclass. The chart holder's bind does nothing, because its
        // content comes from the pager.
        holder.bind(item);
    }

    public abstract class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(ProjectListItem item);

    }

    public class VHChart extends ItemViewHolder {

        @BindView(R.id.view_pager)
        ViewPager viewPager;
        @BindView(R.id.chart_switch)
        ImageView chartSwitch;
        ForecastPagerAdapter pagerAdapter;

        /**
         * Called through the listener registered by the view binding, so both swipes and
         * setCurrentItem calls update currentPage and selectedName.
         */
        @OnPageChange(R.id.view_pager)
        public void onPageSelected(int position) {
            selectPage(position);
        }

        public VHChart(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            chartSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Opens a chooser over tabNames with the current selection index (-1 if there
                    // is none). Choosing an index moves the pager, which then reports the new page
                    // back through onPageSelected.
                    LoadingDialog.create(context)
                            .show(null, tabNames.indexOf(selectedName), tabNames, new LoadingDialog.OnChartSelectListener() {
                                @Override
                                public void onChartSelected(int index) {
                                    viewPager.setCurrentItem(index);
                                }
                            });
                }
            });
            // The pager adapter receives this adapter's own map and list instances.
            pagerAdapter = new ForecastPagerAdapter(context,viewMode, projectsByName, tabNames, viewPager);
            viewPager.setAdapter(pagerAdapter);
            // Keeps two pages on each side of the current one alive.
            viewPager.setOffscreenPageLimit(2);
            // Posting runs the jump to currentPage later on the UI thread, not during holder
            // construction.
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(currentPage);
                }
            });
        }

        @Override
        public void bind(ProjectListItem listItem) {
        }

        /**
         * Replaces the pager adapter instead of updating it. The saved page is read first, then
         * reapplied without animation after the new adapter is set, and a new layout is requested.
         */
        public void refresh() {
            int position = currentPage;
            pagerAdapter = new ForecastPagerAdapter(context,viewMode,projectsByName, tabNames, viewPager);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(position, false);
            viewPager.requestLayout();
        }
    }


    @Override
    protected int getItemLayout(int viewType) {
        // View type 0 gets the chart layout; every other type, including unknown ones, gets the
        // project row.
        if (viewType == 0) {
            return R.layout.adapter_projectchart_item;
        } else {
            return R.layout.view_projectlist_item;
        }
    }

    /**
     * Changes only the tab list; refreshChart is needed for the pager to be rebuilt with the new
     * tabs. group must be non-null, because its name is the contact tab title.
     */
    public void updateTabs(boolean opportunity, boolean showContact,ConfigGroup group){
        // Optional tabs are inserted from index 2 onward. With opportunity and showContact both
        // true, the opportunity tab goes to 2 and the contact tab to 3; with only showContact, the
        // contact tab goes to 2. The list must already hold at least two tabs, or the insert
        // throws.
        int index = 2;
        String opportunityTitle = StringResolver.getString(R.string.xiaoshouloudou);
        String contactTitle = group.getName();
        if(opportunity){
            addTab(opportunityTitle,index++);
        }else{
            removeTab(opportunityTitle);
        }
        //联系人
        AppLogger.info(TAG,"showContact:"+showContact);
        if(showContact){
            addTab(contactTitle,index);
        }else{
            removeTab(contactTitle);
        }
    }


    /**
     * Project summary row showing name, sales stage, customer, amount with its unit, and
     * description.
     */
    public class VHProject extends ItemViewHolder {

        @BindView(R.id.project_name)
        TextView projectName;
        @BindView(R.id.salestage)
        TextView salestage;
        @BindView(R.id.customer)
        TextView customer;
        @BindView(R.id.money)
        TextView money;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.moneytext)
        TextView moneytext;
        @BindView(R.id.constraintLayout)
        ConstraintLayout constraintLayout;

        public VHProject(View convertView) {
            super(convertView);
            ButterKnife.bind(this, convertView);
        }

        @Override
        public void bind(ProjectListItem item) {
            ProjectInfo info = item.getProjectEntity();
            projectName.setText(info.getName());

            //项目关闭
            if ("2".equals(info.getStatus())) {
                // When status equals the string "2", the strike is cleared with flag 0 and a fixed
                // translated label replaces the sales stage.
                StrikeHelper.getInstance().applyStrike(salestage, 0);
                salestage.setText(ProjectNameLabels.translate(StringResolver.getString(R.string.xiangmuguanbi)));
            } else {
                if (info.getSalesStage() != null) {
                    // The stage's deleted flag drives strike-through; StrikeHelper applies the
                    // strike only for the value 1.
                    StrikeHelper.getInstance().applyStrike(salestage, info.getSalesStage().getDeletedFlag());
                    salestage.setText(info.getSalesStage().getLabel());
                } else {
                    // Empty text replaces whatever stage a recycled row was showing.
                    salestage.setText("");
                }
            }

            if (info.getCustomer() != null) {
                customer.setText(info.getCustomer().getName());
            } else {
                customer.setText("");
            }
            money.setText(info.getMoney());
            // isBigThanWan picks which unit string follows the amount; the amount text itself is
            // shown exactly as getMoney returns it.
            if (info.isBigThanWan()) {
                moneytext.setText(StringResolver.getString(R.string.wanyuan));
            } else {
                moneytext.setText(StringResolver.getString(R.string.yuan));
            }
            desc.setText(info.getDescMsg());
        }
    }

    public ReportChart getSelectedProject() {
        // Returns null when no chart is stored under selectedName.
        return projectsByName.get(selectedName);
    }

    public void refreshChart() {
        if (chartHolder != null) {
            chartHolder.refresh();
        }
    }
}
