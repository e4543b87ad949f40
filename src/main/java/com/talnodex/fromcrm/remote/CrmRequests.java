/*
 * Wraps CrmSyncRequest calls in RxJava types, so each request runs inside the callable only when
 * subscribed, on the subscriber's scheduler. The Single variants unwrap the converted payload, the
 * Completable variant only checks the call, and observeEnvelope returns the whole envelope. A
 * failed check ends in a CrmServerException carrying the server-error code, which getMessage turns
 * into localized text.
 */
package com.talnodex.fromcrm.remote;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talnodex.fromcrm.c.model.CrmResponse;
import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.fromcrm.support.ResponseChecker;
import com.loopj.android.http.RequestParams;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.Single;

import java.util.concurrent.Callable;

public class CrmRequests {

    /**
     * Example: a reply that passes the check but has no data yields null converted data, so the
     * Single fails with the server-error code instead of emitting null, which RxJava disallows.
     */
    public static <T> Single<T> observeClass(final String url, final RequestParams params, final Class<T> cls) {
        return Single.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                CrmCallResult<T> result = CrmSyncRequest.syncRequestClass(url, params, cls);
                if (ResponseChecker.checkResult(result, CrmServerException.class)) {
                    T data = result.response.getConvertedData();
                    if (data != null) {
                        return data;
                    }
                }
                throw new CrmServerException(CrmServerException.SERVER_ERROR);
            }
        });
    }

    /**
     * Same flow as observeClass, but the TypeToken's full Type lets generic payloads such as lists
     * parse.
     */
    public static <T> Single<T> observeType(final String url, final RequestParams params, final TypeToken<T> typeToken) {
        return Single.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                CrmCallResult<T> result = CrmSyncRequest.syncRequestType(url, params, typeToken);
                if (ResponseChecker.checkResult(result, CrmServerException.class)) {
                    T data = result.response.getConvertedData();
                    if (data != null) {
                        return data;
                    }
                }
                throw new CrmServerException(CrmServerException.SERVER_ERROR);
            }
        });
    }

    /**
     * Parses the payload as a plain JsonElement because only success matters; the payload itself
     * is dropped.
     */
    public static Completable executeCompletable(final String url, final RequestParams params) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                CrmCallResult<JsonElement> result = CrmSyncRequest.syncRequestClass(url, params, JsonElement.class);
                if (!ResponseChecker.checkResult(result, CrmServerException.class)) {
                    throw new CrmServerException(CrmServerException.SERVER_ERROR);
                }
            }
        });
    }

    public static <T> Single<CrmResponse<T>> observeEnvelope(final String url, final RequestParams params, final TypeToken<T> typeToken) {
        return Single.fromCallable(new Callable<CrmResponse<T>>() {
            @Override
            public CrmResponse<T> call() throws Exception {
                CrmCallResult<T> result = CrmSyncRequest.syncRequestType(url, params, typeToken);
                // This skips ResponseChecker. An HTTP 200 with a non-success result code still
                // emits the envelope, whose converted data is then null, so subscribers must test
                // isSuccess themselves.
                if (result != null && result.isSuccess() && result.response != null) {
                    return result.response;
                }
                throw new CrmServerException(CrmServerException.SERVER_ERROR);
            }
        });
    }
}
