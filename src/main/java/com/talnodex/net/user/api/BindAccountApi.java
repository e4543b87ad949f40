/*
 * Sends the bind request through LoginCalls.post and maps the server's result code onto one
 * callback method. bind fills the four parameters, posts them to the bind url and returns the
 * handle of the running request. The answer is matched against the LoginCalls result constants in
 * turn.
 */
package com.talnodex.net.user.api;

import android.content.Context;

import com.google.gson.JsonElement;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.talnodex.net.user.entity.BindResult;
import com.talnodex.net.user.request.LoginCalls;
import com.talnodex.template.Config;

/**
 * Binds a third-party platform account to the user's phone, checked with the verify code the
 * server sent to it, and logs the user in with the account the phone belongs to.
 */
public class BindAccountApi {

    public static RequestHandle bind(Context context, String phoneNumber, String platformAccount, String verifyCode,
                                     final String platformType, final BindAccountCallback callback) {
        RequestParams params = new RequestParams();
        params.put("telPhone", phoneNumber);
        params.put("account", platformAccount);
        params.put("verifyCode", verifyCode);
        params.put("type", platformType);
        return LoginCalls.post(context, Config.getBindTelPhoneUrl(), params, new LoginCalls.Answer() {
            @Override
            public void onAnswer(String result, String desc, JsonElement data) {
                if (LoginCalls.SUCCESS.equals(result)) {
                    // Only on success is the data parsed, as a BindResult, and passed on with the
                    // platform type given in.
                    callback.onSuccess(platformType, LoginCalls.read(data, BindResult.class));
                } else if (LoginCalls.LOGIN_FAILED.equals(result)) {
                    // The shared LoginCalls codes take meanings of their own here: a failed login
                    // means a wrong code, and a missing account means the phone is not bound.
                    callback.onWrongCode();
                } else if (LoginCalls.ACCOUNT_NOT_EXIST.equals(result)) {
                    callback.onPhoneNotBound();
                } else if (LoginCalls.ACCOUNT_CONFLICT.equals(result)) {
                    callback.onAlreadyBound();
                } else if (LoginCalls.REGISTERED_ELSEWHERE.equals(result)) {
                    callback.onAccountBoundElsewhere();
                } else {
                    // Any result code not matched above counts as a data error.
                    callback.onDataError();
                }
            }
        });
    }

    public interface BindAccountCallback {
        void onSuccess(String platformType, BindResult bindResult);

        void onPhoneNotBound();

        void onAccountBoundElsewhere();

        void onWrongCode();

        void onDataError();

        void onAlreadyBound();
    }
}
