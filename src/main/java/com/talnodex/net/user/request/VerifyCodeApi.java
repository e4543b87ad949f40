/*
 * Posts the phone and the typed code to the check-code URL, the same one PhoneVerifyApi uses. It
 * maps the answer onto a VerifyCodeCallback with one hook per result code instead of a plain pass
 * or fail. Only the final failure hook receives the server's desc.
 */
package com.talnodex.net.user.request;

import android.content.Context;

import com.google.gson.JsonElement;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.talnodex.template.Config;

/**
 * Checks with the server the verify code the user typed for a phone, and tells the callback what
 * the server answered about the code and the phone's account.
 */
public class VerifyCodeApi {

    public static RequestHandle verifyCode(Context context, String phoneNumber, String verifyCode, final VerifyCodeCallback callback) {
        RequestParams params = new RequestParams();
        params.put("telPhone", phoneNumber);
        params.put("verifyCode", verifyCode);
        return LoginCalls.post(context, Config.getCheckSmsCodeUrl(), params, new LoginCalls.Answer() {
            @Override
            public void onAnswer(String result, String desc, JsonElement data) {
                if (LoginCalls.SUCCESS.equals(result)) {
                    callback.onCodeVerified();
                } else if (LoginCalls.LOGIN_FAILED.equals(result)) {
                    // Result 1 is the code-mismatch answer; results 2 and 12 then tell whether the
                    // phone has an account.
                    callback.onCodeWrong();
                } else if (LoginCalls.ACCOUNT_NOT_EXIST.equals(result)) {
                    callback.onNotRegistered();
                } else if (LoginCalls.ACCOUNT_REGISTERED.equals(result)) {
                    callback.onAccountExists();
                } else if (LoginCalls.INVITED.equals(result)) {
                    callback.onInvitedByAdmin();
                } else {
                    // Unlisted codes and the null result of a network error end here; desc then
                    // holds the server's text or the network-failure string.
                    callback.onFailure(desc);
                }
            }
        });
    }

    public interface VerifyCodeCallback {
        void onCodeVerified();

        void onNotRegistered();

        void onAccountExists();

        void onCodeWrong();

        void onInvitedByAdmin();

        void onFailure(String msg);
    }
}
