package com.talnodex.im.phone_contact.invite;

import android.content.Context;

import com.google.gson.JsonElement;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.db.entity.InviteContact;
import com.talnodex.im.phone_contact.PhoneContactHelper;
import com.talnodex.im.phone_contact.PhoneContactInviteRequest;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;
import java.util.Set;

/**
 * Drives the contact import screen. It loads device contacts on a background thread, keeps only
 * those whose numbers are not employee numbers, marks the ones already invited and hands the list
 * to the view on the main thread. Invitations go through PhoneContactInviteRequest, and both
 * success and failure are posted back to the main thread only while a view is attached. Each
 * operation shows the view's loading state first and dismisses it when a result is delivered.
 */
public class PhoneContactImportPresenter extends MvpPresenter<PhoneContactImportContract.PhoneContactImportView> {

    private Context context;
    private PhoneContactInviteRequest inviteRequest;
    private PhoneContactHelper helper;

    public PhoneContactImportPresenter(Context context) {
        this.context = context;
        inviteRequest = new PhoneContactInviteRequest();
        helper = new PhoneContactHelper();
    }

    /**
     * The progress dialog shown here is dismissed by dismissLoading before the list is delivered,
     * or when loading fails.
     */
    public void loadContacts() {
        getView().showLoading();
        Observable.create(new ObservableOnSubscribe<List<InviteContact>>() {
            @Override
            public void subscribe(ObservableEmitter<List<InviteContact>> e) throws Exception {
                // Runs on an io thread, so reading contacts and employee numbers stays off the
                // main thread.
                List<InviteContact> contacts = helper.loadContacts(context);
                final Set<String> existingNumbers = helper.getExistingPhones();
                List<InviteContact> filterResult = helper.filter(contacts, new PhoneContactHelper.PhoneContactFilter() {
                    @Override
                    public boolean accept(InviteContact contact) {
                        // Numbers are compared as read from the device, so a contact is dropped
                        // only on an exact match with an employee tel.
                        return !existingNumbers.contains(contact.getPhoneNumber());
                    }
                });
                // Marking happens after filtering, so only the contacts that remain are checked
                // against the invited set.
                helper.markInvited(filterResult);
                // Emits the whole filtered list once, then completes.
                e.onNext(filterResult);
                e.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<InviteContact>>() {
                    @Override
                    public void accept(List<InviteContact> contacts) throws Exception {
                        getView().dismissLoading();
                        getView().showContacts(contacts);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On error the loading state is cleared and no list is shown, so the
                        // screen keeps its previous contents.
                        getView().dismissLoading();
                    }
                });
    }

    /**
     * Sends one invitation. The contact object is captured so the view can update that same entry
     * when the result arrives.
     */
    public void invite(final InviteContact contact, String departmentCode) {
        getView().showLoading();
        inviteRequest.sendInvite(contact, departmentCode, new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object response, String headers) {
                // The response is cast to HttpResponse<JsonElement>; its status string is what
                // onInviteResult branches on.
                handleSuccess((HttpResponse<JsonElement>) response, headers);
            }

            protected void handleSuccess(final HttpResponse<JsonElement> response, String headers) {
                // Results that arrive after the view detaches are dropped, including the loading
                // dismissal.
                if (isViewAttached()) {
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().dismissLoading();
                            getView().onInviteResult(contact, response.getStatus());
                        }
                    });

                }
            }

            @Override
            protected void onFailure(final int responseCode, boolean throwable, final String error) {
                if (isViewAttached()) {
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().dismissLoading();
                            getView().onInviteFailure(contact, responseCode, error);
                        }
                    });

                }
            }
        });
    }


}
