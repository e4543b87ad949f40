/*
 * Outcome of one synchronous CRM call, written by SyncResponseHandler: HTTP status, raw body and
 * parsed envelope.
 */
package com.talnodex.fromcrm.remote;

import com.talnodex.fromcrm.c.model.CrmResponse;

import java.net.HttpURLConnection;

public class CrmCallResult<T> {
    public int code = 0; //HTTP请求的状态码
    public String message;
    public boolean done = false;
    public CrmResponse<T> response;

    /**
     * Only status 200 counts; the default 0 means no handler callback ran.
     */
    public boolean isSuccess() {
        return HttpURLConnection.HTTP_OK == code;//服务器响应状态码
    }
}
