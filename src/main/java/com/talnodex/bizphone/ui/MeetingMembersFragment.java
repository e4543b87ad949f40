/*
 * Holds the participant list shown on the meeting detail screen. The view is inflated and bound in
 * onCreateView, the adapter starts with an empty list in onActivityCreated, and setMembers swaps
 * in a new list and redraws it. Because the adapter is null before onActivityCreated, setMembers
 * works only after that point.
 */
package com.talnodex.bizphone.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.bizphone.adapter.MembersAdapter;
import com.talnodex.bizphone.entity.BizPhoneMember;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.widget.ListViewInScrollView;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 参会人员详情列表
 */
public class MeetingMembersFragment extends BaseFragment {
    @BindView(R.id.tv_customer_sum)
    ListViewInScrollView memberslist; //列表

    private MembersAdapter membersAdapter;//人员列表适配器

    public static MeetingMembersFragment newInstance() {
        return new MeetingMembersFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from the XML are not applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_meetingmembers,null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts empty so the list has an adapter before any detail data arrives.
        List<BizPhoneMember> members = new ArrayList<>(0);
        membersAdapter = new MembersAdapter(getContext(), members);
        memberslist.setAdapter(membersAdapter);
    }

    public void setMembers(List<BizPhoneMember> membersList) {
        membersAdapter.setMembers(membersList);
        // The adapter is told to redraw after its data is replaced, since replacing it alone does
        // not refresh the rows.
        membersAdapter.notifyDataSetChanged();
    }
}
