/*
 * Shows a vertical list of sort options carried by a serialized SortEntity and reports the chosen
 * option's sort field and sort order to a PopMenuListener. newInstance stores the entity in the
 * arguments. onCreate reads it back and builds the layout manager and adapter. onCreateView
 * inflates the layout and binds recycleview. onActivityCreated wires the list, and a saved entity
 * takes precedence over the argument. The click handler calls the listener without a null check,
 * so setPopMenuManager has to be called before the list can be clicked.
 */
package com.talnodex.hqcrm.awaitsaleorder.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.awaitsaleorder.adapter.SortPopMenuAdapter;
import com.talnodex.hqcrm.awaitsaleorder.model.entity.SortEntity;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.popMenu.listener.PopMenuListener;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class SortPopMenuFragment extends Fragment {
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    private SortPopMenuAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private SortEntity sortEntity;
    private PopMenuListener popMenuManager;

    /**
     * Stores the entity under the key "SortEntity", the same key that initData, setupList and
     * onSaveInstanceState read or write.
     */
    public static SortPopMenuFragment newInstance(SortEntity sortEntity) {

        Bundle bundle = new Bundle();
        SortPopMenuFragment fragment = new SortPopMenuFragment();
        bundle.putSerializable("SortEntity", sortEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the adapter and layout manager already exist when setupList
        // attaches them in onActivityCreated.
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popmenu_sort_layout, container, false);
        // Fills recycleview through SortPopMenuFragment_ViewBinding; setupList relies on this
        // having run first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Placed here rather than in onCreate because recycleview is only bound once onCreateView
        // has returned.
        setupList(savedInstanceState);
    }

    private void initData() {

        // Missing arguments give a null entity, which makes setupList return early and leaves the
        // list empty.
        sortEntity = getArguments() != null ? (SortEntity) getArguments().getSerializable("SortEntity") : null;

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        adapter = new SortPopMenuAdapter(getActivity());
    }

    private void setupList(Bundle savedInstanceState) {
        // After recreation, the entity saved in onSaveInstanceState replaces the one taken from
        // the arguments.
        if (savedInstanceState != null) {
            sortEntity = (SortEntity) savedInstanceState.getSerializable("SortEntity");
        }
        // With no entity, the RecyclerView gets neither a layout manager nor an adapter, and
        // clicks are never wired.
        if (sortEntity == null) {
            return;
        }
        recycleview.setLayoutManager(layoutManager);
        recycleview.setAdapter(adapter);
        adapter.setData(sortEntity.getMenuItems());
        adapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MenuItem menuItem = adapter.getItem(position);
                // only the clicked item stays selected
                for (MenuItem item : adapter.getDataList()) {
                    item.setSelected(item.equals(menuItem));
                }
                // Resets the adapter from the entity's menu items so the rows redraw with the new
                // selection flags.
                adapter.setData(sortEntity.getMenuItems());
                // The receiver reads these by position: index 0 is the sort field and index 1 is
                // the sort order.
                List<Object> params = new ArrayList<>();
                params.add(menuItem.getSortField());
                params.add(menuItem.getSortOrder());
                popMenuManager.onSelected(params, "SortFragmentTag", -1);
            }
        });
    }

    public void setPopMenuManager(PopMenuListener popMenuManager) {
        this.popMenuManager = popMenuManager;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the entity under the key that setupList checks first when the fragment is
        // recreated.
        outState.putSerializable("SortEntity", sortEntity);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each of these overrides forwards the lifecycle or visibility change to the GrowingIO
        // analytics agent after the normal Fragment handling.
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
