/*
 * Pages through receivable contracts that match the keyword, project, customer and owner given at
 * construction, and feeds them to SpecifiedContractListView. The refresh and load-more listener
 * callbacks lead to refresh and onLoadMore, which set pageIndex and call loadPage. On success,
 * page 1 replaces the list and later pages are appended. Load more stays enabled while fewer
 * contracts have been loaded than the server's total.
 */
package com.talnodex.hqcrm.contract.presenter;

import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.hqcrm.contract.data.ContractDataSource;
import com.talnodex.hqcrm.contract.entity.ContractPage;
import com.talnodex.hqcrm.contract.ui.SpecifiedContractListView;
import com.talnodex.util.CollectionUtils;

public class ContractPagingPresenter extends MvpPresenter<SpecifiedContractListView>
        implements ContractPagedPresenter {

    private String keyword;
    private String projectId;
    private String customerId;
    private String ownerId;

    /**
     * Starts at 0 until refresh sets it to 1, so an onLoadMore before any refresh requests page 1.
     */
    private int pageIndex;
    /**
     * Running sum of contracts received since the last refresh; hasMore compares it with
     * totalCount.
     */
    private int loadedCount;
    private int totalCount;

    public ContractPagingPresenter(SpecifiedContractListView view,
                                   String keyword,
                                   String projectId,
                                   String customerId,
                                   String ownerId) {
        attach(view);
        this.keyword = keyword;
        this.projectId = projectId;
        this.customerId = customerId;
        this.ownerId = ownerId;
    }

    @Override
    public void refresh() {
        resetPaging();
        loadPage();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        loadPage();
    }

    private void loadPage() {
        getView().showLoadingDialog();
        ContractDataSource.loadReceivableContractPage(pageIndex, keyword, projectId, customerId, ownerId,
                new ContractDataSource.ContractCallback<ContractPage>() {
                    @Override
                    public void onSuccess(ContractPage result) {
                        if (result != null) {
                            SpecifiedContractListView view = getView();
                            if (view != null) {
                                int resultCount = CollectionUtils.size(result.contracts);
                                // For example, with a total of 45 and pages of 20, 20 and 5
                                // contracts, loadedCount reaches 45 after the third page and
                                // hasMore turns false.
                                loadedCount += resultCount;
                                totalCount = result.totalCount;
                                if (pageIndex == 1) {
                                    view.showContracts(result.contracts);
                                } else {
                                    // An empty later page is not appended, but it still updates
                                    // the counts and the load-more state.
                                    if (resultCount != 0) {
                                        view.appendContracts(result.contracts);
                                    }
                                }
                                // Progress and both swipe indicators are cleared before setLoadMoreEnabled
                                // is called.
                                finishLoading();
                                view.setLoadMoreEnabled(hasMore());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // Steps back to the page before the failed one so the next load more
                        // retries it. A failed first page leaves pageIndex at 0, and the retry
                        // then loads page 1 and replaces the list.
                        pageIndex--;
                        SpecifiedContractListView view = getView();
                        if (view != null) {
                            view.showToast(errorMsg);
                            finishLoading();
                        }
                    }

                    private void finishLoading() {
                        getView().dismissLoading();
                        getView().setRefreshing(false);
                        getView().setLoadingMore(false);
                    }
                });
    }

    private void resetPaging() {
        pageIndex = 1;
        loadedCount = 0;
    }

    private boolean hasMore() {
        return loadedCount < totalCount;
    }

}
