/*
 * Fetches one page of a customer's price lists from CustomerPriceFacade on the io scheduler and
 * hands it to a PriceListView on the main thread. After each page the view is told whether another
 * page may exist, and any failure is reported through showLoadMoreError.
 */
package com.talnodex.hqcrm.price.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.talnodex.hqcrm.crmcommon.presenter.SearchBasePresenter;
import com.talnodex.hqcrm.price.facade.CustomerPriceFacade;
import com.talnodex.hqcrm.price.model.PriceList;

import java.util.List;

public class PriceListPresenter extends SearchBasePresenter<PriceListPresenter.PriceListView> {

    CustomerPriceFacade facade = new CustomerPriceFacade();

    /**
     * The arguments come in the order pageSize, then pageIndex, and are passed to listPrices in
     * that same order.
     */
    public void loadPrices(final String customerCode, final String pageSize, final String pageIndex) {
        Observable.create(new ObservableOnSubscribe<List<PriceList>>() {

            @Override
            public void subscribe(ObservableEmitter<List<PriceList>> emitter) throws Exception {
                try {
                    emitter.onNext(facade.listPrices(customerCode, pageSize, pageIndex));
                    emitter.onComplete();
                } catch (Exception e) {
                    // Forwarding the exception keeps the failure on the Rx error path, so the view
                    // receives it on the main thread.
                    emitter.onError(e);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                }).doAfterTerminate(new Action() {
            @Override
            public void run() throws Exception {
            }
        }).subscribe(new Consumer<List<PriceList>>() {
            @Override
            public void accept(List<PriceList> list) throws Exception {
                getView().showPriceLists(list);
                // hasMore is true only for a full page: with pageSize "10", 10 lists give true and
                // 4 give false.
                getView().setHasMore(list.size() == Integer.valueOf(pageSize));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                getView().showLoadMoreError(e.getMessage());
            }
        });
    }

    public interface PriceListView {
        void showPriceLists(List<PriceList> priceLists);

        void setHasMore(boolean hasMore);

        void showLoadMoreError(String error);
    }
}
