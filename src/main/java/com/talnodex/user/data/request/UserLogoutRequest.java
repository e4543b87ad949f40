/*
 * Sends the account and the device id as form parameters through LoginCalls to the logout URL,
 * then turns the answer into the callback: onSuccess when the result equals LoginCalls.SUCCESS,
 * otherwise onFailure with the result read as a number.
 */
package com.talnodex.user.data.request;

import com.google.gson.JsonElement;
import com.loopj.android.http.RequestParams;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.net.user.request.LoginCalls;
import com.talnodex.template.Config;

/**
 * Tells the server that the account logs out on this device, so it ends the device's session.
 */
public class UserLogoutRequest {

    public void logout(String account, String deviceId, final OperationCallback callback) {
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("deviceId", deviceId);
        LoginCalls.post(SOSApplication.getAppContext(), Config.getLogoutUrl(), params, new LoginCalls.Answer() {
            @Override
            public void onAnswer(String result, String desc, JsonElement data) {
                if (LoginCalls.SUCCESS.equals(result)) {
                    callback.onSuccess();
                } else {
                    // A result of "403" gives 403; a null result or text such as "fail" gives -1,
                    // so -1 also stands for no numeric code.
                    callback.onFailure(result == null ? -1 : parseCode(result), desc);
                }
            }
        });
    }

    private static int parseCode(String result) {
        try {
            return Integer.parseInt(result);
        } catch (NumberFormatException notNumber) {
            return -1;
        }
    }
}
