/*
 * Makes synchronous HTTP calls, which block the caller until the response arrives, to the
 * enterprise configuration service and to the CRM service. Settings are scoped by a product name,
 * a tenant (the enterprise code) and an optional user id. The project-name key is routed to
 * dedicated CRM endpoints, and successful reads and writes of settings are copied into
 * LocalSettingsStore, where ProjectNameLabels reads the name. Clue-pool calls return the raw
 * response body, or null when the transport fails.
 */
package com.talnodex.hqcrm.settings.remote;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.template.Config;
import com.loopj.android.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteSettingsApi {

    /**
     * Each URL helper rebuilds its address from the base URL on every call instead of caching it
     * in a field.
     */
    private static final String setConfigUrl() {
        return Config.getEntBaseUrl() + "configuration/setConfig.do";
    }
    private static final String setProjectNameUrl(){
        return CrmUrls.crmBaseUrl()+"config/setProjectName.do";
    }
    private static final String getProjectNameUrl(){
        return CrmUrls.crmBaseUrl()+"config/getProjectName.do";
    }

    private static final String getConfigUrl() {
        return Config.getEntBaseUrl() + "configuration/getConfig.do";
    }

    private static final String addCluePoolUrl() {
        return CrmUrls.crmBaseUrl() + "cluePool/add.do";
    }

    private static final String modifyCluePoolUrl() {
        return CrmUrls.crmBaseUrl() + "cluePool/modify.do";
    }

    private static final String deleteCluePoolUrl() {
        return CrmUrls.crmBaseUrl() + "cluePool/delete.do";
    }

    private static final String getCluePoolUrl() {
        return CrmUrls.crmBaseUrl() + "cluePool/get.do";
    }

    private static final String listCluePoolsUrl() {
        return CrmUrls.crmBaseUrl() + "cluePool/listByEntCode.do";
    }

    private static final String listCluePoolsByEntCodeUrl() {
        return CrmUrls.crmBaseUrl() + "cluePool/listCluePoolByEntCode.do";
    }

    /**
     * 保存配置
     * @param isUserScope YES 为用户级别 NO 为企业级别
     */
    public boolean saveSetting(String key, String value, boolean isUserScope) {
        // An empty userScope makes this an enterprise-level setting. getSetting builds its
        // parameters the same way.
        RequestParams params = RequestParamsBuilder
                .create()
                .put("productScope", "TALNODEX-HQCRM")
                .put("tenantScope", UserInfo.getUserInfo().getEntCode())
                .put("userScope", isUserScope ? UserInfo.getUserInfo().getUid() : "")
                .put("key", key)
                .put("value", value)
                .build();

        boolean res = false;
        String url = setConfigUrl();
        // The project name goes to the CRM endpoint instead of the generic config endpoint, with
        // the same parameters.
        if ("hqcrm_projectuserdefine".equals(key)){
            url = setProjectNameUrl();
        }
        HttpResult<JsonElement> rs = SOSApplication
                .getInstance()
                .getSyncHttpClient()
                .execute(url, params, JsonElement.class);

        // Both transport and business success are required. Only then is the local copy updated,
        // so on failure the local store keeps the last confirmed value.
        if (rs.isSuccessful() && rs.result.isSuccess()) {
            res = true;

            // 保存成功就缓存在本地
            LocalSettingsStore lrs = new LocalSettingsStore();
            // Stores the same key and value locally, so translate sees the new name without
            // another request.
            lrs.saveSetting(key, value);
        }

        return res;
    }

    /**
     * 获取配置
     * @param isUserScope YES 为用户级别 NO 为企业级别
     */
    @Nullable
    public String getSetting(String key, boolean isUserScope) {
        RequestParams params = RequestParamsBuilder
                .create()
                .put("productScope", "TALNODEX-HQCRM")
                .put("tenantScope", UserInfo.getUserInfo().getEntCode())
                .put("userScope", isUserScope ? UserInfo.getUserInfo().getUid() : "")
                .put("key", key)
                .build();

        // Stays null on any failure or when the data is empty, and in that case nothing is written
        // locally.
        String ret = null;
        String configUrl = getConfigUrl();
        if ("hqcrm_projectuserdefine".equals(key)){
            configUrl = getProjectNameUrl();
        }
        HttpResult<String> rs = SOSApplication
                .getInstance()
                .getSyncHttpClient()
                .execute(configUrl, params, String.class);

        if (rs.isSuccessful() && rs.result.isSuccess()) {
            ret = rs.result.getData();
            if (!TextUtils.isEmpty(ret)) {
                // The project-name endpoint wraps its value in a JSON object. For example, the
                // data {"hqcrm_projectuserdefine":"X"} yields "X". Data that is not JSON, or that
                // lacks the field, is kept raw and is still cached.
                if (getProjectNameUrl().equals(configUrl)){
                    try {
                        JSONObject json= new JSONObject(ret);
                         ret = json.getString("hqcrm_projectuserdefine");
                    } catch (JSONException e) {
                        // keep the raw response
                    }
                 }

                // 保存成功就缓存在本地
                LocalSettingsStore lrs = new LocalSettingsStore();
                // Cached under the requested key, so a user-scoped and an enterprise-scoped value
                // for the same key share one local entry.
                lrs.saveSetting(key, ret);
            }
        }

        return ret;
    }

    /**
     * 获取配置
     */
    @Nullable
    public String getGlobalSetting(String key) {
        // Unlike getSetting, this uses a fixed tenant scope and no user scope, always calls the
        // generic config endpoint even for the project-name key, and never writes to the local
        // store.
        RequestParams params = RequestParamsBuilder
                .create()
                .put("productScope", "TALNODEX-HQCRM")
                .put("tenantScope", "-1")
                .put("userScope", "")
                .put("key", key)
                .build();

        HttpResult<String> rs = SOSApplication
                .getInstance()
                .getSyncHttpClient()
                .execute(getConfigUrl(), params, String.class);
        // This method also guards against a null result before reading its success flag.
        if (rs.isSuccessful() && (rs.result != null && rs.result.isSuccess())) {
            return rs.result.getData();
        }
        return null;
    }

    /**
     * 添加线索公海池
     */
    @Nullable
    public String addCluePool(String params) {
        RequestParamsBuilder paramsBuilder = RequestParamsBuilder
                .create();
        try {
            // The argument is sent as a JSON body. If it is not valid JSON, the trace is printed,
            // jsonParams is left unset, and the request is still sent.
            paramsBuilder.jsonParams = new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = paramsBuilder.build();

        HttpResult<String> rs = SOSApplication
                .getInstance()
                .getSyncHttpClient()
                .execute(addCluePoolUrl(), requestParams, String.class);
        if (rs.isSuccessful()) {
            // Returns the body whenever the transport succeeds, even if the server reports a
            // business error, so callers must parse the status themselves.
            return rs.rawBody;
        }
        return null;
    }

    /**
     * 修改线索公海池
     */
    @Nullable
    public String modifyCluePool(String params) {
        RequestParamsBuilder paramsBuilder = RequestParamsBuilder
                .create();
        try {
            paramsBuilder.jsonParams = new JSONObject(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = paramsBuilder.build();

        // Uses the same flow as addCluePool, against the modify endpoint.
        HttpResult<String> rs = SOSApplication.getInstance().getSyncHttpClient().execute(modifyCluePoolUrl(), requestParams, String.class);
        if (rs.isSuccessful()) {
            return rs.rawBody;
        }
        return null;
    }

    /**
     * 删除线索公海池
     */
    @Nullable
    public String deleteCluePool(long poolId) {
        RequestParams params = RequestParamsBuilder
                .create()
                .put("cluePoolId", poolId)
                .build();

        HttpResult<String> rs = SOSApplication
                .getInstance()
                .getSyncHttpClient()
                .execute(deleteCluePoolUrl(), params, String.class);
        if (rs.isSuccessful()) {
            return rs.rawBody;
        }
        return null;
    }

    /**
     * 获取线索公海池
     */
    @Nullable
    public String getCluePool(long poolId) {
        RequestParams params = RequestParamsBuilder
                .create()
                .put("cluePoolId", poolId)
                .build();

        HttpResult<String> rs = SOSApplication
                .getInstance()
                .getSyncHttpClient()
                .execute(getCluePoolUrl(), params, String.class);
        if (rs.isSuccessful()) {
            return rs.rawBody;
        }
        return null;
    }

    /**
     * 获取线索公海池列表
     * @return 线索公海池列表字符串
     */
    @Nullable
    public String listCluePools() {
        HttpResult<String> rs = SOSApplication
                .getInstance()
                .getSyncHttpClient()
                .execute(listCluePoolsUrl(), null, String.class);
        if (rs.isSuccessful()) {
            return rs.rawBody;
        }
        return null;
    }

    /**
     * 获取线索公海池列表
     * @return 线索公海池列表字符串
     */
    @Nullable
    public String listCluePoolsByEntCode() {
        // Follows the same flow as listCluePools, against a different CRM endpoint.
        HttpResult<String> rs = SOSApplication
                .getInstance()
                .getSyncHttpClient()
                .execute(listCluePoolsByEntCodeUrl(), null, String.class);
        if (rs.isSuccessful()) {
            return rs.rawBody;
        }
        return null;
    }
}
