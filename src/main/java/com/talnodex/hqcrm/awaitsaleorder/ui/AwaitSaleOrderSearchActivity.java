/*
 * Search screen built on CRMSearchActivity that supplies the hint text, the default panel, the
 * presenter and two adapter trees. historyAdapter lists saved keywords, which resubmit when
 * tapped, and has a footer that clears them. resultAdapter stacks a project section and a customer
 * section, each with a title header and a footer that opens AwaitSaleOrderTargetSearchActivity for
 * that type. showItems routes each page to one section by the SearchResultType entry of its extra
 * map. Tapping a row saves the keyword, then opens either project detail or a customer's project
 * list.
 */
package com.talnodex.hqcrm.awaitsaleorder.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.awaitsaleorder.adapter.EmptyMessageAdapter;
import com.talnodex.hqcrm.awaitsaleorder.adapter.ItemActionAdapter;
import com.talnodex.hqcrm.awaitsaleorder.adapter.ProjectSearchAdapter;
import com.talnodex.hqcrm.awaitsaleorder.adapter.ScrollPagingAdapter;
import com.talnodex.hqcrm.awaitsaleorder.adapter.SearchResultAdapter;
import com.talnodex.hqcrm.awaitsaleorder.model.SearchPage;
import com.talnodex.hqcrm.awaitsaleorder.presenter.AwaitSaleOrderSearchPresenter;
import com.talnodex.hqcrm.crmcommon.presenter.CRMSearchActivityPresenter;
import com.talnodex.hqcrm.crmcommon.ui.CRMSearchActivity;
import com.talnodex.hqcrm.project.ui.ProjectDetailActivity;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;

import com.talnodex.mgm.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待成单项目搜索
 */
public class AwaitSaleOrderSearchActivity extends CRMSearchActivity<SearchPage.SearchItem> {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AwaitSaleOrderSearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getInputType() {
        return 1;
    }

    @Override
    protected String getHintText() {
        // The resolved string passes through ProjectNameLabels.translate before use, as does the
        // default panel's label below.
        return ProjectNameLabels.translate(StringResolver.resolve(R.string.sousuoxiangmukehu));
    }

    @Override
    protected int getButtonType() {
        return 2;
    }

    /**
     * Paging in the base search is turned off. Each result section instead offers a footer that
     * opens a dedicated search for its type.
     */
    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected void setupDefaultView(ViewGroup defaultPanelView) {
        View view = LayoutInflater.from(this).inflate(R.layout.search_default_view, defaultPanelView, false);
        TextView textView = ((TextView) view.findViewById(R.id.tv_search_project));
        textView.setText(ProjectNameLabels.translate(StringResolver.resolve(R.string.xiangmu)));
        defaultPanelView.addView(view);
    }

    @Override
    protected CRMSearchActivityPresenter<SearchPage.SearchItem> createPresenter() {
        // Builds the search presenter and attaches this activity to it before handing it to the
        // base class.
        AwaitSaleOrderSearchPresenter presenter = new AwaitSaleOrderSearchPresenter(2);
        presenter.attach(this);
        return presenter;
    }

    @Override
    protected RecyclerView.Adapter createHistoryAdapter() {
        // Wraps keywordAdapter with one title header and one clear-history footer. Storing both
        // adapters in fields lets showSavedKeywords reach keywordAdapter later.
        historyAdapter = new ItemActionAdapter(this);
        historyAdapter.addHeaderLayouts(new int[]{R.layout.crmsearch_title_layout});
        historyAdapter.addFooterLayouts(new int[]{R.layout.crmsearch_history_clear_layout});
        historyAdapter.setItemActionListener(new ItemActionAdapter.ItemActionListener() {
            @Override
            public void onItemShown(View itemView) {
                TextView nameView = (TextView) itemView.findViewById(R.id.tv_name);
                nameView.setText(StringResolver.resolve(R.string.sousuolishi));
            }

            @Override
            public void onItemHidden(View itemView) {
                TextView nameView = (TextView) itemView.findViewById(R.id.search_clear);
                // Tapping the clear button asks the presenter to clear the saved keywords.
                nameView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        presenter.onClearKeyword();
                    }
                });
            }
        });
        keywordAdapter = new SearchResultAdapter(this);
        keywordAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked position is translated through historyAdapter into keywordAdapter's
                // own index before the keyword is read and resubmitted.
                position = historyAdapter.getContentPosition(position);
                String keyword = keywordAdapter.getItem(position);
                presenter.onKeywordSubmit(keyword);
            }
        });
        historyAdapter.setContentAdapter(keywordAdapter);
        return historyAdapter;
    }

    @Override
    protected RecyclerView.Adapter createResultAdapter() {
        // Builds two sections, projects then customers. Each is a ScrollPagingAdapter with a title
        // header and a detail footer around a ProjectSearchAdapter, and an EmptyMessageAdapter
        // joins them and can show empty_layout instead.
        resultAdapter = new EmptyMessageAdapter(this);
        resultAdapter.setEmptyLayoutId(R.layout.empty_layout);

        projectResultAdapter = new ScrollPagingAdapter(this);
        projectResultAdapter.addHeaderLayouts(new int[]{R.layout.crmsearch_title_layout});
        projectResultAdapter.addFooterLayouts(new int[]{R.layout.crmsearch_detail_more_layout});
        projectResultAdapter.setScrollListener(new ScrollPagingAdapter.ScrollPagingListener() {
            @Override
            public void onItemShown(View itemView) {
                TextView nameView = (TextView) itemView.findViewById(R.id.tv_name);
                nameView.setText(StringResolver.resolve(R.string.xiangmu));
            }

            @Override
            public void onItemHidden(View itemView) {
                TextView detailView = (TextView) itemView.findViewById(R.id.tvName);
                detailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // 0 is the project section's type, the same value showItems uses to route
                        // project pages. The current searchValue is carried over to the per-type
                        // search.
                        AwaitSaleOrderTargetSearchActivity.start(AwaitSaleOrderSearchActivity.this,
                                0, searchValue);
                    }
                });
            }
        });
        projectItemAdapter = new ProjectSearchAdapter(this);
        projectItemAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions go through two translations: from the combined list into this section,
                // then into projectItemAdapter's own index. The item's name is saved as a keyword
                // of the current search before project detail opens by id.
                position = resultAdapter.getPositionInAdapter(position);
                position = projectResultAdapter.getContentPosition(position);
                SearchPage.SearchItem item = projectItemAdapter.getItem(position);
                presenter.saveKeywordByType(item.getName(), searchValue);
                Intent intent = new Intent(AwaitSaleOrderSearchActivity.this, ProjectDetailActivity.class);
                intent.putExtra("PARAM_PROJECTID", item.getId());
                startActivity(intent);
            }
        });
        projectResultAdapter.setContentAdapter(projectItemAdapter);

        customerResultAdapter = new ScrollPagingAdapter(this);
        customerResultAdapter.addHeaderLayouts(new int[]{R.layout.crmsearch_title_layout});
        customerResultAdapter.addFooterLayouts(new int[]{R.layout.crmsearch_detail_more_layout});
        customerResultAdapter.setScrollListener(new ScrollPagingAdapter.ScrollPagingListener() {
            @Override
            public void onItemShown(View itemView) {
                TextView nameView = (TextView) itemView.findViewById(R.id.tv_name);
                nameView.setText(StringResolver.resolve(R.string.kehu));
            }

            @Override
            public void onItemHidden(View itemView) {
                TextView detailView = (TextView) itemView.findViewById(R.id.tvName);
                detailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // 1 is the customer section's type, the same value showItems uses to route
                        // customer pages.
                        AwaitSaleOrderTargetSearchActivity.start(AwaitSaleOrderSearchActivity.this,
                                1, searchValue);
                    }
                });
            }
        });
        customerItemAdapter = new ProjectSearchAdapter(this);
        customerItemAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Uses the same two-step position mapping as the project section. Customer rows
                // open the customer's project list by code rather than by id.
                position = resultAdapter.getPositionInAdapter(position);
                position = customerResultAdapter.getContentPosition(position);
                SearchPage.SearchItem item = customerItemAdapter.getItem(position);
                presenter.saveKeywordByType(item.getName(), searchValue);
                Intent intent = new Intent(AwaitSaleOrderSearchActivity.this, CustomerProjectListActivity.class);
                intent.putExtra("CustomerCode", item.getCode());
                startActivity(intent);
            }
        });
        customerResultAdapter.setContentAdapter(customerItemAdapter);

        // Array order fixes the display order, so the project section comes before the customer
        // section.
        resultAdapter.setAdapters(new RecyclerView.Adapter[]{projectResultAdapter, customerResultAdapter});
        return resultAdapter;
    }

    @Override
    public void showSavedKeywords(List<String> keywords) {
        keywordAdapter.setItems(keywords);
    }

    /**
     * Each call fills one section. The extra must be a HashMap whose SearchResultType is 0 for
     * projects or 1 for customers; any other value leaves both sections unchanged after super.
     * RecordCount becomes that section's threshold, and SearchKeyWord is passed to its item
     * adapter. A missing SearchResultType or RecordCount makes the int unboxing throw
     * NullPointerException.
     */
    @Override
    public void showItems(List<SearchPage.SearchItem> items, Object extra) {
        super.showItems(items, extra);
        Map data = (HashMap) extra;
        int keyType = (int) data.get("SearchResultType");
        switch (keyType) {
            case 0:
                projectResultAdapter.setThreshold((int) data.get("RecordCount"));
                projectItemAdapter.setKeyword((String) data.get("SearchKeyWord"));
                projectItemAdapter.setItems(items);
                break;
            case 1:
                customerResultAdapter.setThreshold((int) data.get("RecordCount"));
                customerItemAdapter.setKeyword((String) data.get("SearchKeyWord"));
                customerItemAdapter.setItems(items);
                break;
        }
    }

    /**
     * After the base class handles the total, the keyword becomes the empty-state message and both
     * sections are cleared, so later showItems calls fill them from scratch.
     */
    @Override
    public void showResult(int totalCount, String keyword) {
        super.showResult(totalCount, keyword);
        resultAdapter.setEmptyMessage(keyword);
        projectItemAdapter.clearItems();
        customerItemAdapter.clearItems();
    }

    /**
     * These adapter fields are filled by createHistoryAdapter and createResultAdapter.
     * showSavedKeywords, showItems and showResult rely on them, so they work only after those
     * methods have run.
     */
    ItemActionAdapter historyAdapter;
    SearchResultAdapter keywordAdapter;
    EmptyMessageAdapter resultAdapter;

    ScrollPagingAdapter projectResultAdapter;
    ProjectSearchAdapter projectItemAdapter;

    ScrollPagingAdapter customerResultAdapter;
    ProjectSearchAdapter customerItemAdapter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter = null;
    }

}
