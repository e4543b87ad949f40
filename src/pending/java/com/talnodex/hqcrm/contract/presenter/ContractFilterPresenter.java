package com.talnodex.hqcrm.contract.presenter;

import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.hqcrm.contract.data.ContractDataSource;
import com.talnodex.hqcrm.contract.ui.BaseContractView;

import java.util.List;

public class ContractFilterPresenter extends MvpPresenter<BaseContractView> {

    /**
     * Hides everything first so that exactly one of the contract view or the empty view ends up
     * visible.
     */
    public void updateView() {
        BaseContractView view = getView();
        view.hideAllViews();

        if (hasContracts()) {
            view.showContractView();
        } else {
            view.showEmptyView();
        }
    }

    private boolean hasContracts() {
        return false;
    }

    /**
     * Options come from the data source's static builder, not from any presenter state.
     */
    public List<FilterData> getFilterItems() {
        return ContractDataSource.buildFilterOptions();
    }

}
