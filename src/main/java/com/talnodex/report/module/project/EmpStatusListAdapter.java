/*
 * Shows one card per EmployeeGroup in a RecyclerView: a title with the group's description and
 * head count, up to six employee avatars, and a clock icon that opens a photo preview of the
 * group's employees. updateData replaces the groups and rebuilds a CommunicateInfo list in the
 * same order, so the row position handed to EmployeeStatusActivity on a card click indexes that
 * list. Until updateData runs, the adapter has no rows and the filter is null. Each row's views
 * are reused by RecyclerView, so bindHolder resets every view it touches.
 */
package com.talnodex.report.module.project;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.lib.authority.binding.AuthorityBinder;
import com.talnodex.lib.authority.binding.AuthorityTarget;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.lib.authority.annotation.AuthorityRulesAnd;
import com.talnodex.lib.authority.provider.AuthorityProvider;
import com.talnodex.mgm.R;
import com.talnodex.report.PhotoPreview;
import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.project.model.EmployeeGroup;
import com.talnodex.report.module.sign.entity.CommunicateInfo;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DensityUtils;
import com.talnodex.visit.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EmpStatusListAdapter extends RecyclerView.Adapter<EmpStatusListAdapter.ViewHolder> {
    /**
     * Groups shown, one per row, in display order; updateData clears and refills this same list
     * object.
     */
    private List<EmployeeGroup> items = new ArrayList<>();
    /**
     * Kept parallel to items: entry i describes row i and the whole list goes to
     * EmployeeStatusActivity together with the clicked index.
     */
    private ArrayList<CommunicateInfo> communicateInfos = new ArrayList<>();
    private Context context;
    private AuthorityTarget authority;

    /**
     * Never assigned in this class, so its value comes only from AuthorityBinder.bind in the
     * constructor; if nothing sets it, it stays false and the clock icon is hidden.
     */
    @AuthorityRulesAnd({@AuthorityRule(action = "CREATE", value = "F_BIDA"), @AuthorityRule("M_BIDA")})
    boolean hasDuang;
    /**
     * Last filter passed to updateData, forwarded unchanged when a row is clicked.
     */
    private ReportFilter filter;

    /**
     * The provider is kept for the ViewHolders and also bound to this adapter so the annotated
     * hasDuang field can be filled.
     */
    public EmpStatusListAdapter(Context ctx) {
        context = ctx;
        authority = AuthorityProvider.get(ctx);
        AuthorityBinder.bind(this, AuthorityProvider.get(ctx));
    }

    @Override
    public EmpStatusListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.schedule_today_listitem, parent, false);
        return  new EmpStatusListAdapter.ViewHolder(view, authority);
    }

    @Override
    public void onBindViewHolder(EmpStatusListAdapter.ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(ViewHolder holder, final int position) {
        EmployeeGroup employeeGroup = items.get(position);
        int employeeCount = employeeGroup.getEmpCount();
        // For a group described as "A" with 5 employees the title reads "A 5" followed by the
        // string resource text.
        String text = employeeGroup.getDesc()+ " " + employeeCount + StringResolver.getString(R.string.ren);
        holder.title.setText(text);

        final List<ReportEmployee> employees = employeeGroup.getEmployeeArr();
        if(hasDuang){
            holder.signmanage_todaylistitem_clock.setVisibility(View.VISIBLE);
            holder.signmanage_todaylistitem_clock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPreview.start(context,employees);
                }
            });
        } else {
            // Set explicitly because a recycled holder may still show the icon from a row bound
            // earlier.
            holder.signmanage_todaylistitem_clock.setVisibility(View.GONE);
        }

        // The bound position is stored on the view and read back in the click, so the listener
        // needs no captured index.
        holder.itemLayout.setTag(R.id.signmanage_todaylistitem, position);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = (int) v.getTag(R.id.signmanage_todaylistitem);
                EmployeeStatusActivity.start(context, communicateInfos, i, filter);
            }
        });

        // A recycled row can hold avatar views from an earlier, larger group. Children past the
        // number of avatars shown for this group are removed, so only those stay for reuse.
        int shownCount = Math.min(6, employees.size());
        int childCount = holder.employeeContainer.getChildCount();
        if (childCount > shownCount) {
            holder.employeeContainer.removeViews(shownCount, childCount - shownCount);
        }
        // Only the first six employees get avatars; when a group has fewer, the later passes of
        // the loop do nothing.
        for (int i = 0; i < 6; i++) {
            if(employees.size() > i) {
                ReportEmployee employee = employees.get(i);
                View view;
                if (holder.employeeContainer.getChildCount() > i) {
                    view = holder.employeeContainer.getChildAt(i);
                } else {
                    // Inflated with no parent, so the layout params are supplied at addView: 50dp
                    // wide and as tall as the container.
                    view = LayoutInflater.from(SOSApplication.getAppContext())
                            .inflate(R.layout.recycler_view_report_grid_adapter_insign, null, false);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 50f), LinearLayout.LayoutParams.MATCH_PARENT);
                    holder.employeeContainer.addView(view, layoutParams);
                }
                TextView textView = (TextView) view.findViewById(R.id.tv_iv_work_execute_head);
                String name = employee.getEmployeeName();
                // Null or empty names show as blank; names longer than three characters keep two
                // plus an ellipsis, e.g. "ABCDE" becomes "AB…", while "ABC" stays whole.
                if (TextUtils.isEmpty(name)) {
                    name = "";
                } else if (name.length() > 3) {
                    name = name.substring(0, 2) + "…";
                }
                textView.setText(name);
                ImageView header = (ImageView) view.findViewById(R.id.iv_work_execute_head_icon);
                // The avatar is loaded by employee code, not by name.
                ImageLoader.loadHead( employee.getEmployeeCode(),header);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void updateData(ReportFilter filter, List<EmployeeGroup> list) {
        this.filter = filter;
        items.clear();
        items.addAll(list);
        communicateInfos.clear();
        // With an empty list, communicateInfos stays empty as well.
        if (!CollectionUtils.isEmpty(items)) {
            for (EmployeeGroup employeeGroup : items) {
                // For type T, description "A" and count 5 the label is "A | 5" plus the same
                // string resource used in the row title.
                CommunicateInfo communicateInfo = new CommunicateInfo(employeeGroup.getType(), employeeGroup.getDesc() + " | " + employeeGroup.getEmpCount() + StringResolver.getString(R.string.ren));
                communicateInfos.add(communicateInfo);
            }
        }
        // A full refresh, since every row may have changed.
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The clock field carries an authority rule annotation processed by AuthorityBinder.bind
         * at construction; bindHolder still sets its visibility from hasDuang on every bind.
         */
        public final TextView title;
        @AuthorityRule(action = "CREATE", value = "F_BIDA")
        public final ImageView signmanage_todaylistitem_clock;
        public final ImageView moreIcon;
        public final LinearLayout employeeContainer;
        public final LinearLayout bottomContainer;
        public final LinearLayout itemLayout;

        public ViewHolder(View view, AuthorityTarget authority) {
            super(view);
            title = (TextView) view.findViewById(R.id.signmanage_todaylistitem_title);
            signmanage_todaylistitem_clock = (ImageView) view.findViewById(R.id.signmanage_todaylistitem_clock);
            moreIcon = (ImageView) view.findViewById(R.id.signmanage_todaylistitem_more);
            employeeContainer = (LinearLayout) view.findViewById(R.id.bottomLinear);
            bottomContainer = (LinearLayout) view.findViewById(R.id.bottomLinear);
            itemLayout = (LinearLayout) view.findViewById(R.id.signmanage_todaylistitem);
            AuthorityBinder.bind(this, authority);
        }
    }
}
