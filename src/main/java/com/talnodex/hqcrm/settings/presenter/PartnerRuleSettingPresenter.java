/*
 * Loads and saves partner rule configuration for a customer settings list. onRefresh fetches a
 * PartnerConfig and shows its key values. savePartners submits the edited ConfigItems, then toasts
 * success and finishes the screen. Both requests run on IO and deliver on the main thread. They
 * show the loading dialog on subscribe and dismiss it through doAfterTerminate, so it closes after
 * either outcome. The error handler only toasts the message.
 */
package com.talnodex.hqcrm.settings.presenter;

import com.talnodex.StringResolver;

import com.talnodex.hqcrm.crmcommon.presenter.SearchBasePresenter;
import com.talnodex.hqcrm.partner.api.PartnerServiceProxy;
import com.talnodex.hqcrm.partner.entity.PartnerConfig;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.hqcrm.settings.ui.CustomerSettingListView;

import com.talnodex.mgm.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PartnerRuleSettingPresenter extends
    SearchBasePresenter<CustomerSettingListView> {

    /**
     * One proxy per presenter, used by both onRefresh and savePartners.
     */
    PartnerServiceProxy partnerRepository = new PartnerServiceProxy();

    public PartnerRuleSettingPresenter(CustomerSettingListView s) {
        super(s);
    }

    @Override
    public void onRefresh() {
        // doAfterTerminate dismisses loading after the result or error has already been delivered
        // to the subscriber.
        partnerRepository.loadPartnerConfig().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(loadingConsumer()).doAfterTerminate(finishAction())
            .subscribe(new Consumer<PartnerConfig>() {
                @Override
                public void accept(PartnerConfig partnerConfig) throws Exception {
                    getView().showItems(partnerConfig.getKeyValues());
                }
            }, errorConsumer());
    }

    public void savePartners(List<ConfigItem> list) {
        // On success it shows a toast and finishes the screen. As in onRefresh, loading is hidden
        // through doAfterTerminate after either success or error.
        partnerRepository.savePartnerConfig(list).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(loadingConsumer())
            .doAfterTerminate(finishAction())
            .subscribe(new Action() {
                @Override
                public void run() throws Exception {
                    getView().showToast(StringResolver.getString(R.string.shezhichenggong));
                    getView().finish();
                }
            }, errorConsumer());
    }

    private Consumer<Disposable> loadingConsumer() {
        return new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // If the subscription is already disposed at subscribe time, no dialog is shown.
                if (!disposable.isDisposed()) {
                    getView().showLoadingDialog();
                }
            }
        };
    }

    private Action finishAction() {
        return new Action() {
            @Override
            public void run() throws Exception {
                // This is the single place where loading is dismissed for both the load and the
                // save flows.
                getView().dismissLoading();
            }
        };
    }

    /**
     * Only shows the error message. Loading is hidden separately by doAfterTerminate.
     */
    private Consumer<Throwable> errorConsumer() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                getView().showToast(throwable.getMessage());
            }
        };
    }
}
