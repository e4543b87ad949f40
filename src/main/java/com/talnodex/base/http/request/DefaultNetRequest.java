package com.talnodex.base.http.request;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.lib.common.utils.GsonHolder;
import com.talnodex.lib.http.params.RequestParamsBuilder;

import cz.msebera.android.httpclient.Header;

/**
 * A request that posts a parameter bean, as JSON in the "userStr" field, to a url and hands the
 * answer, read by the subclass's parseResult (or parse), to the callback. The call runs on the
 * shared asynchronous client.
 */
public class DefaultNetRequest {

    private HttpCallback callback;
    private Object params;
    private String url;

    public DefaultNetRequest setCallback(HttpCallback callback) {
        this.callback = callback;
        return this;
    }

    public DefaultNetRequest setParams(Object params) {
        this.params = params;
        return this;
    }

    public DefaultNetRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    /** Reads the answer's body; by default through parse. */
    public Object parseResult(String response) {
        return parse(response);
    }

    /** Reads the answer's body; by default the body itself. */
    public Object parse(String responseBody) {
        return responseBody;
    }

    protected RequestParams buildParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.put(RequestParamsBuilder.DEFAULT_KEY, params == null ? "{}" : GsonHolder.getGson().toJson(params));
        return requestParams;
    }

    public void execute() {
        SOSApplication.getInstance().getHttpClient().post(url, buildParams(), new TextHttpResponseHandler() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (callback != null) {
                    callback.onSuccess(statusCode, parseResult(responseString));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (callback != null) {
                    callback.onFailure(statusCode, responseString != null ? responseString
                            : throwable != null ? throwable.getMessage() : null);
                }
            }
        });
    }

    public void send() {
        execute();
    }
}
