/*
 * Loads the contract list in pages of 20, filtered by payment state, and pushes each page to
 * ContractListView. refresh resets to page 1 and replaces the list, while loadNextPage moves to
 * the next page and appends. Both go through loadContracts, whose callback clears the loading
 * indicators, stores the total count, and updates the empty view and load-more state. Changing the
 * payment state through setPaymentState triggers a refresh.
 */
package com.talnodex.hqcrm.contract.presenter;

import android.view.View;

import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.hqcrm.contract.data.ContractDataSource;
import com.talnodex.hqcrm.contract.entity.ContractEntity;
import com.talnodex.hqcrm.contract.entity.ContractPage;
import com.talnodex.hqcrm.contract.ui.ContractListView;

import java.util.List;

public class ContractListPresenter extends MvpPresenter<ContractListView> {

    public @interface ListState {}

    private ContractDataSource contractModel;

    /**
     * One-based number of the last requested page. It is advanced before a load-more request and
     * stepped back if that request fails.
     */
    private int pageIndex = 1;
    private int totalCount;

    @ListState private int listState;
    @ContractEntity.PaymentState private int paymentState;


    public ContractListPresenter(ContractDataSource contractModel) {
        this.contractModel = contractModel;
        this.paymentState = 0;
    }

    public void setListState(int listState) {
        this.listState = listState;
    }

    @Override
    public void onViewAttached() {
        super.onViewAttached();
        // A list state of 0, which is also the value before setListState is called, hides the
        // filter.
        if (listState == 0) {
            // 8 == View.GONE
            getView().setFilterVisible(View.GONE);
        }
    }

    public void refresh() {
        getView().showLoadingDialog();
        getView().showTabState(paymentState);
        pageIndex = 1;
        loadContracts(false);
    }

    private void loadContracts(final boolean appending) {
        contractModel.loadContractPage(pageIndex, 20, paymentState, new ContractDataSource.ContractCallback<ContractPage>() {
            @Override
            public void onSuccess(ContractPage result) {
                getView().dismissLoading();
                getView().showRefreshing(false);
                getView().showLoadingMore(false);

                List<ContractEntity> contracts = null;
                if (result != null) {
                    contracts = result.contracts;
                    totalCount = result.totalCount;
                }
                // A null result passes null contracts to the view and keeps the previous total
                // count.
                if (appending) {
                    getView().appendContracts(contracts);
                } else {
                    getView().showContracts(contracts, paymentState);
                }
                getView().updateEmptyView();
                getView().updateLoadMoreEnabled();
            }

            @Override
            public void onFailure(String errorMsg) {
                getView().dismissLoading();
                getView().showRefreshing(false);
                getView().showLoadingMore(false);
                getView().showError(errorMsg);
                // Undoing the increment keeps paging consistent: if page 3 fails, pageIndex
                // returns to 2 and the next loadNextPage asks for page 3 again. A failed refresh
                // stays on page 1.
                if (appending) {
                    pageIndex--;
                }
            }
        });
    }

    public void loadNextPage() {
        pageIndex++;
        loadContracts(true);
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setPaymentState(@ContractEntity.PaymentState int paymentState) {
        // 过滤状态发生了变化
        if (this.paymentState != paymentState) {
            this.paymentState = paymentState;
            refresh();
        }
    }
}
