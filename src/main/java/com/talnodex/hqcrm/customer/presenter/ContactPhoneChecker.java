/*
 * Decides whether a contact phone value may be used before running a follow-up action. When the
 * local switch hqcrm_contactphonenorepeat is "1", it asks the customer API whether the value
 * repeats. The request runs on an io thread and the answer is handled on the main thread. With the
 * switch in any other state, onPass runs at once. With the switch on, onPass runs later or not at
 * all, so callers can't rely on it having run when runWithConfirm returns.
 */
package com.talnodex.hqcrm.customer.presenter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import com.talnodex.StringResolver;
import com.talnodex.customer.contacts.callback.ContactOperation;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.customer.datasource.CustomerApiWrapper;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;

import com.talnodex.mgm.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ContactPhoneChecker implements ContactOperation {
    /**
     * Each checker gets its customer API from the factory when it is created.
     */
    CustomerApiWrapper repo = CrmFactory.getCustomerApi();

    @Override
    public void runWithConfirm(final FragmentActivity activity, String objId, String value, final Runnable onPass) {
        // "1".equals tolerates a missing setting: null or any value other than "1" turns the check
        // off.
        boolean noRepeat = "1".equals(new LocalSettingsStore().getSwitch("hqcrm_contactphonenorepeat"));
        if (noRepeat) {
            String type, id;
            // A null or empty objId sends type "0" with an empty id, as for a contact not yet
            // saved. Otherwise type is "1" and the id is passed on. For example, objId "c42" gives
            // type "1" and id "c42".
            if (TextUtils.isEmpty(objId)) {
                type = "0";
                id = "";
            } else {
                type = "1";
                id = objId;
            }
            // The phone value itself goes out as the third argument, whichever type is chosen.
            repo.getCustomerExtra(type, id, value)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(new Consumer<JsonObject>() {
                        @Override
                        public void accept(JsonObject jsonObject) throws Exception {
                            // A response without isRepeat goes to the failure alert below.
                            if (jsonObject.get("isRepeat") == null) {
                                throw new IllegalStateException(StringResolver.getString(R.string.return_erro));
                            }
                        }
                    })
                    .subscribe(new Consumer<JsonObject>() {
                        @Override
                        public void accept(JsonObject jsonObject) throws Exception {
                            // Only "1" counts as a repeat. The alert's confirm does nothing, so
                            // onPass never runs for a repeated phone.
                            if (jsonObject.get("isRepeat").getAsString().equals("1")) {
                                LoadingDialog.from(activity)
                                        .showAlert(null, StringResolver.getString(R.string.kehulianxirenchongfu), StringResolver.getString(R.string.wozhidaole), new LoadingDialog.DialogCallback() {
                                            @Override
                                            public void onConfirm() {
                                            }
                                        });
                            } else {
                                onPass.run();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // Failures are shown in an alert; onPass does not run when the check
                        // itself fails.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Falls back to the generic error text when the throwable carries no
                            // message. This covers the missing-isRepeat case above, which uses
                            // that same text.
                            String message = TextUtils.isEmpty(throwable.getMessage()) ? StringResolver.getString(R.string.return_erro) : throwable.getMessage();
                            LoadingDialog.from(activity)
                                    .showAlert(null, message, StringResolver.getString(R.string.wozhidaole), new LoadingDialog.DialogCallback() {
                                        @Override
                                        public void onConfirm() {
                                        }
                                    });
                        }
                    });
        } else {
            onPass.run();
        }
    }
}
