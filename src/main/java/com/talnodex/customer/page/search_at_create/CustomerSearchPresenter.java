/*
 * Presenter for the name-search screen: it reads the keyword from the attached CustomerSearchView,
 * runs the lookup through CustomerNameSearcher and posts each outcome back to the view on the main
 * thread. The results field is the list the view is showing. search replaces that list on each
 * run, and openCustomer indexes into it by row position.
 */
package com.talnodex.customer.page.search_at_create;

import android.text.TextUtils;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.deprecated._customer.net.entity.CustomerItem;
import com.talnodex.deprecated._customer.view.CustomerSearchView;
import com.talnodex.StringResolver;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerSearchPresenter extends MvpPresenter<CustomerSearchView> {

    private final CustomerNameSearcher requester;
    /**
     * Replaced, not cleared, on every search; its identity marks which search is the current one.
     */
    private List<CustomerItem> results;

    public CustomerSearchPresenter(CustomerSearchView view) {
        attach(view);
        this.requester = new CustomerNameSearcher();
        this.results = new ArrayList<>();
    }

    public void back() {
        getView().back();
    }

    public void search() {
        final String keyword = getView().getKeyword();
        if (TextUtils.isEmpty(keyword)) {
            // An empty keyword only shows a message; no request is sent and the displayed list
            // stays as it was.
            getView().showError(StringResolver.getString(R.string.qingshurumingzi));
        } else {
            // Shows a new empty list first, so rows from the previous search disappear while the
            // request runs.
            results = new ArrayList<>();
            final List<CustomerItem> current = results;
            getView().showResults(results);
            getView().showLoading();
            requester.search(keyword, new CustomerNameSearcher.SearchResultCallback() {
                @Override
                public void onSuccess(final List<CustomerItem> pelles) {
                    // The list is filled on the main thread, and only if no newer search has
                    // started.
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: search A sets results to list L1, then search B sets it to
                            // L2; when A's reply arrives, current is L1, which differs from L2, so
                            // the reply is dropped.
                            if (current != results) {
                                return;
                            }
                            results.addAll(pelles);
                            getView().hideLoading();
                            getView().showResults(results);
                        }
                    });
                }

                @Override
                public void onEmpty() {
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideLoading();
                            getView().showEmptyState();
                        }
                    });
                }

                @Override
                public void onError(final String errMsg) {
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().hideLoading();
                            getView().showError(errMsg);
                        }
                    });
                }

            });
        }
    }

    public void openCustomer(int position) {
        // Positions outside results, and customers without a code, are ignored silently.
        if(CollectionUtils.isValidIndex(results, position)){
            final String customerCode = results.get(position).getCode();
            if(!TextUtils.isEmpty(customerCode)){
                // The detail screen opens asynchronously: the task is queued on the background
                // executor and posts straight back, so openCustomerDetail runs on the main thread
                // after this method has returned.
                BackgroundExecutor.getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().openCustomerDetail(customerCode);
                            }
                        });
                    }
                });
            }
        }
    }
}
