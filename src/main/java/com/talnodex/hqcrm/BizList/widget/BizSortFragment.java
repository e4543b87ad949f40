/*
 * Shows a one-choice sort menu from a MenuItemList in a vertical RecyclerView and reports the
 * chosen entry to a PopMenuSelectListener. The title mark and the menu come from the arguments set
 * by newInstance and are read in onCreate. In onActivityCreated they are replaced by saved state
 * when there is any, and onSaveInstanceState writes them back under the same keys. If either is
 * missing, the list is left without an adapter or a layout manager. The hidden, pause, resume and
 * visible-hint overrides pass each change on to the GrowingIO VdsAgent after the framework call.
 */
package com.talnodex.hqcrm.BizList.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.awaitsaleorder.adapter.SortPopMenuAdapter;
import com.talnodex.hqcrm.awaitsaleorder.model.MenuItemList;
import com.talnodex.widget.popMenu.listener.PopMenuSelectListener;
import com.talnodex.widget.popMenu.entity.MenuItem;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class BizSortFragment extends Fragment {
    /**
     * Filled in by BizSortFragment_ViewBinding when onCreateView binds the inflated layout.
     */
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    /**
     * Receives the selection. It must be set with setMenuCallback before the first tap, because
     * the click handler calls it without a null check.
     */
    private PopMenuSelectListener menuCallback;
    private String titleMark;
    private MenuItemList sortEntity;
    private RecyclerView.LayoutManager layoutManager;
    private SortPopMenuAdapter sortAdapter;

    public static BizSortFragment newInstance(String titleMark, MenuItemList sortEntity) {
        BizSortFragment bizSortFragment = new BizSortFragment();
        Bundle args = new Bundle();
        args.putString("TitleMark", titleMark);
        args.putSerializable("SortEntity", sortEntity);
        bizSortFragment.setArguments(args);
        return bizSortFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.popmenu_sort_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupRecycler(savedInstanceState);
    }

    private void initArguments() {
        // Without arguments the title mark is empty and the menu is null, which makes
        // setupRecycler stop early.
        titleMark = getArguments() == null ? "" : getArguments().getString("TitleMark");
        sortEntity = getArguments() == null ? null : (MenuItemList) getArguments().getSerializable("SortEntity");
        // The adapter is built once in onCreate and reused if the view is recreated. The layout
        // manager is built again for each new view in setupRecycler.
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        sortAdapter = new SortPopMenuAdapter(getActivity());
    }

    private void setupRecycler(Bundle savedInstanceState) {
        // Saved state takes priority over the arguments, so a recreated fragment shows the menu it
        // had when it was saved.
        if (savedInstanceState != null) {
            sortEntity = (MenuItemList) savedInstanceState.getSerializable("SortEntity");
            titleMark = savedInstanceState.getString("TitleMark");
        }
        // A null menu, or an empty or null title mark, leaves the list blank with no click
        // listener installed.
        if (sortEntity == null || TextUtils.isEmpty(titleMark)) {
            return;
        }
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(layoutManager);
        recycleview.setAdapter(sortAdapter);
        sortAdapter.setItems(sortEntity.getData());
        sortAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MenuItem orderMenuItem = sortAdapter.getItem(position);
                // Only items equal to the tapped one by MenuItem.equals end up selected, and every
                // other item is cleared, which gives a single choice.
                for (MenuItem menuItem : sortAdapter.getItems()) {
                    menuItem.setSelected(menuItem.equals(orderMenuItem));
                }
                sortAdapter.setItems(sortEntity.getData());
                // The callback list holds the item's name at index 0 and its code at index 1. It
                // is passed along with the title mark and -1 as the last argument.
                List<String> filterCodes = new ArrayList<>();
                filterCodes.add(orderMenuItem.getName());
                filterCodes.add(orderMenuItem.getCode());
                menuCallback.onMenuSelected(filterCodes, titleMark, -1);
            }
        });
    }

    public void setMenuCallback(PopMenuSelectListener popMenuCallback) {
        this.menuCallback = popMenuCallback;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as newInstance, so setupRecycler can read them back from
        // savedInstanceState.
        outState.putSerializable("SortEntity", sortEntity);
        outState.putString("TitleMark", titleMark);
    }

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
