/*
 * Shows a paged, sortable, filterable list of clues and passes each user action to a
 * ClueListPresenter, which calls back through the ClueRecordView methods to fill the list, filter
 * cards, record count and empty state. One of the two factory methods must create the fragment:
 * only their arguments make onCreate build the presenter, and the lifecycle and click handlers use
 * it without a null check. onCreateView binds the views and then initViews wires the sort drawer,
 * pull-to-refresh, load-more and both adapters before asking the presenter for cached data.
 * Pull-to-refresh resets and reloads, and load-more asks for the next page.
 */
package com.talnodex.hqcrm.clue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.BizList.widget.SwipRefreshViewLayout;
import com.talnodex.hqcrm.clue.adapter.ClueListAdapter;
import com.talnodex.hqcrm.clue.entity.ClueItem;
import com.talnodex.hqcrm.clue.presenter.ClueListPresenter;
import com.talnodex.hqcrm.crmcommon.entity.CrmOptionItem;
import com.talnodex.hqcrm.crmcommon.sort.OnSortSelectedListener;
import com.talnodex.hqcrm.crmcommon.sort.SortFragment;
import com.talnodex.hqcrm.crmcommon.sort.SortItem;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseFragment;
import com.talnodex.hqcrm.crmcommon.widget.VerticalDrawerLayout;
import com.talnodex.hqcrm.publicsea.adapter.FilterCardAdapter;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.util.DensityUtil;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

import java.util.List;
import java.util.Locale;

public class ClueListFragment extends CRMBaseFragment implements ClueRecordView, OnSortSelectedListener,
        OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.tv_type)
    TextView tv_sort;
    @BindView(R.id.swipe_refresh_header)
    SwipRefreshViewLayout swipeRefreshHeader;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.rv_filter)
    RecyclerView filterCardView;
    @BindView(R.id.swipe_target)
    RecyclerView listView;
    @BindView(R.id.layout_drawer)
    VerticalDrawerLayout layout_drawer;
    @BindView(R.id.empty_view)
    EmptyView emptyView;

    /**
     * Stays null when the fragment has no arguments, so it exists only for instances built by the
     * factory methods.
     */
    private ClueListPresenter presenter;
    private FilterCardAdapter filterCardAdapter;
    private ClueListAdapter adapter;

    /**
     * Holds "type_my" or "type_subordinate" from the factory that built the fragment, and the
     * presenter is built with it.
     */
    private String listType;

    /**
     * Builds a "type_my" list, putting the resolved title string under PARAM_TITLE next to the
     * list type.
     */
    public static ClueListFragment newMyClueList() {
        ClueListFragment fragment = new ClueListFragment();
        Bundle args = new Bundle();
        args.putString("key_type", "type_my");
        args.putString("PARAM_TITLE", StringResolver.getString(R.string.wodexiansuo_title));
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Same as newMyClueList but with key_type "type_subordinate" and its own title string.
     */
    public static ClueListFragment newSubordinateClueList() {
        ClueListFragment fragment = new ClueListFragment();
        Bundle args = new Bundle();
        args.putString("key_type", "type_subordinate");
        args.putString("PARAM_TITLE", StringResolver.getString(R.string.quanbuxiansuo_title));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the presenter stays null, and onResume, initViews and the handlers
        // would then throw NullPointerException.
        if (args != null) {
            listType = args.getString("key_type");
            presenter = new ClueListPresenter(this, listType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_clue_list, container, false);
        ButterKnife.bind(this, view);

        initViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume calls startWatching and each stop calls onViewDestroyed, so the two calls
        // alternate across resume and stop cycles.
        presenter.startWatching();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onViewDestroyed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    private void initViews() {
        // The sort fragment is a child declared in the layout; the sort items are read even when
        // it is missing, because the label below still needs the first one.
        SortFragment sortFragment = (SortFragment) getChildFragmentManager().findFragmentById(R.id.sort_fragment);
        List<SortItem> items = presenter.getSortOptions();
        if (sortFragment != null) {
            sortFragment.setItems(items);
            sortFragment.setSortListener(this);
        }
        // The first sort option is the default label, so getSortOptions must return at least one
        // item or this throws IndexOutOfBoundsException.
        tv_sort.setText(items.get(0).getSortName());

        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        // Starts with both the refresh and the load-more indicators off, because
        // setRefreshing(false) also clears load-more.
        setRefreshing(false);

        // The cast needs the layout to give this RecyclerView a LinearLayoutManager, or it throws
        // ClassCastException.
        RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
        ((LinearLayoutManager) layoutManager).setOrientation(OrientationHelper.VERTICAL);
        // The divider is 0.5dp converted to pixels for this screen, colored with divider_line, and
        // then given insets of 16f and 0f.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), 0,
                DensityUtil.dpToPx(getActivity(),0.5f),
                ContextCompat.getColor(getActivity(), R.color.divider_line));
        dividerItemDecoration.setInsets(16f, 0f);
        listView.addItemDecoration(dividerItemDecoration);
        listView.setAdapter(adapter);
        adapter = new ClueListAdapter(getActivity());
        listView.setAdapter(adapter);
        // A tap opens the detail screen for that clue's id from this fragment, so its result comes
        // back through onActivityResult; a null item is ignored.
        adapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                ClueItem clueItem = (ClueItem) adapter.getItem(pos);
                if (clueItem != null) {
                    ClueDetailActivity.startFromFragment(ClueListFragment.this, clueItem.getId());
                }
            }
        });

        RecyclerView.LayoutManager filterLayoutManager = filterCardView.getLayoutManager();
        ((LinearLayoutManager) filterLayoutManager).setOrientation(OrientationHelper.HORIZONTAL);
        filterCardAdapter = new FilterCardAdapter(getActivity());
        filterCardView.setAdapter(filterCardAdapter);
        filterCardAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The item is read before removeItemAt because removal shifts later positions. The
                // row is hidden at once if it is now empty, and then the presenter drops the item
                // from its selection.
                CrmOptionItem crmOptionItem = filterCardAdapter.getItem(pos);
                filterCardAdapter.removeItemAt(pos);
                updateFilterCardVisibility();
                presenter.removeSelectedItem(crmOptionItem);
            }
        });

        // Runs last so that any callback the presenter makes, such as showClueList or
        // showFilterCards, reaches adapters that already exist.
        presenter.loadFromCache();
    }

    public void setSortItems(List<ConfigItem> categories) {
        // Guarded because this can be called when no presenter was built.
        if (presenter != null) {
            presenter.setCategories(categories);
        }
    }

    private void updateFilterCardVisibility() {
        // Hides the whole filter row when there are no cards, for example after the last card is
        // tapped away.
        if (filterCardAdapter.isEmpty()) {
            filterCardView.setVisibility(View.GONE);
        } else {
            filterCardView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateEmptyView() {
        // Checked after each full replacement of the list, so an empty result shows the empty
        // view.
        if (adapter.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFilterCards(List<CrmOptionItem> items) {
        filterCardAdapter.setItems(items);
        updateFilterCardVisibility();
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @OnClick(R.id.btn_type)
    void onSortClick() {
        toggleSortDrawer();
    }

    @OnClick(R.id.btn_search)
    void onSearchClick() {
        ClueSearchActivity.start(getActivity());
    }

    @OnClick(R.id.btn_filter)
    void onFilterClick() {
        // The filter button clears all filters through the presenter.
        presenter.clearFilters();
    }

    private void toggleSortDrawer() {
        if (layout_drawer.isOpen()) {
            layout_drawer.close();
        } else {
            layout_drawer.open();
        }
    }

    @Override
    public void onSortSelected(SortItem item) {
        // The drawer closes and the label changes before the presenter applies the new sort.
        layout_drawer.close();
        tv_sort.setText(item.getSortName());
        presenter.applySort(item);
    }

    @Override
    public void showClueList(List<ClueItem> clues) {
        adapter.setItems(clues);
        updateEmptyView();
    }

    @Override
    public void appendClueList(List<ClueItem> clues) {
        adapter.addItems(clues);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        swipeToLoadLayout.setRefreshing(refreshing);
        // The presenter's finishLoading ends a load-more through this call too.
        if (!refreshing) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        swipeToLoadLayout.setLoadMoreEnabled(enabled);
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh() {
        presenter.resetAndLoad();
    }

    @Override
    public void onLoadMore() {
        presenter.loadNextPage();
    }

    @Override
    public void showRecordCount(int count) {
        // Puts count into the gongyouge format string with the default locale, so a count of 12
        // shows 12 in place of its placeholder in the refresh header.
        swipeRefreshHeader.setProgressbarText(String.format(Locale.getDefault(),
                StringResolver.getString(R.string.gongyouge), count));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter, including results from ClueDetailActivity started in
        // the item click handler.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showLoadError() {
        // Switches the empty view to the network-error icon and message and clears its hint, but
        // does not change its visibility. A short toast is also shown.
        emptyView.setIcon(R.drawable.empty_net);
        emptyView.setMsg(R.string.fuwuqilianjieshibai);
        emptyView.setHint("");
        Toast.makeText(context, getActivity().getString(R.string.clue_get_error_tips), Toast.LENGTH_SHORT).show();
    }
}
