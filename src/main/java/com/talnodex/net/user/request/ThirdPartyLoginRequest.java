/*
 * Posts a third-party account id and platform type to the fast-login URL and dispatches the answer
 * to a ThirdPartyLoginCallback, using the password login's result codes. onRequestFinish comes
 * first on every answer, then exactly one outcome hook. Success carries a LoginUser, the
 * enterprise-related codes a LoginError read from data, and the rest the server's desc.
 */
package com.talnodex.net.user.request;

import android.content.Context;

import com.google.gson.JsonElement;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.talnodex.net.user.entity.LoginError;
import com.talnodex.net.user.entity.LoginUser;
import com.talnodex.template.Config;

/**
 * The login with a third-party platform's account: sends the platform's user id and the platform
 * type and tells the callback which outcome the server answered.
 */
public class ThirdPartyLoginRequest {

    public static RequestHandle login(Context context, String account, String type, final ThirdPartyLoginCallback callback) {
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("type", type);
        // There is no onRequestStart hook here, so the caller gets the handle only through the
        // return value.
        return LoginCalls.post(context, Config.getFastLoginUrl(), params, new LoginCalls.Answer() {
            @Override
            public void onAnswer(String result, String desc, JsonElement data) {
                callback.onRequestFinish(null);
                if (LoginCalls.SUCCESS.equals(result)) {
                    LoginUser loginUser = LoginCalls.read(data, LoginUser.class);
                    // The server's desc is passed as the message here, not the enterprise name as
                    // in the password login. The enterprise stays readable from the LoginUser
                    // fields.
                    callback.onLoginSuccess(desc, loginUser);
                } else if (LoginCalls.ACCOUNT_NOT_EXIST.equals(result)) {
                    // No separate branch exists for LOGIN_FAILED, so result 1 ends in the final
                    // else like any other unlisted code.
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
                    // The change-password address is taken only when data is a JSON primitive;
                    // otherwise null is passed.
                    callback.onPrompt(desc, data != null && data.isJsonPrimitive() ? data.getAsString() : null);
                } else {
                    // Catches unlisted codes and the null result of a network error or unreadable
                    // body, where desc holds the network-failure text.
                    callback.onLoginFailed(desc);
                }
            }
        });
    }

    /** The outcomes of a third-party login. The request hook does nothing unless overridden. */
    public abstract static class ThirdPartyLoginCallback {

        public void onRequestFinish(String enterprise) {
        }

        public abstract void onAccountNotExist();

        public abstract void onLoginSuccess(String message, LoginUser loginUser);

        public abstract void onAccountConflict();

        public abstract void onNoEnterprise(LoginError loginError);

        public abstract void onSelectEnterprise(LoginError loginError);

        public abstract void onInvited(LoginError loginError);

        public abstract void onEnterpriseNotFound(LoginError loginError);

        public abstract void onEnterpriseUnavailable(LoginError loginError);

        public abstract void onAccountError(String message);

        public abstract void onPrompt(String message, String changePasswordUrl);

        public abstract void onLoginFailed(String message);
    }
}
