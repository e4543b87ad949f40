/*
 * Drives the contract filter screen. updateView styles the view's tab layout and then adds one
 * fragment: the subordinates' fragment when hasContracts is true, or the user's own otherwise.
 * getFilterItems returns the filter options built by ContractDataSource.
 */
package com.talnodex.hqcrm.contract.presenter;

import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.hqcrm.contract.data.ContractDataSource;
import com.talnodex.hqcrm.contract.ui.BaseContractView;

import java.util.List;

public class ContractFilterPresenter extends MvpPresenter<BaseContractView> {

    /**
     * Styles the tabs first, then adds the subordinates' tab or the user's own tab.
     */
    public void updateView() {
        BaseContractView view = getView();
        view.styleTabLayout();

        if (hasContracts()) {
            view.addSubFragment();
        } else {
            view.addMyFragment();
        }
    }

    private boolean hasContracts() {
        return false;
    }

    public List<FilterData> getFilterItems() {
        return ContractDataSource.buildFilterOptions();
    }

}
