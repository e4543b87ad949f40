/*
 * Drives a price list edit screen: it loads the list's detail and pages of its products, validates
 * and saves the list as new or modified, and deletes it. Each operation wraps one blocking facade
 * call in an Observable on the io scheduler and reports to a PriceListView on the main thread.
 * Save and delete share the same loading, result and error consumers, so the view shows loading
 * while either one runs and gets its Boolean result through onSaveFinished. save calls the facade
 * only after validate passes, and validate may rewrite a product price of "." to "0" before the
 * list is sent.
 */
package com.talnodex.hqcrm.price.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnodex.util.NumberParser;
import com.talnodex.hqcrm.crmcommon.presenter.SearchBasePresenter;
import com.talnodex.hqcrm.price.facade.PriceEditFacade;
import com.talnodex.hqcrm.price.facade.ProductPriceFacade;
import com.talnodex.hqcrm.price.model.PriceList;
import com.talnodex.hqcrm.price.model.PriceProduct;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

public class PriceListPresenter3 extends SearchBasePresenter<PriceListPresenter3.PriceListView> {

    /**
     * editFacade is used to list products, add, modify and delete; productFacade is used here only
     * to fetch the detail.
     */
    PriceEditFacade editFacade = new PriceEditFacade();
    ProductPriceFacade productFacade = new ProductPriceFacade();

    public void loadDetail(final String priceId) {
        Observable.create(new ObservableOnSubscribe<PriceList>() {

            @Override
            public void subscribe(ObservableEmitter<PriceList> emitter) throws Exception {
                try {
                    emitter.onNext(productFacade.getDetail(priceId));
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
     * Each successful page is appended through addProducts, and the footer is hidden when the load
     * completes and also when it fails.
     */
    public void loadProducts(final String priceListId, final String pageIndex, final String pageSize) {
        Observable.create(new ObservableOnSubscribe<List<PriceProduct>>() {

            @Override
            public void subscribe(ObservableEmitter<List<PriceProduct>> emitter) throws Exception {
                try {
                    emitter.onNext(editFacade.listProducts(priceListId, pageIndex, pageSize));
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doOnComplete runs before the downstream onComplete, after addProducts
                        // has already received the page.
                        getView().hideFooter();
                    }
                }).subscribe(new Consumer<List<PriceProduct>>() {
            @Override
            public void accept(List<PriceProduct> list) throws Exception {
                getView().addProducts(list);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // hideFooter is called here too because doOnComplete does not run when the load
                // fails.
                getView().hideFooter();
                getView().showLoadMoreError(e.getMessage());
            }
        });
    }

    public void save(PriceList priceList, boolean add) {
        // validate returns true on failure, so the save runs only when it returns false; on a
        // failed check the view has already been told what to fix and nothing is sent.
        if (!validate(priceList)) {
            saveObservable(priceList, add)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(showLoadingAction())
                    .doAfterTerminate(hideLoadingAction())
                    .subscribe(handleSaveResult(), handleError());
        }
    }

    // Returns true when the price list fails validation; the view is told which part is wrong.
    private boolean validate(PriceList priceList) {
        // The checks stop at the first rule that fails, in the order name, scope, products, then
        // each product's price, so the view gets at most one error per call.
        boolean notValid = false;
        // getName() must not be null, because toString is called on it.
        if (TextUtils.isEmpty(priceList.getName().toString())) {
            getView().onNameError();
            notValid = true;
        } else if (priceList.getScopeList() == null || priceList.getScopeList().size() == 0) {
            getView().onRangeError();
            notValid = true;
        } else if (priceList.getProducts() == null || priceList.getProducts().size() == 0) {
            getView().onProductError();
            notValid = true;
        } else {
            List<PriceProduct> products = priceList.getProducts();
            // The loop stops at the first bad product; products before it may already have had "."
            // rewritten to "0".
            for (int i = 0; i < products.size(); i++) {
                if (TextUtils.isEmpty(products.get(i).getPrice())) {
                    getView().onEmptyPrice(products.get(i), i);
                    notValid = true;
                    break;
                } else if (products.get(i).getPrice().equals(".")) {
                    // A lone decimal point becomes "0" in the product itself, so both the parse
                    // below and the saved price see zero.
                    products.get(i).setPrice("0");
                }
                // Only a parsed value below zero fails; zero passes, and the loop stops with the
                // failing product and its index.
                if (NumberParser.parseDouble(products.get(i).getPrice()) < 0) {
                    getView().onNegativePrice(products.get(i), i);
                    notValid = true;
                    break;
                }
            }
        }

        return notValid;
    }

    @NonNull
    private Consumer<Disposable> showLoadingAction() {
        return new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                getView().showLoading2();
            }
        };
    }

    @NonNull
    private Action hideLoadingAction() {
        return new Action() {
            @Override
            public void run() throws Exception {
                getView().hideLoading3();
            }
        };
    }

    @NonNull
    private Consumer<Boolean> handleSaveResult() {
        return new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // For save the Boolean is the result of addPrice or modifyPrice; for delete it is
                // the result of deletePrice, and both arrive through this same callback.
                getView().onSaveFinished(aBoolean);
            }
        };
    }

    @NonNull
    private Consumer<Throwable> handleError() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                getView().hideLoading3();
                getView().showLoadMoreError(e.getMessage());
            }
        };
    }

    private Observable<Boolean> saveObservable(final PriceList priceList, final boolean add) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    // add chooses addPrice for a new list and modifyPrice for an existing one; the
                    // list is sent as validate left it.
                    boolean result = add ? editFacade.addPrice(priceList) : editFacade.modifyPrice(priceList);
                    emitter.onNext(result);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    public void deletePrice(String priceId) {
        // Delete skips validation and reports through the same consumers as save.
        deletePriceObservable(priceId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(showLoadingAction())
                .doAfterTerminate(hideLoadingAction())
                .subscribe(handleSaveResult(), handleError());
    }

    private Observable<Boolean> deletePriceObservable(final String priceId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                try {
                    boolean result = editFacade.deletePrice(priceId);
                    emitter.onNext(result);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Validation callbacks and showLoading2 run on the thread that calls save or deletePrice; the
     * other callbacks arrive on the main thread.
     */
    public interface PriceListView {
        void showDetail(PriceList priceList);

        void addProducts(List<PriceProduct> products);

        void hideFooter();

        void showLoadMoreError(String error);

        void showLoading2();

        void hideLoading3();

        void onSaveFinished(Boolean b);

        void onNameError();

        void onRangeError();

        void onProductError();

        void onEmptyPrice(PriceProduct product, int position);

        void onNegativePrice(PriceProduct product, int position);
    }
}
