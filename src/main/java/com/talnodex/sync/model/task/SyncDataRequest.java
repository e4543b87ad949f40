/*
 * Sends a SyncBaseDataTimeParam to the base-data time URL and turns the reply body into a
 * SyncBaseDataTimeResponse with Gson. requestSync chains the callback, URL and params before
 * calling send. parse is the override that delegates to parseResponse.
 */
package com.talnodex.sync.model.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.base.http.request.DefaultNetRequest;
import com.talnodex.template.Config;
import com.talnodex.sync.model.param.SyncBaseDataTimeParam;
import com.talnodex.sync.model.param.SyncBaseDataTimeResponse;

public class SyncDataRequest extends DefaultNetRequest {

    @Override
    public Object parse(String responseBody) {
        return parseResponse(responseBody);
    }

    public SyncBaseDataTimeResponse parseResponse(String responseBody) {
        // Returns null for an empty body or when Gson throws; the exception is only printed.
        // Callers must handle a null response.
        SyncBaseDataTimeResponse response = null;
        try {
            if (!TextUtils.isEmpty(responseBody)) {
                response = new Gson().fromJson(responseBody, SyncBaseDataTimeResponse.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    public void requestSync(SyncBaseDataTimeParam user, HttpCallback<SyncBaseDataTimeResponse> httpCallback) {
        // The callback is set first, in the same chain as the URL and params, and the chain ends
        // with send.
        setCallback(httpCallback)
                .setUrl(Config.getBaseDataTimeUrl())
                .setParams(user)
                .send();
    }
}
