/*
 * Shows a list of employees' attendance counts in one of two modes chosen by
 * AttendanceModeChecker. In sortable mode a switch bar picks one of four count columns and the
 * direction, and sortBy builds a comparator for it. In the other mode a color legend is shown and
 * the list is sorted by ProjectEmployeeComparator, reversed when the order toggle sets descending.
 * Both paths reach refreshList, which copies the shared static employee list, drops the "total"
 * row, sorts the copy and hands it to the adapter with the sift date.
 */
package com.talnodex.report.module.sign;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.R;
import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.report.module.ReportDividerDecoration;
import com.talnodex.report.module.project.LegendEntry;
import com.talnodex.report.module.project.ProjectEmployeeComparator;
import com.talnodex.report.module.project.ReportColors;
import com.talnodex.report.module.sign.adapter.EmpStatusListAdapter;
import com.talnodex.report.util.AttendanceModeChecker;
import com.talnodex.report.view.LegendView;
import com.talnodex.report.view.report.DotTextSwitchBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EmployeeStatusFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = EmployeeStatusFragment.class.getSimpleName();

    private EmpStatusListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Column chosen by the last sortBy call; passed to the adapter so it knows which column the
     * data is sorted by.
     */
    private int sortColumn;

    private Comparator<ReportEmployee> comparator;
    private DotTextSwitchBar sortBar;
    private LegendView legendView;
    private LinearLayout summaryLayout;
    private LinearLayout orderToggle;
    private ImageView orderIcon;
    /**
     * Used only in the legend mode; the sortable mode gets its direction from the sort bar
     * instead.
     */
    private boolean ascending = true;
    /**
     * Static and shared: whatever sets it last supplies the list for every instance.
     */
    public static List<ReportEmployee> employees;
    private long siftDate;

    public void setEmployees(ArrayList<ReportEmployee> employees) {
        EmployeeStatusFragment.employees = employees;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments siftDate stays 0; with arguments but no key it becomes the current
        // time.
        Bundle args = getArguments();
        if(args != null) {
            siftDate = args.getLong("sift_date", Calendar.getInstance().getTimeInMillis());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_employee_status, container, false);
        initViews(view);
        setupHeader();
        return view;
    }

    private void setupHeader() {
        // Sortable mode hides the summary and legend and shows the sort bar; the other mode does
        // the reverse.
        if (AttendanceModeChecker.isSortableMode()) {
            summaryLayout.setVisibility(View.GONE);
            legendView.setVisibility(View.GONE);
            sortBar.setVisibility(View.VISIBLE);
            // setup select bar item
            sortBar.setDefaultOrder(false);
            sortBar.setSelectedIndex(0);
            sortBar.setSortListener(new DotTextSwitchBar.SortChangeListener() {
                @Override
                public void onSortChanged(int sortType, boolean isUp) {
                    sortBy(sortType, isUp);
                }
            });
            // start with 出勤
            sortBy(0, false);
        } else {
            List<LegendEntry> legendItems = new ArrayList<>();
            // colors is indexed alongside texts, so it needs at least four entries.
            int[] colors = ReportColors.LEGEND_COLORS;
            String[] texts = {
                    StringResolver.getString(R.string.zhengchangchuqin), StringResolver.getString(R.string.chidaozaotui),
                    StringResolver.getString(R.string.queqin), StringResolver.getString(R.string.qingjiachucha)
            };
            for (int i = 0, len = texts.length; i < len; i++ ) {
                legendItems.add(new LegendEntry(colors[i], texts[i]));
            }
            legendView.setMainData(legendItems);

            legendView.setVisibility(View.VISIBLE);
            sortBar.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.VISIBLE);

            refreshList();
        }
    }

    /**
     * The parameter ascending hides the field of the same name; the comparator captures the column
     * and direction passed here, not the field.
     */
    private void sortBy(final int column, final boolean ascending) {
        sortColumn = column;
        comparator = new Comparator<ReportEmployee>() {
            @Override
            public int compare(ReportEmployee lhs, ReportEmployee rhs) {
                return compareEmployees(lhs, rhs);
            }

            // 实现比较
            public int compareEmployees(ReportEmployee e1, ReportEmployee e2) {
                int v1;
                int v2;
                // Maps the column to one count per employee; for example, in column 3 an employee
                // with vacation 2 and accommodation 1 sorts by 3.
                switch (column) {
                    case 0:
                        // 出勤
                        v1 = e1.getNormal();
                        v2 = e2.getNormal();
                        break;
                    case 1:
                        // 迟到早退
                        v1 = e1.getUnnormal();
                        v2 = e2.getUnnormal();
                        break;
                    case 2:
                        // 缺勤tab
                        v1 = e1.getAbsent();
                        v2 = e2.getAbsent();
                        break;
                    case 3:
                        v1 = e1.getVacation() + e1.getAccommodation();
                        v2 = e2.getVacation() + e2.getAccommodation();
                        break;

                    default:
                        // An unknown column throws only when the sort runs, not when sortBy is
                        // called.
                        throw new RuntimeException("不支持的排序方式");
                }

                if (ascending) {
                    return Integer.valueOf(v1).compareTo(Integer.valueOf(v2));
                } else {
                    // Descending is produced by swapping the operands, not by reversing the list
                    // afterwards.
                    return Integer.valueOf(v2).compareTo(Integer.valueOf(v1));
                }
            }
        };
        refreshList();
    }

    private void initViews(View view) {
        // Both lookups use the same id, so orderToggle and summaryLayout are one view, and hiding
        // the summary also hides the toggle.
        orderToggle = (LinearLayout) view.findViewById(R.id.projectreport_listll); //升序降序切换
        summaryLayout = (LinearLayout) view.findViewById(R.id.projectreport_listll); //升序降序切换
        orderIcon = (ImageView) view.findViewById(R.id.projectreport_listll_iv1); //降序
        legendView = (LegendView) view.findViewById(R.id.legendview_card_1);
        sortBar = (DotTextSwitchBar) view.findViewById(R.id.dot_text_switch_bar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_employee_status);
        // The adapter survives view recreation, so the old list data stays until the next refresh.
        if (adapter == null) {
            adapter = new EmpStatusListAdapter(getActivity(), new ArrayList<ReportEmployee>());
        }
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ReportDividerDecoration(getActivity(), 0, 1,
                getContext().getResources().getColor(R.color.report_divider_line)));
        recyclerView.setVerticalScrollBarEnabled(false);
        bindListeners();
    }


    private void bindListeners() {
        orderToggle.setOnClickListener(this); // 切换升序/降序
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view == orderToggle) {
            // Flips the field and updates the icon; the new direction takes effect only in the
            // legend-mode branch of refreshList.
            ascending = !ascending;
            if (ascending) {
                orderIcon.setImageDrawable(getContext().getResources().
                        getDrawable(R.drawable.report_up_and_down));
            } else {
                orderIcon.setImageDrawable(getContext().getResources().
                        getDrawable(R.drawable.report_down_and_up));
            }
            refreshList();
        }
    }


    public void refreshList() {
        // A null or empty list clears the adapter instead of sorting.
        if (employees != null && employees.size() > 0) {
            // 拷贝一份列表
            List<ReportEmployee> employeesCopy = new ArrayList<>();
            // Sorting and removing work on a copy so the shared static list is left unchanged.
            employeesCopy.addAll(employees);

            for (ReportEmployee employee : employeesCopy) {
                if ("total".equals(employee.getEmployeeCode())) {
                    // 移除项目通总汇报
                    employeesCopy.remove(employee);
                    break;
                }
            }

            if (AttendanceModeChecker.isSortableMode()) {
                // Relies on comparator having been set by sortBy, which setupHeader does in this
                // mode.
                Collections.sort(employeesCopy, comparator);
                adapter.setSortedData(sortColumn, employeesCopy);

            } else {
                // Always sorts ascending and then reverses for descending order.
                Comparator<ReportEmployee> comparator = new ProjectEmployeeComparator(true);
                Collections.sort(employeesCopy, comparator);
                if (!ascending) {
                    Collections.reverse(employeesCopy);
                }

                adapter.setData(employeesCopy);
            }

        } else {
            adapter.clear();
        }
        // Runs in both branches, so the adapter receives the date even when the list is cleared.
        adapter.setSiftDate(siftDate);
    }
}
