/*
 * Lets a presenter drive one contract list page: filter visibility, the selected payment-state
 * tab, pages of contracts, and the refresh, load-more, empty and error states.
 */
package com.talnodex.hqcrm.contract.ui;

import com.talnodex.hqcrm.contract.entity.ContractEntity;
import com.talnodex.lib.common.view.LoadingView;
import com.talnodex.hqcrm.publicsea.ui.MessageView;

import java.util.List;

/**
 * The view contract for one contract list page: payment state tab, paging and loading states.
 */
public interface ContractListView extends MessageView, LoadingView {

    void setFilterVisible(int visibility);

    void showTabState(@ContractEntity.PaymentState int tabState);

    /**
     * Replaces the shown list and passes a total along with it, while appendContracts adds a later
     * page without one.
     */
    void showContracts(List<ContractEntity> contracts, int total);

    void appendContracts(List<ContractEntity> contracts);

    void showLoadingMore(boolean loadMoreEnable);

    void showRefreshing(boolean refreshing);

    void updateLoadMoreEnabled();

    void updateEmptyView();

    void showError(String errMsg);

}
