/*
 * Posts the phone number and the typed code to the check-code URL and reduces the server's answer
 * to two outcomes: onSuccess only for the SUCCESS result code, and onFailure for every other code.
 */
package com.talnodex.net.user.api;

import android.content.Context;

import com.google.gson.JsonElement;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.talnodex.net.user.request.LoginCalls;
import com.talnodex.template.Config;

/**
 * Checks with the server that a verify code is the one it sent to the phone.
 */
public class PhoneVerifyApi {

    public static RequestHandle verify(Context context, String phoneNumber, String verifyCode, final PhoneVerifyCallback callback) {
        RequestParams params = new RequestParams();
        params.put("telPhone", phoneNumber);
        params.put("verifyCode", verifyCode);
        return LoginCalls.post(context, Config.getCheckSmsCodeUrl(), params, new LoginCalls.Answer() {
            @Override
            public void onAnswer(String result, String desc, JsonElement data) {
                // A network error or a body that is not an envelope reaches here with a null
                // result, so it also ends in onFailure. VerifyCodeApi posts to the same URL but
                // tells the other codes apart.
                if (LoginCalls.SUCCESS.equals(result)) {
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }
        });
    }

    public interface PhoneVerifyCallback {
        void onSuccess();

        void onFailure();
    }
}
