/*
 * Claims one customer from the public sea and keeps the screen and other listeners in step with
 * the result. claim runs the repository's follow-limit check on an io thread and shows a loading
 * dialog on subscribe. On completion it posts a customer UPDATE on RxBus, which
 * PublicSeaListPresenter turns into a reload on its next onResume. Then, on the main thread, it
 * hides the dialog, refreshes the view and posts an EventBus message. A failure hides the dialog
 * and shows either the prompt exception's own dialog or the error text as a toast.
 */
package com.talnodex.hqcrm.publicsea.presenter;

import android.support.v4.app.FragmentActivity;

import com.talnodex.base.Event;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.customer.data.loader.CustomerStringLoader;
import com.talnodex.fromcrm.error.CrmPromptException;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.publicsea.repository.PublicSeaRepositoryFacade;
import com.talnodex.hqcrm.publicsea.ui.PublicSeaView;
import com.talnodex.hqcrm.rx.RxBus;
import com.talnodex.messages.EventBusObject;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PublicSeaClaimPresenter extends MvpPresenter<PublicSeaView> {

    private PublicSeaRepositoryFacade repository;

    public PublicSeaClaimPresenter(PublicSeaView view) {
        attach(view);
        repository = CrmFactory.getPublicSeaRepository();

    }

    public void claim(final String customerId) {
        // Completion of checkFollowLimit is treated as a successful claim. doOnComplete sits
        // before observeOn, so the RxBus post runs on the io thread before the main-thread
        // subscriber runs. doOnSubscribe sits after subscribeOn, so the loading dialog is shown on
        // the thread that calls claim.
        repository.checkFollowLimit(customerId)
                // 认领成功时
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // 通知客户数据已更新
                        RxBus.getInstance().post(new CustomerStringLoader(Event.EventType.UPDATE, customerId));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(createLoadingConsumer())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        getView().dismissLoading();
                        getView().refreshView();
                        EventBus.getDefault().post(new EventBusObject(1029));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        getView().dismissLoading();
                        if (e instanceof CrmPromptException) {
                            ((CrmPromptException) e).show((FragmentActivity) getActivity2());
                        } else {
                            getView().showToast(e.getMessage());
                        }
                    }
                });
    }

    private Consumer<Disposable> createLoadingConsumer() {
        return new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                getView().showLoadingDialog();
            }
        };
    }

}
