/*
 * Shows a scrolling table of customers inside a load-more list view, with one row per entry giving
 * name, level, last visit date and visit count. onCreateView inflates the layout, finds the views
 * and then calls setupList, which creates the backing list and the adapter. The adapter reads that
 * shared customers list on every getCount and getView call. Tapping a name shows it in a short
 * toast, and each lifecycle and visibility callback is passed to VdsAgent after the framework's
 * own handling.
 */
package com.talnodex.report.module.customer;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.dao._Customer;
import com.talnodex.mgm.R;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;

import java.util.ArrayList;

/**
 * 拜访客户列表
 */
@Deprecated
@Instrumented
public class CustomerVisitFormFragment extends Fragment implements LoadMoreListView.LoadMoreListener {

    /**
     * Assigned in onCreateView before setupList runs, because setupList dereferences it.
     */
    private ClassicLoadMoreListView listView;

    private CustomerListAdapter adapter;

    /**
     * Shared row data read directly by the adapter, which keeps no copy, so changes here appear
     * once the adapter is told its data changed.
     */
    private ArrayList<_Customer> customers;

    /**
     * 显示拜访时间类型
     */
    private TextView visitTimeTypeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customervisit_form,
                container, false);
        visitTimeTypeView = (TextView) view.findViewById(R.id.tv_visittimetype);
        listView = (ClassicLoadMoreListView) view.findViewById(R.id.lv_customersum);
        // Passes this fragment as the list's LoadMoreListener, whose callbacks are the three
        // overrides further down.
        listView.setOnMoreRefreshListener(this);

        setupList();

        return view;
    }

    /**
     * Creates a new empty list and a new adapter each time it runs, so calling it again drops any
     * rows already shown.
     */
    public void setupList() {
        customers = new ArrayList<_Customer>();
        adapter = new CustomerListAdapter();
        listView.setAdapter(adapter);
        listView.setPullLoadEnable(true);
    }

    private class CustomerListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return customers.size();
        }

        @Override
        public Object getItem(int i) {
            return getCustomer(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id, so an id follows the position rather than the
            // customer when the list changes.
            return i;
        }

        public _Customer getCustomer(int i) {
            return customers.get(i);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // 快速加载模式的辅助类
            final ViewHolder holder;
            // 如果缓存convertview为空，则需要创建convertview
            if (view == null) {
                // A newly inflated row caches its child views in a holder stored as the view's
                // tag, so a recycled row skips the findViewById lookups.
                holder = new ViewHolder();

                view = View.inflate(getActivity(),
                        R.layout.locationsum_form_item, null);
                holder.nameView = (TextView) view.findViewById(R.id.tv_location_name);
                holder.pointsLayout = (LinearLayout) view.findViewById(R.id.ll_sift_form_points);
                holder.levelView = (TextView) view
                        .findViewById(R.id.tv_location_graypoint);
                holder.lastVisitDateView = (TextView) view
                        .findViewById(R.id.tv_location_bluepoint);
                holder.visitNumView = (TextView) view
                        .findViewById(R.id.tv_location_redpoint);
                // 记录布局
                view.setTag(holder);
            } else {
                // 向holder获取记录
                holder = (ViewHolder) view.getTag();
            }

            // 数据绑定
            final _Customer customer = customers.get(i);
            // Binding runs only for a non-null entry.
            if (customer != null) {
                holder.nameView.setText(customer.getName());
                // The listener reads the name from the holder at click time, so it shows the text
                // currently bound to that row view.
                holder.nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        Toast toast = Toast.makeText(getActivity(),
                                holder.nameView.getText().toString(), Toast.LENGTH_SHORT);
                        // makeText returns a Toast, so this test is false and the toast is shown
                        // through VdsAgent.showToast rather than toast.show.
                        if (!(toast instanceof Toast)) {
                            toast.show();
                        } else {
                            VdsAgent.showToast((Toast) toast);
                        }
                    }
                });
                // Alternates row shading by position: rows 0, 2 and 4 get report_form_bg_1, while
                // rows 1, 3 and 5 get report_form_bg_0. Because the shade is set on every bind, a
                // recycled row takes the shade of its new position.
                if (i % 2 == 1) { // 在奇数项中设置背景颜色
                    holder.pointsLayout.setBackgroundColor(getActivity().getResources().getColor(
                            R.color.report_form_bg_0));
                } else {
                    holder.pointsLayout.setBackgroundColor(getActivity().getResources().getColor(
                            R.color.report_form_bg_1));
                }
                holder.levelView.setText(customer.getLevel());
                holder.lastVisitDateView.setText(customer.getLastVisitDate());
                // The count goes through String.valueOf so that setText always receives text.
                holder.visitNumView.setText(String.valueOf(customer.getVisitNum()));
            }
            return view;
        }

    }

    /**
     * Holds one row's child views, filled once when the row is inflated and reused for every later
     * bind of that view.
     */
    static class ViewHolder {
        TextView nameView;
        LinearLayout pointsLayout;
        TextView levelView;
        TextView lastVisitDateView;
        TextView visitNumView;
    }

    @Override
    public void onScrollEnd() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * This and the following overrides call super first and then report the same event to
     * VdsAgent, so its view of the fragment's visibility follows the framework's.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
