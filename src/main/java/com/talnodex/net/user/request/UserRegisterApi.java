/*
 * Builds the registration request from the phone, the PasswordEncoder-encoded password and the
 * verify code, adding the enterprise and invite codes only when non-null. It posts the request to
 * the register URL and maps the result code onto a RegisterCallback. Success reads data into a
 * RegisterResult; the other hooks take no arguments, so the server's desc is not passed on.
 */
package com.talnodex.net.user.request;

import android.content.Context;

import com.google.gson.JsonElement;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.talnodex.lib.common.utils.PasswordEncoder;
import com.talnodex.net.user.entity.RegisterResult;
import com.talnodex.template.Config;

/**
 * Registers an account for a phone with the verify code the server sent to it and the password
 * (sent encoded); an enterprise code and an invite code go along when given.
 */
public class UserRegisterApi {

    /** The registration data could not be read by the server. */
    public static final String DATA_FORMAT_ERROR = "14";

    public static RequestHandle register(Context context, String phoneNumber, String password, String verifyCode,
                                         String enterpriseCode, String inviteCode, final RegisterCallback callback) {
        RequestParams params = new RequestParams();
        params.put("telPhone", phoneNumber);
        params.put("password", PasswordEncoder.encode(password));
        params.put("verifyCode", verifyCode);
        if (enterpriseCode != null) {
            params.put("entCode", enterpriseCode);
        }
        if (inviteCode != null) {
            params.put("inviteCode", inviteCode);
        }
        return LoginCalls.post(context, Config.getRegisterUserUrl(), params, new LoginCalls.Answer() {
            @Override
            public void onAnswer(String result, String desc, JsonElement data) {
                if (LoginCalls.SUCCESS.equals(result)) {
                    callback.onSuccess(LoginCalls.read(data, RegisterResult.class));
                } else if (LoginCalls.ACCOUNT_REGISTERED.equals(result)) {
                    callback.onAccountExists();
                } else if (LoginCalls.REGISTERED_ELSEWHERE.equals(result)) {
                    callback.onAccountExistsElsewhere();
                } else if (LoginCalls.LOGIN_FAILED.equals(result)) {
                    // Result 1, which the login calls use for a password or code mismatch, means
                    // here that the verify code did not match.
                    callback.onVerifyCodeError();
                } else if (DATA_FORMAT_ERROR.equals(result)) {
                    // Code 14 is local to this call; AccountStatusApi reads the same value as a
                    // pending enterprise application, so its meaning depends on which URL
                    // answered.
                    callback.onDataFormatError();
                } else {
                    // Also reached on a network error or unreadable body, whose null result
                    // matches no code.
                    callback.onFailed();
                }
            }
        });
    }

    public interface RegisterCallback {
        void onSuccess(RegisterResult registerResult);

        void onAccountExists();

        void onAccountExistsElsewhere();

        void onVerifyCodeError();

        void onDataFormatError();

        void onFailed();
    }
}
