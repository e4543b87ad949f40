/*
 * Connects the home list view to HomeListModel: it attaches the view and creates the model on
 * construction, turns each model delivery into a view update on the UI thread, and after a
 * subscription save stores the returned setting and reloads the list.
 */
package com.talnodex.homepage.homepagelist;

import com.talnodex.base.callback.ResultCallback;
import com.talnodex.homepage.data.manager.HomeDataManager;
import com.talnodex.homepage.data.entity.HomePageCard;
import com.talnodex.homepage.data.entity.SubscriptionItem;
import com.talnodex.homepage.data.entity.SubscriptionSetting;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.work.entity.WorkItem;

import java.util.List;

/**
 * 描述: 工作tab首页
 */

public class HomeListPresenter extends BasePresenter<HomeListContract.View> {

    /**
     * One model per presenter, holding the remembered code lists that decide what load rebuilds.
     */
    private final HomeListModel model;

    public HomeListPresenter(HomeListContract.View view) {
        attachView(view);
        model = new HomeListModel();
    }

    /**
     * Each model callback posts to the UI thread before touching the view. onLoadComplete runs in all
     * three, so whichever list arrives first dismisses the loading state.
     */
    public void loadHomeList() {
        model.load(new HomeListModel.DataCallback<SubscriptionItem>() {
            @Override
            public void onLoaded(final List<SubscriptionItem> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().onSubscriptionLoaded(data);
                        getView().onLoadComplete();
                    }
                });
            }
        }, new HomeListModel.DataCallback<WorkItem>() {
            @Override
            public void onLoaded(final List<WorkItem> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Not reached on a load where the work codes are unchanged.
                        getView().onWorkItemsLoaded(data);
                        getView().onLoadComplete();
                    }
                });
            }
        }, new HomeListModel.DataCallback<HomePageCard>() {
            @Override
            public void onLoaded(final List<HomePageCard> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Can run twice per load: once with the cards as they stand and again
                        // after the card fetch answers.
                        getView().onCardsLoaded(data);
                        getView().onLoadComplete();
                    }
                });
            }
        });

    }

    /**
     * Makes the next loadHomeList rebuild the cards, because the model then sees an empty
     * remembered card list.
     */
    public void clearCache() {
        model.clearCache();
    }

    public void saveSubscription() {
        model.saveSubscription(new ResultCallback<SubscriptionSetting>() {
            @Override
            public void onSuccess(final SubscriptionSetting data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The setting is stored in HomeDataManager first, since the reload reads
                        // its subscriptions from there.
                        HomeDataManager.getInstance().saveSetting(data);
                        loadHomeList();
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }
}
