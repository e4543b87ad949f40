/*
 * Drives a paged list of ProjectItem records for a view. Each load checks the network, runs
 * counter.listByCustomer on an IO thread and hands the page to the view on the Android main
 * thread. The SaleOrderCountFacade field is the only shared state between the two loads:
 * loadFirstPage resets it to the first page's size and loadMore adds each page's size. loadMore
 * derives the next page number from that running count. Loading indicators are shown when a
 * request is subscribed and hidden after it terminates, and failures arrive at showErrorAction.
 */
package com.talnodex.hqcrm.awaitsaleorder.presenter;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.hqcrm.awaitsaleorder.search.SaleOrderCountFacade;
import com.talnodex.hqcrm.awaitsaleorder.model.ProjectItem;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.lib.common.utils.NetworkUtil;

import com.talnodex.mgm.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AwaitSaleOrderListPresenter extends MvpPresenter<AwaitSaleOrderListPresenter.AwaitSaleOrderListView> {

    public interface AwaitSaleOrderListView {
        void showLoading2();

        void hideLoading3();

        void closeScreen();

        void appendItems(List<ProjectItem> pageItems);

        void setHasMore(boolean hasNext);

        void showError(String error);

        void showItems(List<ProjectItem> items);
    }

    /**
     * Running total of items loaded so far; the next page number and the has-more flag are both
     * computed from it.
     */
    private SaleOrderCountFacade counter = new SaleOrderCountFacade();
    /**
     * Used both as the request size and as the divisor in the has-more test, so changing it
     * changes both.
     */
    private int pageSize = 10;

    public void loadFirstPage(String searchDay) {
        // With no network no request is made, so the loading indicator is never shown.
        if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
            getView().showError(StringResolver.getString(R.string.wangluoweilianjie_qingjianchawang));
        } else {
            // Always asks for page 1 with type "1". doOnSubscribe sits after subscribeOn, so the
            // loading indicator is shown on the calling thread before the request is scheduled.
            requestPage(1, pageSize, searchDay, "1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(hideLoadingAction())
                    .doOnSubscribe(showLoadingAction())
                    .subscribe(new Consumer<List<ProjectItem>>() {
                        @Override
                        public void accept(List<ProjectItem> pageItems) throws Exception {
                            // An empty first page leaves the counter unchanged and reports the
                            // no-projects text through showError instead of showing an empty list.
                            if (pageItems == null || pageItems.isEmpty()) {
                                getView().showError(ProjectNameLabels.translate(StringResolver.getString(R.string.zanwuxiangmu)));
                            } else {
                                counter.resetCount();
                                counter.setCount(pageItems.size());
                                getView().showItems(pageItems);
                                // Only a page that exactly fills pageSize may have a successor: 10
                                // items gives 10 % 10 == 0, so load-more stays on, while 7 items
                                // gives 7 and turns it off.
                                getView().setHasMore(counter.getCount() % pageSize == 0);
                            }
                        }
                    }, showErrorAction());
        }
    }

    public void loadMore(String searchDay) {
        if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
            getView().showError(StringResolver.getString(R.string.wangluoweilianjie_qingjianchawang));
        } else {
            // The next page number is count / pageSize + 1, so with 20 items loaded this asks for
            // page 3. This holds only while every earlier page was full; after a short page the
            // view has already been told there is no more.
            requestPage(counter.getCount() / pageSize + 1, pageSize, searchDay, "1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(hideLoadingAction())
                    .doOnSubscribe(showLoadingAction())
                    .subscribe(new Consumer<List<ProjectItem>>() {
                        @Override
                        public void accept(List<ProjectItem> pageItems) throws Exception {
                            if (pageItems == null || pageItems.isEmpty()) {
                                // An empty page turns load-more off; otherwise only a full page
                                // keeps it on.
                                getView().setHasMore(false);
                            } else {
                                // Adds rather than resets, so 20 loaded plus a page of 10 gives
                                // 30, and the next request is page 4.
                                counter.incrementCount(pageItems.size());
                                getView().appendItems(pageItems);
                                getView().setHasMore(counter.getCount() % pageSize == 0);
                            }
                        }
                    }, showErrorAction());
        }
    }

    public void closeScreen() {
        getView().closeScreen();
    }

    /**
     * Wraps the blocking listByCustomer call so it runs on whatever scheduler subscribeOn
     * supplies. Any exception it throws becomes onError and reaches showErrorAction.
     */
    private Observable<List<ProjectItem>> requestPage(final int pageNo, final int size, final String searchDay, final String type) {
        return Observable.create(new ObservableOnSubscribe<List<ProjectItem>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ProjectItem>> emitter) throws Exception {
                try {
                    emitter.onNext(counter.listByCustomer(pageNo, size, searchDay, type));
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    private Action hideLoadingAction() {
        return new Action() {
            @Override
            public void run() throws Exception {
                getView().hideLoading3();
            }
        };
    }

    private Consumer<Disposable> showLoadingAction() {
        return new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                getView().showLoading2();
            }
        };
    }

    private Consumer<Throwable> showErrorAction() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // The indicator is hidden here, and doAfterTerminate also runs after an error.
                getView().hideLoading3();
                getView().showError(e.getMessage());
            }
        };
    }
}
