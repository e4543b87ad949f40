package com.talnodex.hqcrm.contract.ui;

/**
 * Loading and retry callbacks for contract screens.
 */
public interface BaseContractView {

    void showLoading();

    void hideLoading();

    void onRetry();

}
