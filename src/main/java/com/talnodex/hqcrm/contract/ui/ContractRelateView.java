/*
 * Callbacks the contract picker's presenter uses to replace the list, toggle the refresh spinner
 * and return the chosen contract string.
 */
package com.talnodex.hqcrm.contract.ui;

import com.talnodex.hqcrm.contract.entity.ContractEntity;
import com.talnodex.lib.common.view.BaseView;
import com.talnodex.lib.common.view.LoadingView;

import java.util.List;

public interface ContractRelateView extends BaseView, LoadingView {
    void showContracts(List<ContractEntity> list);

    void setRefreshing(boolean r);

    void returnSelected(String customerStr);
}
