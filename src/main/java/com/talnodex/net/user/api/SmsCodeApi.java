package com.talnodex.net.user.api;

import android.content.Context;

import com.google.gson.JsonElement;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.talnodex.net.user.request.LoginCalls;
import com.talnodex.template.Config;

/**
 * Asks the server to send a verify code to a phone, as a text message or (voice "1") as a call.
 * The type says what the code is for: "register" or "resetpw" (log in and set a new password).
 */
public class SmsCodeApi {

    public static RequestHandle send(Context context, String phoneNumber, String type, String voice, final SmsCodeCallback callback) {
        RequestParams params = new RequestParams();
        params.put("telPhone", phoneNumber);
        params.put("type", type);
        params.put("isVoice", voice);
        return LoginCalls.post(context, Config.getSendSmsCodeUrl(), params, new LoginCalls.Answer() {
            @Override
            public void onAnswer(String result, String desc, JsonElement data) {
                if (LoginCalls.SUCCESS.equals(result)) {
                    callback.onRequireCall();
                } else if (LoginCalls.REGISTERED_ELSEWHERE.equals(result)) {
                    callback.onRegisteredElsewhere();
                } else if (LoginCalls.ACCOUNT_REGISTERED.equals(result)) {
                    callback.onAccountRegistered();
                } else {
                    callback.onNotAllowed();
                }
            }
        });
    }

    public interface SmsCodeCallback {
        /** The code is on its way. */
        void onRequireCall();

        void onRegisteredElsewhere();

        void onAccountRegistered();

        void onNotAllowed();
    }
}
