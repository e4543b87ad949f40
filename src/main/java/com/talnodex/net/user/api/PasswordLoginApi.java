/*
 * Posts the phone number, encoded password and verify code through LoginCalls.post and routes the
 * server's result code to one LoginCallback method. The checks run in order against the LoginCalls
 * constants, so the first match wins. Codes that none of them match end in onFailure with the
 * server's description.
 */
package com.talnodex.net.user.api;

import android.content.Context;

import com.google.gson.JsonElement;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.talnodex.lib.common.utils.PasswordEncoder;
import com.talnodex.net.user.entity.LoginError;
import com.talnodex.net.user.entity.LoginResult;
import com.talnodex.net.user.request.LoginCalls;
import com.talnodex.template.Config;

/**
 * The verify-code login: with the code the server sent to the phone, sets the account's new
 * password (sent encoded) and logs in.
 */
public class PasswordLoginApi {

    public static RequestHandle login(Context context, String phoneNumber, String password, String verifyCode, final LoginCallback callback) {
        RequestParams params = new RequestParams();
        params.put("telPhone", phoneNumber);
        // The password leaves the device only in the form PasswordEncoder gives it.
        params.put("password", PasswordEncoder.encode(password));
        params.put("verifyCode", verifyCode);
        return LoginCalls.post(context, Config.getVerificationCodeLoginUrl(), params, new LoginCalls.Answer() {
            @Override
            public void onAnswer(String result, String desc, JsonElement data) {
                if (LoginCalls.SUCCESS.equals(result)) {
                    // This call has no browser url to give, so onLoginSuccess always gets null for
                    // it here.
                    callback.onLoginSuccess(null, LoginCalls.read(data, LoginResult.class));
                } else if (LoginCalls.LOGIN_FAILED.equals(result)) {
                    callback.onCodeError();
                } else if (LoginCalls.ACCOUNT_NOT_EXIST.equals(result)) {
                    callback.onAccountNotFound();
                } else if (LoginCalls.ACCOUNT_CONFLICT.equals(result)) {
                    callback.onAccountNotAllowed();
                } else if (LoginCalls.NO_ENTERPRISE.equals(result)) {
                    // The four enterprise cases each parse the answer's data as a LoginError, so
                    // their callbacks get the fields the server sent with the code.
                    callback.onNoEnterprise(LoginCalls.read(data, LoginError.class));
                } else if (LoginCalls.SELECT_ENTERPRISE.equals(result)) {
                    callback.onNeedRedirect(LoginCalls.read(data, LoginError.class));
                } else if (LoginCalls.ENTERPRISE_NOT_FOUND.equals(result)) {
                    callback.onEnterpriseExpired(LoginCalls.read(data, LoginError.class));
                } else if (LoginCalls.ENTERPRISE_UNAVAILABLE.equals(result)) {
                    callback.onEnterpriseDisabled(LoginCalls.read(data, LoginError.class));
                } else if (LoginCalls.ACCOUNT_ERROR.equals(result)) {
                    // An account error passes on only the server's description text.
                    callback.onMessage(desc);
                } else if (LoginCalls.PROMPT.equals(result)) {
                    // The description becomes the dialog title. The content is the data's text
                    // only when the data is a JSON primitive, and null otherwise.
                    callback.onDialog(desc, data != null && data.isJsonPrimitive() ? data.getAsString() : null);
                } else {
                    callback.onFailure(desc);
                }
            }
        });
    }

    /**
     * Each answer reaches one of these methods through the else-if chain in login.
     */
    public interface LoginCallback {
        void onLoginSuccess(String browserUrl, LoginResult loginResult);

        void onAccountNotFound();

        void onAccountNotAllowed();

        void onNoEnterprise(LoginError loginError);

        void onNeedRedirect(LoginError loginError);

        void onEnterpriseExpired(LoginError loginError);

        void onEnterpriseDisabled(LoginError loginError);

        void onCodeError();

        void onMessage(String message);

        void onDialog(String title, String content);

        void onWarning(String message);

        void onFailure(String message);
    }
}
