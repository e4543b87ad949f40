/*
 * Loads receipt data page by page for a CustomerListView and keeps a 1-based page cursor in step
 * with what the view shows. Subclasses build the request in createRequest, which reads the query
 * fields and pageIndex. onRefresh and onLoadMore set pageIndex and then call loadData, which runs
 * the request on the io scheduler and handles the result on the Android main thread. On success it
 * replaces or appends rows, shows the formatted total and decides whether more pages exist. On
 * failure it rolls back a load-more step of the cursor and shows the error message.
 */
package com.talnodex.hqcrm.receipt.presenter;

import com.talnodex.hqcrm.crmcommon.presenter.SearchBasePresenter;
import com.talnodex.hqcrm.customer.ui.CustomerListView;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.receipt.model.ReceiptPage;
import com.talnodex.hqcrm.receipt.repository.DelegatingReceiptApi;
import com.talnodex.util.NumberParser;

import cn.common.format.MoneyFormatter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public abstract class AbstractReceiptPresenter<T> extends SearchBasePresenter<CustomerListView<T>> {

    /**
     * A 1-based page number that createRequest reads; callers change it before the request is
     * built, so a subclass always sees the page being asked for.
     */
    protected int pageIndex = 1;

    protected String refId, refType;
    protected String extraInfo;
    protected String projectId;
    protected String customerCode;
    protected String flag;

    protected DelegatingReceiptApi api = CrmFactory.createReceiptApi();

    public AbstractReceiptPresenter(CustomerListView cv) {
        super(cv);
    }

    public void setQueryParams(String projectId, String customerCode, String flag, String refId, String refType, String extraInfo) {
        this.projectId = projectId;
        this.customerCode = customerCode;
        this.flag = flag;
        this.refId = refId;
        this.refType = refType;
        this.extraInfo = extraInfo;
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request so that createRequest builds the next page;
        // createErrorConsumer undoes this step if the request fails.
        pageIndex++;
        loadData(true);
    }

    private void loadData(final boolean loadMore) {
        Disposable disposable = createRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(createLoadingConsumer(loadMore))
                .subscribe(new Consumer<ReceiptPage<T>>() {
                    @Override
                    public void accept(ReceiptPage<T> page) throws Exception {
                        CustomerListView<T> cv = getView();
                        if (cv != null) {
                            onLoadFinished();
                            // A null page only clears the loading indicators; the rows and total
                            // already shown stay as they are.
                            if (page != null) {
                                if (loadMore) {
                                    cv.showMoreData(page.getRecords());
                                } else {
                                    cv.showData(page.getRecords());
                                }
                                cv.showMessage(MoneyFormatter.format(NumberParser.parse(page.getTotalAmount())));
                                // Example: after page 2 of 3 loads, load-more stays enabled (2 <
                                // 3); after page 3 it is turned off.
                                cv.setLoadMoreEnabled(pageIndex < page.getTotalPages());
                            }
                        }
                    }
                }, createErrorConsumer(loadMore));
        // The subscription is handed to addDisposable from the base presenter rather than kept in
        // a field here.
        addDisposable(disposable);
    }

    protected Consumer<Disposable> createLoadingConsumer(final boolean loadMore) {
        return new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                CustomerListView<T> cv = getView();
                // Only a refresh shows the loading dialog; a load-more shows none here.
                if (cv != null && !loadMore) {
                    cv.showLoadingDialog();
                }
            }
        };
    }

    protected Consumer<Throwable> createErrorConsumer(final boolean loadMore) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failed page is asked for again by the next load-more.
                if (loadMore) {
                    pageIndex--;
                }
                CustomerListView<T> cv = getView();
                if (cv != null) {
                    onLoadFinished();
                    cv.showToast(throwable.getMessage());
                    cv.updateEmptyState();
                }
            }
        };
    }

    protected void onLoadFinished() {
        CustomerListView<T> cv = getView();
        if (cv != null) {
            cv.dismissLoading();
            cv.setRefreshing(false);
            cv.setLoadingMore(false);
            cv.updateEmptyState();
        }
    }

    public boolean isFlagged() {
        // Calling equals on the literal makes a null flag return false instead of throwing.
        return "flag_customer_data".equals(flag);
    }

    protected abstract Single<ReceiptPage<T>> createRequest();
}
