/*
 * Base HTTP handler for CRM replies. The library's parseResponse hook is routed into
 * parseEnvelope, which reads the reply into a CrmResponse. It then triggers a throttled session
 * refresh on timeout, and converts the raw data into ENTITY only when the result code is success.
 * Subclasses override parseData to change how the payload is converted.
 */
package com.talnodex.fromcrm.remote;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talnodex.fromcrm.c.model.CrmResponse;
import com.talnodex.log.AppLogger;
import com.talnodex.lib.http.AsyncHttpOssLibFactory;
import com.talnodex.lib.http.handler.HttpResponseHandler;

import java.util.Date;

public abstract class RemoteResponseHandler<ENTITY> extends HttpResponseHandler {

    /**
     * Static, so the 10-second throttle is shared by every handler. The initial -1 lets the first
     * timeout always trigger.
     */
    private static long lastRefreshTime = -1;
    protected Gson gson;

    @Override
    protected Object parseResponse(String responseString, boolean isCache) throws Throwable {
        return parseEnvelope(responseString, isCache);
    }

    public RemoteResponseHandler() {
        this("UTF-8");
    }

    public RemoteResponseHandler(String defaultEncode) {
        super(defaultEncode);
    }

    private void refreshOnSessionTimeout(CrmResponse crmResp) {
        if (crmResp == null || !crmResp.isSessionTimeout()) {
            return;
        }
        long now = (new Date()).getTime();
        // Example: a timeout at time t refreshes, another at t+4000 ms is ignored, and one at
        // t+10001 ms refreshes again.
        if (now - lastRefreshTime > 10000) {
            lastRefreshTime = now;
            AsyncHttpOssLibFactory.getInstance().onSessionTimeout();
        }
    }

    protected Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Returns null for a missing payload, or when Gson throws a RuntimeException, after logging
     * the raw JSON.
     */
    protected ENTITY parseData(JsonElement rawJsonData) {
        ENTITY data = null;
        if (rawJsonData != null) {
            try {
                data = getGson().fromJson(rawJsonData, type);
            } catch (RuntimeException e) {
                AppLogger.error("RemoteHandler", "parseResponse gson parse error, rawJsonData=" + rawJsonData);
                e.printStackTrace();
            }
        }
        return data;
    }

    protected CrmResponse<ENTITY> parseEnvelope(String rspStr, boolean isCache) throws Throwable {
        AppLogger.debug("RemoteHandler", "parseResponse, rawJsonData=" + rspStr);
        // The payload stays a JsonElement at this stage, so the envelope parses without knowing
        // ENTITY's real type.
        CrmResponse<ENTITY> crmResp = getGson().fromJson(rspStr, new TypeToken<CrmResponse<ENTITY>>() {
        }.getType());
        refreshOnSessionTimeout(crmResp);

        JsonElement rawJsonData = crmResp.getData();

        if (crmResp.isSuccess()) {
            ENTITY data = parseData(rawJsonData);
            crmResp.setConvertedData(data);
        }
        return crmResp;
    }
}
