/*
 * Searches for items of one type and lists the results under a title row. The type comes from the
 * launching intent and drives the presenter, the title text and where a tapped result leads. A
 * ScrollPagingAdapter wraps a ProjectSearchAdapter, so list positions must be converted before
 * items are read. Search type 0 opens a project's detail screen, and type 1 opens
 * CustomerProjectListActivity for the tapped customer's code.
 */
package com.talnodex.hqcrm.awaitsaleorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.awaitsaleorder.adapter.ProjectSearchAdapter;
import com.talnodex.hqcrm.awaitsaleorder.adapter.ScrollPagingAdapter;
import com.talnodex.hqcrm.awaitsaleorder.model.SearchPage.SearchItem;
import com.talnodex.hqcrm.awaitsaleorder.presenter.AwaitSaleOrderSearchPresenter;
import com.talnodex.hqcrm.crmcommon.presenter.CRMSearchActivityPresenter;
import com.talnodex.hqcrm.crmcommon.ui.CRMSearchActivity;
import com.talnodex.hqcrm.project.ui.ProjectDetailActivity;

import com.talnodex.mgm.R;

import java.util.HashMap;
import java.util.List;

public class AwaitSaleOrderTargetSearchActivity extends CRMSearchActivity<SearchItem> {

    /**
     * The two extras written here are read back in onCreate under the same keys.
     */
    public static void start(Activity curActivity, int searchType, String searchValue){
        Intent targetIntent = new Intent(curActivity, AwaitSaleOrderTargetSearchActivity.class);
        targetIntent.putExtra("CurSearchType", searchType);
        targetIntent.putExtra("CurSearchValue", searchValue);
        curActivity.startActivity(targetIntent);
    }

    private int searchType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // searchType is set before super.onCreate, so it is already in place if the base class
        // builds the presenter during its own creation. A missing extra gives -1, which matches no
        // case in either switch below: the title stays empty and taps only save the keyword.
        searchType = getIntent().getIntExtra("CurSearchType", -1);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getInputType() {
        return 1;
    }

    @Override
    protected String getHintText() {
        return StringResolver.getString(R.string.sousuo);
    }

    @Override
    protected int getButtonType() {
        return 2;
    }

    @Override
    protected CRMSearchActivityPresenter<SearchItem> createPresenter() {

        // The presenter gets the search type at construction and is attached to this view before
        // the base class receives it.
        AwaitSaleOrderSearchPresenter targetPresenter = new AwaitSaleOrderSearchPresenter(this.searchType);
        targetPresenter.attach(this);
        return targetPresenter;
    }

    @Override
    protected RecyclerView.Adapter createHistoryAdapter() {
        return null;
    }

    ProjectSearchAdapter listAdapter;
    ScrollPagingAdapter headerAdapter;
    @Override
    protected RecyclerView.Adapter createResultAdapter() {
        // The header adapter adds one title row from crmsearch_title_layout ahead of the content
        // adapter's rows.
        headerAdapter = new ScrollPagingAdapter(this);
        headerAdapter.addHeaderLayouts(new int[]{R.layout.crmsearch_title_layout});
        headerAdapter.setScrollListener(new ScrollPagingAdapter.ScrollPagingListener() {
            @Override
            public void onItemShown(View currentItem) {
                TextView label = (TextView) currentItem.findViewById(R.id.tv_name);
                String labelContent = "";
                switch (searchType){
                    case 0: {
                        labelContent = StringResolver.getString(R.string.xiangmu);
                    }
                    break;
                    case 1: {
                        labelContent = StringResolver.getString(R.string.kehu);
                    }
                    break;
                    default: break;
                }
                label.setText(labelContent);
            }

            @Override
            public void onItemHidden(View currentItem) {

            }
        });

        listAdapter = new ProjectSearchAdapter(this);
        listAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // The tapped position counts the header row, so getContentPosition maps it to an
                // index in listAdapter before the item is read.
                int itemIndex = headerAdapter.getContentPosition(i);
                SearchItem searchItem = listAdapter.getItem(itemIndex);
                // The tapped item's name is saved through the presenter before navigating,
                // together with the searchValue held by the base class.
                presenter.saveKeywordByType(searchItem.getName(), searchValue);

                switch (searchType){
                    case 0: {
                        Intent targetIntent = new Intent(AwaitSaleOrderTargetSearchActivity.this, ProjectDetailActivity.class);
                        targetIntent.putExtra("PARAM_PROJECTID", searchItem.getId());
                        AwaitSaleOrderTargetSearchActivity.this.startActivity(targetIntent);
                    }
                    break;
                    case 1: {
                        Intent targetIntent = new Intent(AwaitSaleOrderTargetSearchActivity.this, CustomerProjectListActivity.class);
                        // CustomerProjectListActivity reads this CustomerCode extra as the
                        // customer whose projects it loads.
                        targetIntent.putExtra("CustomerCode", searchItem.getCode());
                        AwaitSaleOrderTargetSearchActivity.this.startActivity(targetIntent);
                    }
                    break;
                    default: break;
                }
            }
        });
        // The content adapter is attached after both listeners are set. The wrapper is returned,
        // so the result list shows the title row followed by the results.
        headerAdapter.setContentAdapter(listAdapter);
        return headerAdapter;
    }

    @Override
    public void showItems(List<SearchItem> list, Object searchValueTow) {
        super.showItems(list, searchValueTow);
        // searchValueTow must be a HashMap whose SearchKeyWord entry is a String. The keyword
        // reaches the adapter before the items replace the old list.
        listAdapter.setKeyword((String) ((HashMap)searchValueTow).get("SearchKeyWord"));
        listAdapter.setItems(list);
    }

    @Override
    public void appendItems(List<SearchItem> list, Object searchValueTow) {
        super.appendItems(list, searchValueTow);
        // Appended pages are added after the existing items, and the keyword set by showItems
        // stays unchanged.
        listAdapter.addItems(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the presenter after the base teardown leaves this destroyed activity holding no
        // reference to it.
        this.presenter = null;
    }
}
