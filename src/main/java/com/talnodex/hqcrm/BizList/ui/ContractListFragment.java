/*
 * Contract version of BizListFragment: it supplies a ContractFilterPresenter for the manager type
 * and a totals wrapper adapter around a contract item adapter. Loaded pages replace or append
 * items in the inner adapter, while the total and the empty message go to the wrapper, and tapping
 * an item opens its approval view page.
 */
package com.talnodex.hqcrm.BizList.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.BizList.presenter.BizFilterPresenter;
import com.talnodex.hqcrm.BizList.presenter.ContractFilterPresenter;
import com.talnodex.hqcrm.contract2.adapter.Contract2Adapter;
import com.talnodex.hqcrm.contract2.adapter.ContractTotalAdapter;
import com.talnodex.hqcrm.contract2.model.Contract;
import com.talnodex.hqcrm.contract2.ui.ContractSearchActivity;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.template.Config;

import java.util.List;

public class ContractListFragment extends BizListFragment<Contract> {

    private ContractTotalAdapter wrapperAdapter;
    private Contract2Adapter contractAdapter;

    /**
     * managerType goes into the arguments bundle, so it survives recreation and is read back by
     * the base class's initArgs.
     */
    public static ContractListFragment newInstance(String managerType) {
        ContractListFragment fragment = new ContractListFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_MANAGERTYPE, managerType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected BizFilterPresenter<Contract> createPresenter(String managerType) {
        // Attached here because the base class needs the presenter ready before initViews runs.
        ContractFilterPresenter presenter = new ContractFilterPresenter(managerType);
        presenter.attach(this);
        return presenter;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Both adapters are kept in fields so the click listener and the showItems, appendItems
        // and showEmptyMessage methods reach the same instances.
        wrapperAdapter = new ContractTotalAdapter(context);
        contractAdapter = new Contract2Adapter(context);
        contractAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Click positions are in wrapper coordinates, and getContentPosition maps them to
                // the inner list index before getItem. applyID is empty when approveId is 0 and
                // its decimal text otherwise, so 42 becomes "42".
                int contentPos = wrapperAdapter.getContentPosition(position);
                Contract item = contractAdapter.getItem(contentPos);
                String applyID =item.getApproveId()==0 ? "" : String.valueOf(item.getApproveId());
                String contractUrl =  Config.getCrmTemplateViewApproveUrl(
                        "crm-contract", item.getId(), "", "", "", "", "", applyID);
                PluginLauncher.launch(context, contractUrl);
            }
        });
        wrapperAdapter.setContentAdapter(contractAdapter);
        return wrapperAdapter;
    }

    @Override
    public void openSearch() {
        ContractSearchActivity.launch(activity);
    }

    @Override
    public void showItems(List<Contract> items, Object total) {
        // A full load ends the refresh indicator, then sets the total on the wrapper and replaces
        // the contract items.
        swipeToLoadLayout.setRefreshing(false);
        wrapperAdapter.setTotal(total);
        contractAdapter.setItems(items);
    }

    @Override
    public void appendItems(List<Contract> items, Object total) {
        // Appending ends only the load-more indicator and adds items after the current ones; the
        // wrapper's total stays as showItems last set it.
        swipeToLoadLayout.setLoadingMore(false);
        contractAdapter.addItems(items);
    }

    @Override
    public void showEmptyMessage(String message) {
        // An empty result stops both indicators and disables load-more before the wrapper shows
        // the message and the items are cleared.
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);
        wrapperAdapter.setMessage(message);
        contractAdapter.clearItems();
    }
}
