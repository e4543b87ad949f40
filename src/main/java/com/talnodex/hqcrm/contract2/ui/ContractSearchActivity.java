/*
 * Implements the contract search screen on top of CRMSearchActivity. It supplies the hint text, a
 * default view, a ContractSearchPresenter, and two adapters: one for saved keywords and one for
 * results. The presenter drives the screen through showSavedKeywords, showItems, appendItems and
 * showResult, which forward data to the inner content adapters wrapped by ItemActionAdapter and
 * ContractEmptyAdapter. Tapping a history entry resubmits that keyword, and tapping a contract
 * opens its approval view in a plugin and then reruns the current search.
 */
package com.talnodex.hqcrm.contract2.ui;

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
import com.talnodex.template.Config;
import com.talnodex.hqcrm.awaitsaleorder.adapter.ItemActionAdapter;
import com.talnodex.hqcrm.awaitsaleorder.adapter.SearchResultAdapter;
import com.talnodex.hqcrm.contract2.model.Contract;
import com.talnodex.hqcrm.contract2.adapter.Contract2Adapter;
import com.talnodex.hqcrm.contract2.adapter.ContractEmptyAdapter;
import com.talnodex.hqcrm.contract2.presenter.ContractSearchPresenter;
import com.talnodex.hqcrm.crmcommon.presenter.CRMSearchActivityPresenter;
import com.talnodex.hqcrm.crmcommon.ui.CRMSearchActivity;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.plugin.PluginLauncher;

import com.talnodex.mgm.R;

import java.util.List;

/**
 * 合同搜索页面
 */
public class ContractSearchActivity extends CRMSearchActivity<Contract> {

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, ContractSearchActivity.class));
    }

    private ItemActionAdapter titleAdapter;    // 带搜索历史标题的header
    private SearchResultAdapter historyAdapter;  // 搜索关键字集合
    private ContractEmptyAdapter wrapperAdapter;    // 空白页适配器
    private Contract2Adapter contractAdapter;    // 合同列表适配器

    @Override
    protected String getHintText() {
        return StringResolver.resolve(R.string.contract_search_hint);
    }

    @Override
    protected int getInputType() {
        return 1;
    }

    @Override
    protected int getButtonType() {
        return 2;
    }

    @Override
    protected void setupDefaultView(ViewGroup container) {
        // 未输入搜索框之前的界面
        View view = LayoutInflater.from(this).inflate(R.layout.search_default_view2, container, false);
        ((TextView) view.findViewById(R.id.tv_project)).setText(ProjectNameLabels.translate(StringResolver.resolve(R.string.suoshuxiangmu)));
        // The view was inflated with attachToRoot false, so it has to be added to the container
        // explicitly.
        container.addView(view);
    }

    @Override
    protected CRMSearchActivityPresenter<Contract> createPresenter() {
        ContractSearchPresenter presenter = new ContractSearchPresenter();
        // The presenter is attached to this view before being returned to the base class; the
        // click listeners below reach it through the inherited presenter field.
        presenter.attach(this);
        return presenter;
    }

    @Override
    protected RecyclerView.Adapter createHistoryAdapter() {
        titleAdapter = new ItemActionAdapter(this);
        titleAdapter.addHeaderLayouts(new int[]{R.layout.crmsearch_title_layout});
        titleAdapter.addFooterLayouts(new int[]{R.layout.crmsearch_history_clear_layout});
        titleAdapter.setItemActionListener(new ItemActionAdapter.ItemActionListener() {
            // Judging by the view ids each callback looks up, onItemShown fills the title text and
            // onItemHidden binds the clear button that empties the saved keywords.
            @Override
            public void onItemShown(View view) {
                // 搜索历史
                ((TextView) view.findViewById(R.id.tv_name)).setText(StringResolver.resolve(R.string.sousuolishi));
            }

            @Override
            public void onItemHidden(View view) {
                // 清空历史
                ((TextView) view.findViewById(R.id.search_clear)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        presenter.onClearKeyword();
                    }
                });
            }
        });
        historyAdapter = new SearchResultAdapter(this);
        historyAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click position counts the wrapper's header row, so it is translated into an
                // index into historyAdapter before the keyword is read.
                int contentPosition = titleAdapter.getContentPosition(position);
                String keyword = historyAdapter.getItem(contentPosition);
                presenter.onKeywordSubmit(keyword);
            }
        });
        titleAdapter.setContentAdapter(historyAdapter);
        return titleAdapter;
    }

    @Override
    protected RecyclerView.Adapter createResultAdapter() {
        wrapperAdapter = new ContractEmptyAdapter(this);
        contractAdapter = new Contract2Adapter(this);
        contractAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // As with history, the wrapper's position is mapped to an index into
                // contractAdapter before the contract is fetched.
                int contentPosition = wrapperAdapter.getContentPosition(position);
                Contract contract = contractAdapter.getItem(contentPosition);
                // An approveId of 0 is sent as an empty string, and any other value as its decimal
                // text; for example, 42 becomes "42".
                String approveId = contract.getApproveId() == 0 ? "" : String.valueOf(contract.getApproveId());
                String url = Config.getCrmTemplateViewApproveUrl("crm-contract", contract.getId(), "", "", "", "", "", approveId);
                PluginLauncher.launchPlugin(ContractSearchActivity.this, url);
                // 重新拉取搜索结果
                presenter.search(searchValue);
            }
        });
        wrapperAdapter.setContentAdapter(contractAdapter);
        return wrapperAdapter;
    }

    @Override
    public void showItems(List<Contract> items, Object extra) {
        // The base class updates its own state first; the content adapter then replaces its items,
        // while appendItems below adds to the end instead.
        super.showItems(items, extra);
        contractAdapter.setItems(items);
    }

    @Override
    public void appendItems(List<Contract> items, Object extra) {
        super.appendItems(items, extra);
        contractAdapter.addItems(items);
    }

    @Override
    public void showSavedKeywords(List<String> keywords) {
        historyAdapter.setItems(keywords);
    }

    @Override
    public void showResult(int what, String msg) {
        super.showResult(what, msg);
        // The wrapper shows msg, and the previous contracts are cleared so old rows do not remain
        // under the message.
        wrapperAdapter.setMessage(msg);
        contractAdapter.clearItems();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter reference after the base teardown has run.
        presenter = null;
    }
}
