/*
 * Builds the action menu for the price list screen and loads pages of price lists through
 * PriceListFacade, reporting both to the same PriceListView. loadMenuItems needs an Activity,
 * which each menu action captures and uses to start its screen when the item is chosen. loadPrices
 * runs the fetch on the io scheduler, delivers to the main thread, and tells the view whether a
 * full page came back.
 */
package com.talnodex.hqcrm.price.presenter;

import android.app.Activity;

import com.talnodex.StringResolver;
import com.talnodex.deprecated._customernew.entity.ActionMenuItem;
import com.talnodex.hqcrm.crmcommon.presenter.SearchBasePresenter;
import com.talnodex.hqcrm.price.facade.PriceListFacade;
import com.talnodex.hqcrm.price.model.PriceList;
import com.talnodex.hqcrm.price.ui.PriceListCopyActivity;
import com.talnodex.hqcrm.price.ui.PriceListNewOrEditActivity;

import com.talnodex.mgm.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class PriceListPresenter2 extends SearchBasePresenter<PriceListPresenter2.PriceListView> {

    PriceListFacade facade = new PriceListFacade();

    public void loadMenuItems(final Activity activity) {
        // The order of the add calls sets the menu order: add first, then reuse.
        List<ActionMenuItem> menuItems = new ArrayList<>();
        // The Runnable runs only when the item is chosen, so the screen is started then and not
        // while the menu is built.
        menuItems.add(ActionMenuItem.create(StringResolver.resolve(R.string.price_list_add), R.drawable.pricelist_add, new Runnable() {
            @Override
            public void run() {
                PriceListNewOrEditActivity.start(activity);
            }
        }));
        menuItems.add(ActionMenuItem.create(activity.getString(R.string.price_list_reuse), R.drawable.pricelist_copy, new Runnable() {
            @Override
            public void run() {
                PriceListCopyActivity.startCopy(activity, 20);
            }
        }));
        // The view gets the menu once, after both items are in the list.
        getView().showMenuItems(menuItems);
    }

    /**
     * pageSize comes before pageIndex here and in the facade call; pageSize must parse as an
     * integer for the hasMore check.
     */
    public void loadPrices(final String customerCode, final String pageSize, final String pageIndex) {
        Observable.create(new ObservableOnSubscribe<List<PriceList>>() {

            @Override
            public void subscribe(ObservableEmitter<List<PriceList>> emitter) throws Exception {
                try {
                    emitter.onNext(facade.listPrices(customerCode, pageSize, pageIndex));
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
        }).subscribe(new Consumer<List<PriceList>>() {
            @Override
            public void accept(List<PriceList> list) throws Exception {
                getView().showPriceLists(list);
                // Example: with pageSize "15", 15 rows give hasMore true and 0 rows give false.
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
        void showMenuItems(List<ActionMenuItem> menuItems);

        void setHasMore(boolean hasMore);

        void showPriceLists(List<PriceList> priceLists);

        void showLoadMoreError(String error);
    }
}
