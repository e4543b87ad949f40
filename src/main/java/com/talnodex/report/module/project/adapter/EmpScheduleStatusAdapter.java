/*
 * Binds each employee report row into one of two list-item layouts. A row whose hasSchedule is "1"
 * gets the bar layout: a shortened name and a stacked bar of total, reported and unreported counts
 * and the report rate. Any other row gets the detail layout: the full name, the department path
 * and, when hasDuang is true, a clickable icon. setData replaces the rows, stores the sort index
 * passed to each bar and recomputes maxCount, the largest schedule count, which every bar receives
 * as its common scale; convert hands each visible row to bindItem.
 */
package com.talnodex.report.module.project.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.StringResolver;
import com.talnodex.lib.authority.binding.AuthorityBinder;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.lib.authority.annotation.AuthorityRulesAnd;
import com.talnodex.lib.authority.provider.AuthorityProvider;
import com.talnodex.mgm.R;
import com.talnodex.report.module.project.model.EmployeeReportRow;
import com.talnodex.report.view.StackBarEntry;
import com.talnodex.report.view.StackBarView;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EmpScheduleStatusAdapter extends BaseQuickAdapter<EmployeeReportRow, BaseViewHolder> {
    /**
     * Passed to every StackBarView and read at bind time, so a change through setAnimationEnabled
     * shows only on rows bound afterwards; the constructor starts it as true.
     */
    boolean animationEnabled;
    /** 最大值 */
    private int maxCount;
    /** 当前的排序状态 */
    private int statusIndex;
    /**
     * Read only in bindItem for rows without schedules. The annotation lists two authority rules
     * joined by AND, and AuthorityBinder.bind in the constructor is given this adapter together
     * with the context's provider.
     */
    @AuthorityRulesAnd({@AuthorityRule(action = "CREATE", value = "F_BIDA"), @AuthorityRule(value = "M_BIDA")})
    boolean hasDuang;

    /**
     * Index 0 colors the reported-count entry of the bar and index 1 the unreported-count entry.
     */
    private final int[] barColors = new int[]{0xff45bee9, 0xfff2f2f2};

    @Override
    protected void convert(BaseViewHolder holder, EmployeeReportRow item) {
        bindItem(holder, item);
    }

    public EmpScheduleStatusAdapter(Context context) {
        super(R.layout.recycler_report_shedule_status_adapter);
        animationEnabled = true;
        AuthorityBinder.bind(this, AuthorityProvider.get(context));
    }

    private void computeMaxCount() {
        // Leaves maxCount unchanged when there are no rows; otherwise it scans every row, so
        // schedule counts 4, 9 and 2 give 9.
        if (mData == null || mData.size() <= 0) return;
        maxCount = 0;
        for (Object o : mData) {
            EmployeeReportRow r = (EmployeeReportRow) o;
            int c = r.getScheduleCount();
            maxCount = Math.max(maxCount, c);
        }
    }

    protected void bindItem(BaseViewHolder holder, EmployeeReportRow item) {
        // 处理底部的分割线
        if (getData().indexOf(item) == getData().size() - 1) {
            holder.getView(R.id.bottom_divider).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.bottom_divider).setVisibility(View.VISIBLE);
        }


        // Only the exact string "1" selects the bar layout; null or any other value falls through
        // to the detail layout.
        if (TextUtils.equals(item.getHasSchedule(), "1")) {
            holder.getView(R.id.ll_container_ii).setVisibility(View.GONE);
            holder.getView(R.id.ll_container_i).setVisibility(View.VISIBLE);
            //头像
            ImageView imageView = holder.getView(R.id.iv_head_icon_i);
            ImageLoader.displayAvatar(item.getEmployeeCode(), imageView);
            holder.addOnClickListener(R.id.relative_head_i);

            //姓名
            String subName = item.getEmployeeName();
            String nameStr = "";
            if (TextUtils.isEmpty(subName)) {
                nameStr = "";
            } else if (subName.length() > 3) {
                nameStr = subName.substring(0, 2) + "…";
            } else {
                nameStr = subName;
            }
            TextView name = holder.getView(R.id.tv_name_i);
            name.setText(nameStr);

            // The total and the rate are built with the true flag and no color, while the reported
            // and unreported counts take their colors from barColors. maxCount and statusIndex go
            // to every bar, so all rows share one scale and one sort index.
            List<StackBarEntry> childs = new ArrayList<>();
            childs.add(new StackBarEntry(true, StringResolver.getString(R.string.zongshu), item.getScheduleCount(), StringResolver.getString(R.string.ge)));
            childs.add(new StackBarEntry(StringResolver.getString(R.string.youhuibao), item.getHasReportCount(), barColors[0], StringResolver.getString(R.string.ge)));
            childs.add(new StackBarEntry(StringResolver.getString(R.string.wuhuibao), item.getNoReportCount(), barColors[1], StringResolver.getString(R.string.ge)));
            childs.add(new StackBarEntry(true, StringResolver.getString(R.string.huibaolv), item.getReportedPercent(), "%"));
            StackBarView stackBarView = holder.getView(R.id.stackbar_i);
            stackBarView.setData(childs, maxCount, animationEnabled, statusIndex);
        }
        else {
            holder.getView(R.id.ll_container_ii).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_container_i).setVisibility(View.GONE);

            //头像
            ImageView imageView = holder.getView(R.id.iv_head_icon_ii);
            ImageLoader.displayAvatar(item.getEmployeeCode(), imageView);
            holder.addOnClickListener(R.id.iv_head_icon_ii);

            //姓名
            String subName = item.getEmployeeName();
            String nameStr = TextUtils.isEmpty(subName) ? "" : subName;
            TextView name = (TextView) holder.getView(R.id.tv_name_ii);
            name.setText(nameStr);
            TextView dept = (TextView) holder.getView(R.id.tv_dept_ii);
            dept.setText(item.getDeptPath());

            // Visibility is set in both branches because a recycled view keeps the state of the
            // row it showed before.
            if (hasDuang) {
                holder.getView(R.id.iv_bida_ii).setVisibility(View.VISIBLE);
                holder.addOnClickListener(R.id.iv_bida_ii);
            } else {
                holder.getView(R.id.iv_bida_ii).setVisibility(View.GONE);
            }

        }
    }

    /**
     * An empty or null list goes to clearData, which leaves statusIndex and maxCount at their
     * earlier values. Otherwise the index is stored and maxCount recomputed before
     * notifyDataSetChanged, so the rebind sees both.
     */
    public void setData(int index, List<EmployeeReportRow> list) {
        if (CollectionUtils.isEmpty(list)) {
            clearData();
        } else {
            this.statusIndex = index;
            mData.clear();
            mData.addAll(list);
            computeMaxCount();
            notifyDataSetChanged();
        }
    }

    public void clearData() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Takes effect on the next bind; this method does not rebind the rows already on screen.
     */
    public void setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
    }
}
