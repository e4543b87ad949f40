/*
 * Posts a CRM request through the application's sync HTTP client and returns the CrmCallResult
 * that SyncResponseHandler filled during the post. The two entry points differ only in passing a
 * Class or a TypeToken's Type for payload parsing.
 */
package com.talnodex.fromcrm.remote;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.log.AppLogger;
import com.talnodex.lib.common.utils.StringUtils;
import com.loopj.android.http.RequestParams;

public class CrmSyncRequest {

    public static <T> CrmCallResult<T> syncRequestClass(String url, RequestParams params, Class<T> entityClass) {
        CrmCallResult<T> result = new CrmCallResult<T>();
        // Passing a null Gson lets the handler create a default instance lazily in getGson.
        dispatch(url, params, new SyncResponseHandler<T>(result, entityClass, null));
        return result;
    }

    public static <T> CrmCallResult<T> syncRequestType(String url, RequestParams params, TypeToken<T> typeToken) {
        CrmCallResult<T> result = new CrmCallResult<T>();
        dispatch(url, params, new SyncResponseHandler<T>(result, typeToken.getType(), null));
        return result;
    }

    private static <T> void dispatch(String url, RequestParams params, SyncResponseHandler<T> handler) {
        SOSApplication.getInstance().getSyncHttpClient().post(url, params, handler);
        // Logging runs after the post returns, so the URL and parameters are logged even when the
        // request failed.
        AppLogger.info("____url", url);
        AppLogger.info("____params", StringUtils.toLogString(params));
    }
}
