/*
 * Loads a price list's header and one page of its products off the main thread and passes each
 * result to a PriceListDetailsView. Each load wraps one blocking ProductPriceFacade call in an
 * Observable that runs on the io scheduler and delivers on the Android main thread, where the view
 * is updated. A failure from either call goes to showLoadMoreError with the exception message. The
 * two loads don't depend on each other and can be started in either order.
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
import com.talnodex.hqcrm.price.facade.ProductPriceFacade;
import com.talnodex.hqcrm.price.model.PriceList;
import com.talnodex.hqcrm.price.model.PriceProduct;

import java.util.List;

public class PriceListDetailsPresenter extends SearchBasePresenter<PriceListDetailsPresenter.PriceListDetailsView> {

    ProductPriceFacade facade = new ProductPriceFacade();

    /**
     * The strings are passed to the facade unchanged; pageSize must also parse as an integer,
     * because it is compared with the length of the returned page.
     */
    public void loadProducts(final String priceListId, final String pageIndex, final String pageSize) {
        Observable.create(new ObservableOnSubscribe<List<PriceProduct>>() {

            @Override
            public void subscribe(ObservableEmitter<List<PriceProduct>> emitter) throws Exception {
                // Catching here turns any facade exception into onError, so the failure reaches
                // the error consumer on the main thread.
                try {
                    emitter.onNext(facade.listProducts(priceListId, pageIndex, pageSize));
                    emitter.onComplete();
                } catch (Exception e) {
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
        }).subscribe(new Consumer<List<PriceProduct>>() {
            @Override
            public void accept(List<PriceProduct> list) throws Exception {
                getView().showProducts(list);
                // A full page means more rows may follow: with pageSize "20", 20 products set
                // hasMore true and 19 set it false; a total that is an exact multiple of the page
                // size needs one more request, which returns an empty page.
                getView().setHasMore(list.size() == Integer.valueOf(pageSize));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // getMessage may be null when the exception carries no message.
                getView().showLoadMoreError(e.getMessage());
            }
        });
    }

    public void loadDetail(final String priceListId) {
        Observable.create(new ObservableOnSubscribe<PriceList>() {

            @Override
            public void subscribe(ObservableEmitter<PriceList> emitter) throws Exception {
                try {
                    emitter.onNext(facade.getDetail(priceListId));
                    emitter.onComplete();
                } catch (Exception e) {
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
        }).subscribe(new Consumer<PriceList>() {
            @Override
            public void accept(PriceList priceList) throws Exception {
                getView().showDetail(priceList);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                getView().showLoadMoreError(e.getMessage());
            }
        });
    }

    /**
     * Every callback is made on the main thread, after observeOn.
     */
    public interface PriceListDetailsView {
        void showDetail(PriceList priceList);

        void showProducts(List<PriceProduct> products);

        void setHasMore(boolean hasMore);

        void showLoadMoreError(String error);
    }
}
