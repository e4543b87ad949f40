/*
 * Provides the clue search screen on top of CRMBasicSearchActivity's generic search flow. It
 * supplies the row layout, the hint, the header background and a ClueSearchPresenter built from an
 * optional pool id passed in the intent. The base class's untyped hooks for holder creation,
 * binding and selection are cast to SearchItemHolder and ClueSearchItem here. Selecting a result
 * opens the clue detail and feeds the contact name back through searchKeyword.
 */
package com.talnodex.hqcrm.clue.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.talnodex.hqcrm.clue.entity.ClueSearchResult;
import com.talnodex.hqcrm.clue.presenter.ClueSearchPresenter;
import com.talnodex.hqcrm.crmcommon.presenter.SearchPresenter;
import com.talnodex.hqcrm.crmcommon.search.SearchItemHolder;
import com.talnodex.hqcrm.crmcommon.ui.CRMBasicSearchActivity;

import com.talnodex.mgm.R;

/**
 * 线索搜索
 */
public class ClueSearchActivity extends CRMBasicSearchActivity {

    /**
     * Without the pool id extra, createPresenter receives null and the presenter is built without
     * a pool.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ClueSearchActivity.class);
        activity.startActivity(intent);
    }

    public static void startWithPoolId(Activity activity, String poolId) {
        Intent intent = new Intent(activity, ClueSearchActivity.class);
        // The key must match the one createPresenter reads back, or the pool id is lost.
        intent.putExtra("key_pool_id", poolId);
        activity.startActivity(intent);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.listview_item_customer_search;
    }

    @Override
    protected SearchPresenter<ClueSearchResult.ClueSearchItem> createPresenter() {
        // Reads the extra from the launching intent, so a search opened through start() passes
        // null.
        return new ClueSearchPresenter(getIntent().getStringExtra("key_pool_id"));
    }

    @Override
    protected String getSearchHint() {
        return getString(R.string.clue_search_hint);
    }

    protected void bindViewHolder(SearchItemHolder holder, ClueSearchResult.ClueSearchItem item, int position) {
        // Each result row shows only the contact name of the clue.
        holder.setResultText(item.getContactName());
    }

    protected SearchItemHolder createItemHolder(View itemView) {
        return new SearchItemHolder(itemView);
    }

    @Override
    protected int getHeaderBgRes() {
        return R.drawable.search_clue_new_bg;
    }

    /**
     * Opens the clue detail, then saves the clicked contact's name in the search history.
     */
    protected void onClueClicked(ClueSearchResult.ClueSearchItem item) {
        ClueDetailActivity.startFromActivity(this, item.getId());
        searchKeyword(item.getContactName());
    }


    @Override
    protected Object createViewHolder(View itemView) {
        return createItemHolder(itemView);
    }

    @Override
    protected void bindItem(Object holder, Object item, int position) {
        bindViewHolder((SearchItemHolder) holder, (ClueSearchResult.ClueSearchItem) item, position);
    }

    @Override
    protected void onItemSelected(Object item) {
        // The selected object is cast before onClueClicked, so the presenter must deliver only
        // ClueSearchItem results.
        onClueClicked((ClueSearchResult.ClueSearchItem) item);
    }
}
