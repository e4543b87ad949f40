/*
 * Handler used by CrmSyncRequest that records the HTTP outcome into a shared CrmCallResult instead
 * of notifying a listener. It converts payloads with its own Type field. The callbacks write
 * status, body and parsed envelope, so the caller can read them once the post returns.
 */
package com.talnodex.fromcrm.remote;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.fromcrm.c.model.CrmResponse;
import com.talnodex.log.AppLogger;

import java.lang.reflect.Type;

public class SyncResponseHandler<T> extends RemoteResponseHandler {

    private final CrmCallResult<T> result;

    private Type type;

    public SyncResponseHandler(CrmCallResult<T> result, Type type, Gson gson) {
        this.type = type;
        this.result = result;
        this.gson = gson;
    }

    /**
     * Unlike the base version this neither null-checks nor catches, so a Gson parse error
     * propagates out of parseEnvelope.
     */
    @Override
    protected T parseData(JsonElement rawJsonData) {
        return getGson().fromJson(rawJsonData, type);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onSuccess(Object resp, String responseString) {
        handleSuccess((CrmResponse<T>) resp, responseString);
    }

    protected void handleSuccess(CrmResponse<T> resp, String responseString) {
        // The fixed 200 is what makes CrmCallResult.isSuccess return true.
        this.result.code = 200;
        this.result.message = responseString;
        this.result.response = resp;
        AppLogger.info("CRMRemoteHandler4Sync____", "onSuccess:" + responseString);
    }

    @Override
    protected void onFailure(int statusCode, boolean timeOut, String errorResponse) {
        // response is left null here, so observeEnvelope rejects this result.
        this.result.code = statusCode;
        this.result.message = errorResponse;
        AppLogger.info("CRMRemoteHandler4Sync____", "onFailure:" + errorResponse);
    }
}
