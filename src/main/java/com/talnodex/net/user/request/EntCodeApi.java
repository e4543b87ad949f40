/*
 * Posts the phone number and the enterprise code to the enterprise-info URL and maps the answer
 * onto an EntCodeCallback. Success brings the enterprise's details, separate hooks handle an
 * unknown or a dissolved enterprise, and onFailure takes the server's desc for anything else.
 */
package com.talnodex.net.user.request;

import android.content.Context;

import com.google.gson.JsonElement;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.talnodex.net.user.entity.GetEntCodeInfoResultData;
import com.talnodex.template.Config;

/**
 * Looks up the enterprise that an enterprise code names, for a user who is about to join it.
 */
public class EntCodeApi {

    public static RequestHandle queryEntCodeInfo(Context context, String phoneNumber, String entCode, final EntCodeCallback callback, final String requestKey) {
        RequestParams params = new RequestParams();
        params.put("telPhone", phoneNumber);
        params.put("entCode", entCode);
        return LoginCalls.post(context, Config.getEntInfoUrl(), params, new LoginCalls.Answer() {
            @Override
            public void onAnswer(String result, String desc, JsonElement data) {
                if (LoginCalls.SUCCESS.equals(result)) {
                    // A null or JSON-null data is read as an empty object. onSuccess then gets a
                    // GetEntCodeInfoResultData whose fields keep their defaults, never null
                    // itself.
                    callback.onSuccess(LoginCalls.read(data, GetEntCodeInfoResultData.class));
                } else if (LoginCalls.ENTERPRISE_NOT_FOUND.equals(result)) {
                    callback.onEntCodeNotExist();
                } else if (LoginCalls.ENTERPRISE_UNAVAILABLE.equals(result)) {
                    callback.onEntDissolved();
                } else {
                    // No HTTP status is passed on, so this call gives onFailure a status code of 0
                    // and suppressErrorMessage false. A network error also arrives here, with the
                    // network-failure text as desc.
                    callback.onFailure(0, false, desc);
                }
            }
        });
    }

    /** The outcomes of the lookup. The cancel and failure hooks do nothing unless overridden. */
    public abstract static class EntCodeCallback {

        public void onCancel(String requestKey, RequestHandle requestHandle) {
        }

        public void onFailure(int statusCode, boolean suppressErrorMessage, String errorMessage) {
        }

        public abstract void onSuccess(GetEntCodeInfoResultData resultData);

        public abstract void onEntCodeNotExist();

        public abstract void onEntDissolved();
    }
}
