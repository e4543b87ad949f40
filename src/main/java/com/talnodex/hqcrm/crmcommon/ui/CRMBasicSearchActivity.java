/*
 * Abstract search screen built on BasicAbstractSearchActivity. A SearchPresenter from
 * createPresenter() provides keyword history and pages of items. A single ItemAdapter holds the
 * loaded rows and hands row creation and binding to the subclass hooks getItemLayoutRes,
 * createViewHolder and bindItem. When the base class delivers a page, onItemsLoaded replaces or
 * appends rows, sets the no-more-data flag and finishes any pending refresh or load-more. Taps are
 * mapped back to the item and passed to onItemSelected.
 */
package com.talnodex.hqcrm.crmcommon.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.base.ui.BasicAbstractSearchActivity;
import com.talnodex.hqcrm.crmcommon.adapter.BaseListAdapter;
import com.talnodex.hqcrm.crmcommon.presenter.SearchPresenter;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.KeyboardUtil;

import com.talnodex.mgm.R;

import java.util.List;

/**
 * CRM搜索界面的基类
 */
public abstract class CRMBasicSearchActivity<T, H> extends BasicAbstractSearchActivity<T> {
    /**
     * Set once in onCreate; every history and fetch hook goes through it.
     */
    private SearchPresenter<T> presenter;

    /**
     * Null until createAdapter is first reached through getListAdapter.
     */
    private ItemAdapter itemAdapter;

    @Override
    protected BaseAdapter getListAdapter() {
        // createAdapter caches its result, so repeated calls return the same adapter.
        return createAdapter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so it is already set if the base class calls
        // getSearchHistory or fetchItems during its own setup.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);

        searchLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The tapped position is turned into an item through itemAdapter.
                onItemSelected(itemAdapter.getItem(position));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume and installs a new 0.5 dp divider in the divider_line colour.
        setupDivider();
    }

    private void setupDivider() {
        GradientDrawable drawable = new GradientDrawable();

        drawable.setColor(ContextCompat.getColor(this, R.color.divider_line));

        ListView listView = searchLayout.getListView();
        listView.setDivider(drawable);
        listView.setDividerHeight(DensityUtil.dp2px(this, 0.5f));
    }

    protected abstract SearchPresenter<T> createPresenter();

    @Override
    protected List<String> getSearchHistory() {
        return presenter.getSavedKeywords();
    }

    @Override
    protected void searchKeyword(String keyword) {
        // Only records the keyword in history; items arrive through fetchItems.
        presenter.saveKeyword(keyword);
    }

    @Override
    protected void clearKeyword() {
        presenter.clearSavedKeywords();
    }

    @NonNull
    @Override
    protected List<T> fetchItems(String keyword) {
        // Passes the inherited pageNo unchanged; the presenter decides what each page holds.
        return presenter.queryItems(keyword, pageNo);
    }

    @Override
    protected void onItemsLoaded(List<T> items) {
        // If no adapter was ever created, the loaded items are dropped and the pending flags stay
        // set.
        if (itemAdapter == null) {
            return;
        }
        // Page 1 replaces the rows and later pages append them; for example, two pages of 20 give
        // 40 rows.
        if (pageNo == 1) {
            itemAdapter.setItems(items);
        } else {
            itemAdapter.addItems(items);
        }

        // Compares the total loaded count with the page size, which the presenters take from the
        // server's total record count: once every record is loaded (or none is counted), no more
        // pages are fetched.
        setNoMoreData(itemAdapter.getCount() >= presenter.getPageSize());
        if (refreshPending) {
            // Each flag is cleared before its callback so the completion runs once per load.
            refreshPending = false;
            onRefreshComplete();
        }
        if (loadMorePending) {
            loadMorePending = false;
            onLoadMoreComplete();
        }
    }

    /**
     * 创建适配器
     *
     * @return 适配器
     */
    protected BaseListAdapter<T, H> createAdapter() {
        // Caching keeps getListAdapter and onItemsLoaded working on the same adapter.
        if (itemAdapter == null) {
            itemAdapter = new ItemAdapter(this, null, getItemLayoutRes());
        }

        return itemAdapter;
    }


    protected abstract int getItemLayoutRes();

    protected abstract H createViewHolder(View convertView);

    protected abstract void bindItem(H holder, T item, int position);

    protected abstract void onItemSelected(T item);

    /**
     * Hides the soft keyboard of this screen, as a search screen does before opening a result.
     */
    protected void hideKeyboard() {
        KeyboardUtil.hideKeyboard(this);
    }

    /**
     * Inner class, so each row is bound through the outer activity's abstract hooks.
     */
    protected class ItemAdapter extends BaseListAdapter<T, H> {

        ItemAdapter(Context context, List<T> items, int itemLayoutRes) {
            super(context, items, itemLayoutRes);
        }

        @Override
        public void bindViewHolder(H holder, T item, int position) {
            CRMBasicSearchActivity.this.bindItem(holder, item, position);
        }

        @Override
        public H createViewHolder(View convertView) {
            return CRMBasicSearchActivity.this.createViewHolder(convertView);
        }
    }

}
