package com.talnodex.net;

import com.google.gson.JsonElement;
import com.loopj.android.http.RequestHandle;
import com.talnodex.lib.http.handler.HttpResponse;

import org.json.JSONObject;

/**
 * Follows a request through its life: start, answer or failure, end, and the texts the server
 * asks to show. A request is named by its url.
 */
public abstract class NetRequestListener {

    /**
     * @param url        the request's url, which also names it when it is cancelled
     * @param postData   the parameters sent
     * @param handle     the running request
     * @param cancelable whether the user may cancel it
     */
    public abstract void onRequestStart(String url, JSONObject postData, RequestHandle handle, boolean cancelable);

    public abstract void cancelRequest(String url, RequestHandle handle);

    public abstract void onResponse(HttpResponse<JsonElement> output, String url);

    /**
     * @param isNetworkConnection true when the network could not be reached, false for a timeout
     */
    public abstract void onFailure(int handleId, boolean isNetworkConnection, String errorDescription);

    public abstract void onFinish(String url);

    public abstract void showToast(String url, String toast);

    public abstract void showMessage(String url, String message);
}
