package com.talnodex.net.user.request;

import android.content.Context;

import com.google.gson.JsonElement;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.talnodex.template.Config;

/**
 * Asks the server what a phone's account is: none yet, registered (in this enterprise or another),
 * without an enterprise, waiting for or refused by the enterprise it applied to, or invited.
 */
public class AccountStatusApi {

    /** The phone's application to join an enterprise waits for the administrator. */
    public static final String APPLY_PENDING = "14";
    /** The phone's application to join an enterprise was refused. */
    public static final String APPLY_REJECTED = "15";

    public static RequestHandle checkAccountStatus(Context context, String phoneNumber, final AccountStatusCallback callback) {
        RequestParams params = new RequestParams();
        params.put("telPhone", phoneNumber);
        return LoginCalls.post(context, Config.getVerifyPhoneUrl(), params, new LoginCalls.Answer() {
            @Override
            public void onAnswer(String result, String desc, JsonElement data) {
                if (LoginCalls.ACCOUNT_NOT_EXIST.equals(result)) {
                    callback.onNotRegistered();
                } else if (LoginCalls.ACCOUNT_REGISTERED.equals(result)) {
                    callback.onRegistered();
                } else if (LoginCalls.SELECT_ENTERPRISE.equals(result)) {
                    callback.onRegisteredInOtherEnt();
                } else if (LoginCalls.REGISTERED_ELSEWHERE.equals(result)) {
                    callback.onAccountExists();
                } else if (LoginCalls.NO_ENTERPRISE.equals(result)) {
                    callback.onRegisteredWithoutEnt();
                } else if (APPLY_PENDING.equals(result)) {
                    callback.onEntApplyPending();
                } else if (APPLY_REJECTED.equals(result)) {
                    callback.onEntApplyRejected();
                } else if (LoginCalls.INVITED.equals(result)) {
                    callback.onInvitedByAdmin();
                } else if (LoginCalls.PROMPT.equals(result)) {
                    callback.onMessage(desc);
                } else {
                    callback.onFailure(desc);
                }
            }
        });
    }

    public interface AccountStatusCallback {
        void onRegistered();

        void onMessage(String message);

        void onNotRegistered();

        void onAccountExists();

        void onRegisteredWithoutEnt();

        void onEntApplyPending();

        void onEntApplyRejected();

        void onInvitedByAdmin();

        void onFailure(String msg);

        void onRegisteredInOtherEnt();
    }
}
