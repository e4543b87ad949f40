/*
 * Sends clue add, modify and detail requests and the pool-channel config lookup through
 * CrmSyncRequest, then lets ResultChecker test each result before anything is returned. Each
 * method builds its RequestParams, takes its URL from a static getter, and returns null when the
 * check fails, so callers such as ClueDataSource must handle null. Results come back directly on
 * the calling thread, not through Single.
 */
package com.talnodex.hqcrm.clue.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.data.UserInfo;
import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.hqcrm.clue.entity.ClueDetail;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.project.errors.ProjectException;
import com.talnodex.hqcrm.rx.ResultChecker;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.loopj.android.http.RequestParams;

import java.io.Serializable;
import java.util.List;

public class RemoteClueApi {

    /**
     * Each URL getter reads CrmUrls.crmBaseUrl() on every call instead of caching it, so the paths
     * follow whatever base URL is current.
     */
    public static String getAddClueUrl() {
        return CrmUrls.crmBaseUrl() + "clue/add.do";
    }

    public static final String getModifyClueUrl() {
        return CrmUrls.crmBaseUrl() + "clue/modify.do";
    }

    public static final String getClueDetailUrl() {
        return CrmUrls.crmBaseUrl() + "clue/getDetail.do";
    }

    public static final String getPoolChannelsUrl() {
        return CrmUrls.crmBaseUrl() + "config/getCluePoolChannels.do";
    }

    public ClueDetail addClue(ClueDetail detail) throws CrmServerException {
        Gson gson = new Gson();
        // The whole detail is serialized by Gson and sent as the single userStr parameter;
        // updateClue uses the same encoding against the modify path.
        String json = gson.toJson(detail);
        RequestParams params = RequestParamsBuilder.create()
                .buildWith("userStr", json);
        CrmCallResult result = CrmSyncRequest.syncRequestClass(getAddClueUrl(),
                params, String.class);
        if (!ResultChecker.isSuccess(result, ProjectException.class)) {
            return null;
        }
        // On success the caller's own object comes back unchanged; the String reply is never read,
        // so fields the server fills in are not reflected.
        return detail;
    }

    public ClueDetail updateClue(ClueDetail detail) throws CrmServerException {
        Gson gson = new Gson();
        String json = gson.toJson(detail);
        RequestParams params = RequestParamsBuilder.create()
                .buildWith("userStr", json);
        CrmCallResult result = CrmSyncRequest.syncRequestClass(getModifyClueUrl(),
                params, String.class);
        if (!ResultChecker.isSuccess(result, ProjectException.class)) {
            return null;
        }
        return detail;
    }

    public ClueDetail fetchClueDetail(String clueId) throws CrmServerException {
        // A null or empty id returns null without a request; a non-numeric id makes Long.valueOf
        // throw NumberFormatException.
        if(TextUtils.isEmpty(clueId)){
            return null;
        }
        RequestParams params = RequestParamsBuilder.create()
                .put("id", Long.valueOf(clueId))
                .put("pageNo", Integer.valueOf(1))
                .put("pageSize", Integer.valueOf(1))
                .build();
        CrmCallResult result = CrmSyncRequest.syncRequestClass(
                getClueDetailUrl(), params, ClueDetail.class);
        if (ResultChecker.isSuccess(result, ProjectException.class)) {
            // The cast holds because ClueDetail.class was passed to the request as the conversion
            // type.
            return (ClueDetail) result.response.getConvertedData();
        }
        return null;
    }

    public List<ConfigItem> fetchPoolChannels() throws CrmServerException{
        // Scopes the lookup to the product, the current user's enterprise code and uid; the key
        // value matches the field name in PoolChannelResponse.
        RequestParams params = RequestParamsBuilder.create()
                .put("productScope", "TALNODEX-HQCRM")
                .put("tenantScope", UserInfo.getUserInfo().getEntCode())
                .put("userScope", UserInfo.getUserInfo().getUid())
                .put("key", "hqcrm_cluepoolchannels")
                .build();
        CrmCallResult result = CrmSyncRequest.syncRequestClass(
                getPoolChannelsUrl(), params, String.class);
        if (ResultChecker.isSuccess(result, ProjectException.class)) {
            String response = (String)result.response.getConvertedData();
            // Gson fills PoolChannelResponse by field name, so renaming hqcrm_cluepoolchannels
            // breaks this parse.
            return new Gson().fromJson(response,PoolChannelResponse.class).getChannels();
        }
        return null;
    }


    public class PoolChannelResponse implements Serializable{
        private List<ConfigItem> hqcrm_cluepoolchannels;

        public List<ConfigItem> getChannels() {
            return hqcrm_cluepoolchannels;
        }
    }
}
