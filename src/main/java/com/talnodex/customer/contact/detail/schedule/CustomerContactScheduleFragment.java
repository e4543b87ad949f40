/*
 * Lists the titles of the contact's schedules in a plain ListView, with a text laid over it in the
 * same frame for when the list is empty. A list given to showSchedules before the view exists is
 * kept in pending and drawn by onCreateView. Failures only raise a toast.
 */
package com.talnodex.customer.contact.detail.schedule;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.R;
import com.talnodex.util.ToastUtils;
import com.talnodex.visit.entity.ScheduleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The schedules planned with the contact, or a line saying there are none.
 */
public class CustomerContactScheduleFragment extends BaseFragment implements CustomerContactScheduleContract.View2 {

    private ArrayAdapter<String> adapter;
    private TextView emptyView;
    /**
     * The latest list from showSchedules, kept across view creation so that onCreateView can
     * replay it.
     */
    private List<ScheduleEntity> pending;

    public static CustomerContactScheduleFragment newInstance() {
        return new CustomerContactScheduleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ListView listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        emptyView = new TextView(inflater.getContext());
        emptyView.setText(StringResolver.getString(R.string.zanwurichengjihua));
        // Stays hidden until the first list arrives, so the empty text does not show while
        // loading.
        emptyView.setVisibility(View.GONE);
        root.addView(listView);
        root.addView(emptyView);
        if (pending != null) {
            showSchedules(pending);
        }
        return root;
    }

    @Override
    public void showSchedules(List<ScheduleEntity> schedules) {
        pending = schedules;
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (ScheduleEntity schedule : schedules) {
            // A null or empty title becomes an empty row, so each schedule keeps its place in the
            // list.
            adapter.add(TextUtils.isEmpty(schedule.getTitle()) ? "" : schedule.getTitle());
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(schedules.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoadFailed(String message) {
        // The message is dropped when the fragment is detached or the message is empty.
        if (getActivity() != null && !TextUtils.isEmpty(message)) {
            ToastUtils.showText(getActivity(), message);
        }
    }
}
