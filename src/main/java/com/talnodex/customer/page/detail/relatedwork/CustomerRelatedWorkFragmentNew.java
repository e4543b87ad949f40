/*
 * Fragment that shows a menu of related-work entries for a customer, with one entry for each
 * listed authority the user holds. newInstance stores the customer in the arguments and onCreate
 * reads it back. onCreateView binds the RecyclerView with ButterKnife before setupItems fills it.
 * Clicking an entry opens the matching project, approval or daily activity for that customer, and
 * onDestroyView releases the view bindings.
 */
package com.talnodex.customer.page.detail.relatedwork;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talnodex.StringResolver;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.page.detail.relatedwork.adapter.WorkItemAdapter;
import com.talnodex.data.UserInfo;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.R;
import com.talnodex.userdefined.approve.CustomerRelateApproveActivity;
import com.talnodex.userdefined.daily.CustomerRelateDailyActivity;
import com.talnodex.work.entity.WorkItem;
import com.talnodex.work.ui.activity.MyProjectActivity;

import java.util.ArrayList;
import java.util.List;

public class CustomerRelatedWorkFragmentNew extends BaseFragment {

    /**
     * Set in onCreateView and released in onDestroyView; unbinding nulls the items field.
     */
    Unbinder unbinder;
    @BindView(R.id.items)
    RecyclerView items;

    private CustomerDetail customerDetail;
    private WorkItemAdapter adapter;

    public static CustomerRelatedWorkFragmentNew newInstance(CustomerDetail customerDetail) {
        Bundle args = new Bundle();
        // This key must match the one onCreate reads.
        args.putParcelable("customer_detail", customerDetail);
        CustomerRelatedWorkFragmentNew fragment = new CustomerRelatedWorkFragmentNew();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_customer_relative_work_new, null);
        unbinder = ButterKnife.bind(this, rootView);
        setupItems(rootView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        customerDetail = getArguments().getParcelable("customer_detail");
    }

    /**
     * Entries are added in a fixed order (project, approval, journal) and only for granted
     * authorities, so the list can be empty. Each id string serves both as the authority code and
     * as the key the click handler dispatches on.
     */
    private void setupItems(View view) {

        List<WorkItem> data = new ArrayList<>();

        if (AuthorityManager.getInstance().hasAuthority("M_PROJECT")) {
            WorkItem project = new WorkItem();
            project.setId("M_PROJECT");
            project.setName(StringResolver.getString(R.string.xiangguanxiangmu));
            project.setIcon(R.drawable.new_work_project_btn);
            data.add(project);
        }

        if (AuthorityManager.getInstance().hasAuthority("M_APPROVAL")) {
            WorkItem approve = new WorkItem();
            approve.setId("M_APPROVAL");
            approve.setName(StringResolver.getString(R.string.xiangguanshenpi));
            approve.setIcon(R.drawable.new_work_new_approve_btn);
            data.add(approve);
        }

        if (AuthorityManager.getInstance().hasAuthority("M_JOURNEL")) {
            WorkItem diary = new WorkItem();
            diary.setId("M_JOURNEL");
            diary.setName(StringResolver.getString(R.string.xiangguanrizhi));
            diary.setIcon(R.drawable.new_work_new_work_daily_btn);
            data.add(diary);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        items.setLayoutManager(layoutManager);
        items.setVerticalScrollBarEnabled(false);

        adapter = new WorkItemAdapter(activity, this, data);
        adapter.setOnItemClickListener(new WorkItemAdapter.ItemClickListener() {
            @Override
            public void onItemClick(WorkItem workItem) {
                // Clicks do nothing when the arguments held no customer.
                if (customerDetail != null) {
                    if ("M_PROJECT".equals(workItem.getId())) {
                        // The project activity receives the current user's employee code and the
                        // customer as extras.
                        Intent intent = new Intent(activity, MyProjectActivity.class);
                        intent.putExtra("myproject_intent_empcode", UserInfo.getUserInfo().getEmpCode());
                        // The cast selects the Parcelable overload of putExtra.
                        intent.putExtra("myproject_intent_customer", (Parcelable) customerDetail);
                        startActivity(intent);
                    } else if ("M_APPROVAL".equals(workItem.getId())) {
                        CustomerRelateApproveActivity.start(CustomerRelatedWorkFragmentNew.this, customerDetail);
                    } else if ("M_JOURNEL".equals(workItem.getId())) {
                        CustomerRelateDailyActivity.start(CustomerRelatedWorkFragmentNew.this, customerDetail);
                    }
                }
            }
        });
        items.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
