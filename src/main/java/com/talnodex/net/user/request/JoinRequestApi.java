/*
 * Builds the join request from the phone, name, enterprise code, optional invite code, remark and
 * the password run through PasswordEncoder, posts it, and turns the result code into one
 * JoinRequestCallback call. SUCCESS reads data as a RegisterResult, for a registration whose
 * application was filed. INVITED reads data as a BindResult, for a user who went straight in. The
 * other handled codes report an existing account, an account already in the enterprise, an unknown
 * enterprise code or an unavailable enterprise.
 */
package com.talnodex.net.user.request;

import android.content.Context;

import com.google.gson.JsonElement;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.talnodex.lib.common.utils.PasswordEncoder;
import com.talnodex.net.user.entity.BindResult;
import com.talnodex.net.user.entity.RegisterResult;
import com.talnodex.template.Config;

/**
 * Registers the phone's account and applies with it to join an enterprise, with the user's name,
 * a remark on who they are and the password (sent encoded). A valid invite code lets the user in
 * at once; without one the application waits for the enterprise's administrator.
 */
public class JoinRequestApi {

    public static RequestHandle registerAndApply(Context context, String phoneNumber, String userName, String entCode,
                                                 String inviteCode, String userRemark, String password, final JoinRequestCallback callback) {
        RequestParams params = new RequestParams();
        params.put("telPhone", phoneNumber);
        params.put("name", userName);
        params.put("entCode", entCode);
        // Only a non-null invite code is added; with null the key is absent from the request
        // rather than sent empty.
        if (inviteCode != null) {
            params.put("inviteCode", inviteCode);
        }
        params.put("remark", userRemark);
        // The caller passes the plain password and it is encoded here, so passing an already
        // encoded one would encode it twice. LoginRequest, by contrast, expects an encoded
        // password.
        params.put("password", PasswordEncoder.encode(password));
        return LoginCalls.post(context, Config.getJoinEntUrl(), params, new LoginCalls.Answer() {
            @Override
            public void onAnswer(String result, String desc, JsonElement data) {
                if (LoginCalls.SUCCESS.equals(result)) {
                    callback.onRegisterSuccess(LoginCalls.read(data, RegisterResult.class));
                } else if (LoginCalls.INVITED.equals(result)) {
                    callback.onBindSuccess(desc, LoginCalls.read(data, BindResult.class));
                } else if (LoginCalls.ACCOUNT_REGISTERED.equals(result)) {
                    callback.onAccountExists();
                } else if (LoginCalls.ACCOUNT_CONFLICT.equals(result)) {
                    callback.onAlreadyInEnt();
                } else if (LoginCalls.ENTERPRISE_NOT_FOUND.equals(result)) {
                    callback.onEntCodeNotExist();
                } else if (LoginCalls.ENTERPRISE_UNAVAILABLE.equals(result)) {
                    callback.onDeptUnavailable();
                }
            }
        });
    }

    public interface JoinRequestCallback {
        void onRegisterSuccess(RegisterResult resultData);

        void onBindSuccess(String msg, BindResult bindResult);

        void onAccountExists();

        void onAlreadyInEnt();

        void onEntCodeNotExist();

        void onDeptUnavailable();
    }
}
