/*
 * Posts the phone number and an already encoded password to the login URL and routes the answer to
 * one LoginCallback method per result code. The callback gets onRequestStart with the handle once
 * the post is queued, then onRequestFinish when the answer comes, and only then the outcome hook.
 * Success carries a BindResult, the enterprise-related codes carry a LoginError read from data,
 * and the message-only codes pass the server's desc.
 */
package com.talnodex.net.user.request;

import android.content.Context;

import com.google.gson.JsonElement;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.talnodex.net.user.entity.BindResult;
import com.talnodex.net.user.entity.LoginError;
import com.talnodex.template.Config;

import org.json.JSONObject;

/**
 * The password login: sends the phone number and the encoded password and tells the callback
 * which outcome the server answered.
 */
public class LoginRequest {

    public static RequestHandle login(Context context, String phoneNumber, String encodedPassword, final LoginCallback callback) {
        RequestParams params = new RequestParams();
        params.put("telPhone", phoneNumber);
        // The password is sent as given, unlike JoinRequestApi and UserRegisterApi, which encode
        // it themselves.
        params.put("password", encodedPassword);
        RequestHandle handle = LoginCalls.post(context, Config.getLoginUrl(), params, new LoginCalls.Answer() {
            @Override
            public void onAnswer(String result, String desc, JsonElement data) {
                // Runs before any outcome hook on every answer, including a network error, so a
                // screen can end its progress state in one place.
                callback.onRequestFinish(null);
                if (LoginCalls.SUCCESS.equals(result)) {
                    BindResult bindResult = LoginCalls.read(data, BindResult.class);
                    // The enterprise name comes from the BindResult. With null data, read returns
                    // an empty object, so bindResult is non-null but the name is then null.
                    callback.onLoginSuccess(bindResult.getEntName(), bindResult);
                } else if (LoginCalls.LOGIN_FAILED.equals(result)) {
                    callback.onLoginFailed(desc);
                } else if (LoginCalls.ACCOUNT_NOT_EXIST.equals(result)) {
                    callback.onAccountNotExist();
                } else if (LoginCalls.ACCOUNT_CONFLICT.equals(result)) {
                    callback.onAccountConflict();
                } else if (LoginCalls.NO_ENTERPRISE.equals(result)) {
                    callback.onNoEnterprise(LoginCalls.read(data, LoginError.class));
                } else if (LoginCalls.SELECT_ENTERPRISE.equals(result)) {
                    callback.onSelectEnterprise(LoginCalls.read(data, LoginError.class));
                } else if (LoginCalls.INVITED.equals(result)) {
                    callback.onInvited(LoginCalls.read(data, LoginError.class));
                } else if (LoginCalls.ENTERPRISE_NOT_FOUND.equals(result)) {
                    callback.onEnterpriseNotFound(LoginCalls.read(data, LoginError.class));
                } else if (LoginCalls.ENTERPRISE_UNAVAILABLE.equals(result)) {
                    callback.onEnterpriseUnavailable(LoginCalls.read(data, LoginError.class));
                } else if (LoginCalls.ACCOUNT_ERROR.equals(result)) {
                    callback.onAccountError(desc);
                } else if (LoginCalls.PROMPT.equals(result)) {
                    // A PROMPT answer may carry the change-password address as a bare JSON string
                    // in data. Any other shape of data, such as an object, gives null.
                    callback.onPrompt(desc, data != null && data.isJsonPrimitive() ? data.getAsString() : null);
                } else {
                    // Unlisted codes such as 11 to 13 land here, as does the null result of a
                    // network error or an unreadable body, where desc is the network-failure text.
                    callback.onOtherError(desc);
                }
            }
        });
        // Runs after post has returned, because the hook needs the handle. The enterprise and
        // extra-data arguments are null here and newSignUp is false.
        callback.onRequestStart(null, null, handle, false);
        return handle;
    }

    /** The outcomes of a password login. The request hooks do nothing unless overridden. */
    public abstract static class LoginCallback {

        public void onRequestStart(String enterprise, JSONObject more, RequestHandle requestHandle, boolean newSignUp) {
        }

        public void onCancel(String enterprise, RequestHandle requestHandle) {
        }

        public void onRequestFinish(String enterprise) {
        }

        public abstract void onLoginSuccess(String enterprise, BindResult bindResult);

        public abstract void onLoginFailed(String message);

        public abstract void onAccountNotExist();

        public abstract void onAccountConflict();

        public abstract void onNoEnterprise(LoginError loginError);

        public abstract void onSelectEnterprise(LoginError loginError);

        public abstract void onInvited(LoginError loginError);

        public abstract void onEnterpriseNotFound(LoginError loginError);

        public abstract void onEnterpriseUnavailable(LoginError loginError);

        public abstract void onAccountError(String message);

        public abstract void onPrompt(String message, String changePasswordUrl);

        public abstract void onOtherError(String message);
    }
}
