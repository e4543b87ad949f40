/*
 * Hosts a search bar over a paged result list and forwards user input to a presenter, which
 * answers through the DataSearchView methods. The adapter is built in onCreate, and the views are
 * bound and wired in onCreateView. onActivityCreated then runs a first search with the bar's
 * current keyword. The presenter must be set through setPresenter before onActivityCreated, since
 * that search and every later search, load-more and item click call it without a null check.
 * Results show the list and replace the adapter's rows, while showEmpty shows the empty container
 * instead.
 */
package com.talnodex.customer.contact.selectcustomer.datasearch;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.R;
import com.talnodex.util.KeyboardUtil;
import com.talnodex.util.ToastUtils;
import com.talnodex.widget.irecyclerview.LoadMoreFooterView;
import com.talnodex.widget.searchbar.KeywordChangeListener;
import com.talnodex.widget.searchbar.OnClearListener;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SearchBar;

import java.util.List;

public class DataSearchFragment extends BaseFragment implements DataSearchContract.DataSearchView {

    @BindView(R.id.sb_search)
    SearchBar sbSearch;
    @BindView(R.id.rv_list)
    IRecyclerView rvList;
    @BindView(R.id.ll_empty_container)
    LinearLayout llEmptyContainer;
    private Context context;

    private DataSearchAdapter adapter;
    private LoadMoreFooterView footerView;

    private DataSearchContract.DataSearchPresenter presenter;

    /**
     * Sets an empty Bundle as arguments; nothing is read from it here.
     */
    public static DataSearchFragment newInstance() {
        DataSearchFragment fragment = new DataSearchFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_followed_customer, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        searchCurrentKeyword();
    }

    public void setPresenter(DataSearchContract.DataSearchPresenter presenter) {
        this.presenter = presenter;
    }

    private void initAdapter() {
        // Runs in onCreate, so the adapter exists before initViews attaches it to the list.
        context = getContext();
        adapter = new DataSearchAdapter(context);
        adapter.setOnItemClickListener(new DataSearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DataSearchItem item, int position) {
                // Ignores the position and passes only the tapped item to the presenter.
                presenter.onItemSelected(item);
            }
        });
    }

    private void initViews(View view) {
        ButterKnife.bind(this, view);

        rvList.setIAdapter(adapter);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        footerView = (LoadMoreFooterView) rvList.getLoadMoreFooterView();
        rvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests a page only when the footer still allows loading and at least one row
                // is shown, so an empty list never asks for more. The footer is set to LOADING,
                // and hideLoadMore sets it to GONE.
                if (footerView.canLoadMore() && adapter.getItemCount() > 0) {
                    footerView.setStatus(LoadMoreFooterView.LoadMoreStatus.LOADING);
                    presenter.loadMore();
                }
            }
        });

        sbSearch.setSearchDelayMills(200);
        sbSearch.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(boolean isClicked, boolean isTextChanged, String keyStr) {
                // Searches only when isClicked is false. When the text did not change, the
                // keyboard is hidden first; when it did change, the keyboard is left as it is.
                if (!isClicked) {
                    if (!isTextChanged) KeyboardUtil.hide(activity);
                    presenter.search(keyStr);
                }
            }
        });
        sbSearch.setOnClearListener(new OnClearListener() {
            @Override
            public void onClear() {
                // Clearing the bar runs a search with an empty keyword rather than clearing the
                // list here.
                presenter.search("");
            }
        });
        sbSearch.setOnKeywordChangedListener(new KeywordChangeListener() {
            @Override
            public void onKeywordChanged(String keyword) {
                // Only stores the keyword for highlighting; rows already on screen keep the old
                // highlight until the next showResults.
                adapter.setKeyword(keyword);
            }
        });
    }

    private void searchCurrentKeyword() {
        presenter.search(sbSearch.getKeyword());
    }

    @Override
    public void showEmpty() {
        switchState(1);
    }

    @Override
    public void showResults(List<DataSearchItem> dataList) {
        switchState(0);
        adapter.setItems(dataList);
    }

    @Override
    public void showToast(String message) {
        // Skips the toast when the fragment is detached or has no activity, for example when a
        // result arrives after the screen is gone.
        if (isAdded() && activity != null)
            ToastUtils.show(activity, message);
    }

    @Override
    public void setLoadMoreEnabled(boolean isEnabled) {
        rvList.setLoadMoreEnabled(isEnabled);
    }

    @Override
    public void hideLoadMore() {
        footerView.setStatus(LoadMoreFooterView.LoadMoreStatus.GONE);
    }

    /**
     * Type 0 shows the list and hides the empty container, and type 1 does the reverse. Any other
     * value leaves both as they are.
     */
    private void switchState(int type) {
        switch (type) {
            case 0:
                llEmptyContainer.setVisibility(View.GONE);
                rvList.setVisibility(View.VISIBLE);
                break;
            case 1:
                llEmptyContainer.setVisibility(View.VISIBLE);
                rvList.setVisibility(View.GONE);
                break;
        }
    }

}
