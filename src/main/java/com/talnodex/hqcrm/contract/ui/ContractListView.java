package com.talnodex.hqcrm.contract.ui;

import com.talnodex.hqcrm.contract.entity.ContractEntity;
import com.talnodex.lib.common.view.LoadingView;
import com.talnodex.hqcrm.publicsea.ui.MessageView;

import java.util.List;

/**
 * The view contract for a contract list with a total count, payment state filtering and loading
 * states.
 */
public interface ContractListView extends MessageView, LoadingView {

    void showTotalCount(int totalCount);

    void showContracts(List<ContractEntity> contracts);

    void showContractsAt(List<ContractEntity> contracts, int targetPosition);

    void setRefreshing(boolean refreshing);

    void showError(String errMsg);

    /**
     * Takes only values from ContractEntity.PaymentState.
     */
    void setPaymentState(@ContractEntity.PaymentState int state);

    void setLoading(boolean loading);

    void clearContracts();

}
