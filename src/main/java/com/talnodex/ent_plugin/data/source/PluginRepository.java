/*
 * Implements the plug-in calls against the plug-in host by posting a form through the
 * application's blocking client and reading the server's reply envelope. Read calls go through
 * request, which turns the envelope into either data or an error code, and several of them wrap
 * the caller's callback to unwrap a page object into its list. Change calls go through operate,
 * which checks only the envelope's outcome. Lists and scopes are sent as JSON strings in single
 * form fields, and each call builds its parameters from a fresh builder.
 */
package com.talnodex.ent_plugin.data.source;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.ent_plugin.data.entity.ActivateInfo;
import com.talnodex.ent_plugin.data.entity.DeveloperPluginQueryResult;
import com.talnodex.ent_plugin.data.entity.Industry;
import com.talnodex.ent_plugin.data.entity.IndustryQueryResult;
import com.talnodex.ent_plugin.data.entity.InstallClause;
import com.talnodex.ent_plugin.data.entity.Plugin;
import com.talnodex.ent_plugin.data.entity.PluginBanner;
import com.talnodex.ent_plugin.data.entity.PluginEntrance;
import com.talnodex.ent_plugin.data.entity.PluginFilter;
import com.talnodex.ent_plugin.data.entity.PluginEntranceListQueryResult;
import com.talnodex.ent_plugin.data.entity.PluginInstallInfo;
import com.talnodex.ent_plugin.data.entity.PluginManagerInfo;
import com.talnodex.ent_plugin.data.entity.PluginMarketQueryResult;
import com.talnodex.ent_plugin.data.entity.PluginMarketSearchResult;
import com.talnodex.ent_plugin.data.entity.PluginQueryResult;
import com.talnodex.ent_plugin.data.entity.PluginScope;
import com.talnodex.ent_plugin.data.entity.PluginScopeSetting;
import com.talnodex.ent_plugin.data.entity.PluginSummary;
import com.talnodex.lib.common.utils.GsonHolder;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.template.Config;

import java.util.List;

/**
 * The plug-in server's calls. Each posts the form with the user's fields through the blocking
 * client and answers the callback: -254 when the call fails, the server's result code when it
 * refuses (the market answers -9 for an enterprise without a market), -256 when data is missing.
 */
public class PluginRepository implements PluginDataSource {

    /**
     * Used when the HTTP exchange itself did not succeed; the raw response, whatever it holds,
     * becomes the message.
     */
    private static final int CALL_FAILED = -254;
    /**
     * Used when the exchange succeeded but no envelope was parsed, when a read answered success
     * with null data, or when the server's result code was not a number.
     */
    private static final int NO_DATA = -256;

    private final Context context;

    public PluginRepository(Context context) {
        this.context = context;
    }

    @Override
    public void loadBanners(DataCallback<List<PluginBanner>> callback) {
        // The server's data is the list itself, so the caller's callback goes straight to request.
        request("plugin/market/banners.do", params(), new TypeToken<List<PluginBanner>>() { }, callback);
    }

    @Override
    public void loadIndustries(final DataCallback<List<Industry>> callback) {
        // request calls onSuccess only with non-null data, so reading getContents cannot fail on
        // the wrapper; the list it returns may still be null and is passed on as is.
        request("plugin/market/industries.do", params(), new TypeToken<IndustryQueryResult>() { },
                new DataCallback<IndustryQueryResult>() {
                    @Override
                    public void onSuccess(IndustryQueryResult data) {
                        callback.onSuccess(data.getContents());
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        callback.onFailure(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void loadPlugins(String industryCode, int page, int pageSize, final DataCallback<List<Plugin>> callback) {
        // The market's paging fields are page and size, while the installed-plug-in calls use
        // pageIndex and pageSize.
        RequestParamsBuilder params = params().put("industryCode", industryCode).put("page", page).put("size", pageSize);
        request("plugin/market/plugins.do", params, new TypeToken<PluginMarketQueryResult>() { },
                new DataCallback<PluginMarketQueryResult>() {
                    @Override
                    public void onSuccess(PluginMarketQueryResult data) {
                        // Market pages expose their list through getContent and installed results
                        // through getContents; each wrapper calls the one its type has.
                        callback.onSuccess(data.getContent());
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        callback.onFailure(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void loadPlugins(String type, String empCode, String executeId, int pageSize, int pageIndex,
                            DataCallback<List<PluginSummary>> callback) {
        // Summaries come from their own path with pageSize and pageIndex, and their list arrives
        // unwrapped.
        RequestParamsBuilder params = params().put("type", type).put("empCode", empCode).put("executeId", executeId)
                .put("pageSize", pageSize).put("pageIndex", pageIndex);
        request("plugin/summaries.do", params, new TypeToken<List<PluginSummary>>() { }, callback);
    }

    @Override
    public void searchAll(String keyword, int page, int pageSize, final DataCallback<List<Plugin>> callback) {
        RequestParamsBuilder params = params().put("keyword", keyword).put("page", page).put("size", pageSize);
        request("plugin/market/search.do", params, new TypeToken<PluginMarketSearchResult>() { },
                new DataCallback<PluginMarketSearchResult>() {
                    @Override
                    public void onSuccess(PluginMarketSearchResult data) {
                        callback.onSuccess(data.getContent());
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        callback.onFailure(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void searchMine(String keyword, int page, int pageSize, final DataCallback<List<Plugin>> callback) {
        // The caller's page goes out as pageIndex here, matching the installed list rather than
        // the market search.
        RequestParamsBuilder params = params().put("keyword", keyword).put("pageIndex", page).put("pageSize", pageSize);
        request("plugin/installed/search.do", params, new TypeToken<PluginQueryResult>() { },
                new DataCallback<PluginQueryResult>() {
                    @Override
                    public void onSuccess(PluginQueryResult data) {
                        callback.onSuccess(data.getContents());
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        callback.onFailure(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void loadDeveloperPlugins(String developerId, int page, int pageSize, final DataCallback<List<Plugin>> callback) {
        RequestParamsBuilder params = params().put("developerId", developerId).put("page", page).put("size", pageSize);
        request("plugin/market/developerPlugins.do", params, new TypeToken<DeveloperPluginQueryResult>() { },
                new DataCallback<DeveloperPluginQueryResult>() {
                    @Override
                    public void onSuccess(DeveloperPluginQueryResult data) {
                        // Developer pages use the market's page and size fields and its getContent
                        // list.
                        callback.onSuccess(data.getContent());
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        callback.onFailure(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void loadInstalledPlugins(PluginFilter filter, int page, int pageSize, final DataCallback<List<Plugin>> callback) {
        // The filter and its sort are dereferenced before any request, so a null either one throws
        // instead of reaching the callback.
        RequestParamsBuilder params = params().put("sort", filter.getSort().getParamCode())
                .put("industryCode", filter.getIndustryCode()).put("pageIndex", page).put("pageSize", pageSize);
        request("plugin/installed/list.do", params, new TypeToken<PluginQueryResult>() { },
                new DataCallback<PluginQueryResult>() {
                    @Override
                    public void onSuccess(PluginQueryResult data) {
                        callback.onSuccess(data.getContents());
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        callback.onFailure(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void fetchPluginInfo(String pluginCode, DataCallback<PluginInstallInfo> callback) {
        // fetchPluginInfo reads installInfo while loadPluginInfo reads manageInfo; the two return
        // different types.
        request("plugin/installInfo.do", params().put("pluginCode", pluginCode),
                new TypeToken<PluginInstallInfo>() { }, callback);
    }

    @Override
    public void install(String pluginCode, List<InstallClause> clauses, OperationCallback callback) {
        // The clauses travel as one JSON string built with the shared Gson, not as repeated form
        // fields; a null list encodes as the text null.
        operate("plugin/install.do", params().put("pluginCode", pluginCode)
                .put("clauses", GsonHolder.getGson().toJson(clauses)), callback);
    }

    @Override
    public void getActivateInfo(String pluginCode, DataCallback<ActivateInfo> callback) {
        request("plugin/activateInfo.do", params().put("pluginCode", pluginCode),
                new TypeToken<ActivateInfo>() { }, callback);
    }

    @Override
    public void getScopeSetting(String pluginCode, DataCallback<PluginScopeSetting> callback) {
        // The scope setting is the data itself, so no wrapper is needed.
        request("plugin/scope/get.do", params().put("pluginCode", pluginCode),
                new TypeToken<PluginScopeSetting>() { }, callback);
    }

    @Override
    public void loadScopeSetting(String pluginCode, DataCallback<PluginScopeSetting> callback) {
        // Both names reach the same server path, so a change here changes what either caller gets.
        getScopeSetting(pluginCode, callback);
    }

    @Override
    public void enablePlugin(String pluginCode, boolean notifyOn, boolean useCommonSetting, PluginScope commonScope,
                             List<PluginScope> scopes, OperationCallback callback) {
        // Both commonScope and scopes are encoded and sent whatever useCommonSetting is; notifyOn
        // goes out as the notify field.
        operate("plugin/enable.do", params().put("pluginCode", pluginCode).put("notify", notifyOn)
                .put("useCommonSetting", useCommonSetting)
                .put("commonScope", GsonHolder.getGson().toJson(commonScope))
                .put("scopes", GsonHolder.getGson().toJson(scopes)), callback);
    }

    @Override
    public void resetScopeSetting(String pluginCode, OperationCallback callback) {
        operate("plugin/scope/reset.do", params().put("pluginCode", pluginCode), callback);
    }

    @Override
    public void updateScopes(String pluginCode, List<PluginScope> scopes, OperationCallback callback) {
        // The new scopes go as one JSON string: an empty list encodes as [] and a null one as
        // null.
        operate("plugin/scope/update.do", params().put("pluginCode", pluginCode)
                .put("scopes", GsonHolder.getGson().toJson(scopes)), callback);
    }

    @Override
    public void getEntrances(String pluginCode, final DataCallback<List<PluginEntrance>> callback) {
        request("plugin/entrance/list.do", params().put("pluginCode", pluginCode),
                new TypeToken<PluginEntranceListQueryResult>() { },
                new DataCallback<PluginEntranceListQueryResult>() {
                    @Override
                    public void onSuccess(PluginEntranceListQueryResult data) {
                        callback.onSuccess(data.getContents());
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        callback.onFailure(errorCode, errorMessage);
                    }
                });
    }

    @Override
    public void saveEntrances(String pluginCode, List<PluginEntrance> entrances, OperationCallback callback) {
        // The entrances are saved as one JSON array string in the entrances field.
        operate("plugin/entrance/save.do", params().put("pluginCode", pluginCode)
                .put("entrances", GsonHolder.getGson().toJson(entrances)), callback);
    }

    @Override
    public void loadPluginInfo(String pluginCode, DataCallback<PluginManagerInfo> callback) {
        request("plugin/manageInfo.do", params().put("pluginCode", pluginCode),
                new TypeToken<PluginManagerInfo>() { }, callback);
    }

    @Override
    public void updateAlias(String pluginCode, String alias, OperationCallback callback) {
        operate("plugin/updateAlias.do", params().put("pluginCode", pluginCode).put("aliasName", alias), callback);
    }

    @Override
    public void updateIntroduction(String pluginCode, String introduction, OperationCallback callback) {
        // The introduction is sent under the field name instruction.
        operate("plugin/updateIntroduction.do", params().put("pluginCode", pluginCode)
                .put("instruction", introduction), callback);
    }

    @Override
    public void disablePlugin(String pluginCode, OperationCallback callback) {
        operate("plugin/disable.do", params().put("pluginCode", pluginCode), callback);
    }

    @Override
    public void uninstallPlugin(String pluginCode, OperationCallback callback) {
        operate("plugin/uninstall.do", params().put("pluginCode", pluginCode), callback);
    }

    /**
     * A new builder per call, so fields from one request never carry into another.
     */
    private RequestParamsBuilder params() {
        return RequestParamsBuilder.create();
    }

    private String url(String path) {
        // The path is appended to the host exactly as given, with no separator added.
        return Config.getPluginHost() + path;
    }

    /**
     * Checks in order: transport failure gives CALL_FAILED with the raw text; no parsed envelope
     * gives NO_DATA; a refused envelope gives its result code through resultCode with the server's
     * description; success with null data gives NO_DATA; only then onSuccess. The callback is
     * answered exactly once, on the calling thread, before this returns. For example, a success
     * envelope whose data is null reaches onFailure(-256, desc).
     */
    private <T> void request(String path, RequestParamsBuilder params, TypeToken<T> type, DataCallback<T> callback) {
        HttpResult<T> result = SOSApplication.getInstance().getSyncHttpClient().request(url(path), params.build(), type);
        if (!result.isSuccess()) {
            callback.onFailure(CALL_FAILED, result.rawResponse);
        } else if (result.response == null) {
            callback.onFailure(NO_DATA, result.rawResponse);
        } else if (!result.response.isSuccess()) {
            callback.onFailure(resultCode(result.response.getResult()), result.response.getDesc());
        } else if (result.response.getData() == null) {
            callback.onFailure(NO_DATA, result.response.getDesc());
        } else {
            callback.onSuccess(result.response.getData());
        }
    }

    private void operate(String path, RequestParamsBuilder params, OperationCallback callback) {
        // Object.class is given because the reply's data is never read; only the envelope's
        // outcome matters.
        HttpResult<Object> result = SOSApplication.getInstance().getSyncHttpClient()
                .request(url(path), params.build(), Object.class);
        if (!result.isSuccess()) {
            callback.onFailure(CALL_FAILED, result.rawResponse);
        } else if (result.response == null) {
            callback.onFailure(NO_DATA, result.rawResponse);
        } else if (!result.response.isSuccess()) {
            // Unlike request there is no null-data check, so a success with no data still counts
            // as success.
            callback.onFailure(resultCode(result.response.getResult()), result.response.getDesc());
        } else {
            callback.onSuccess();
        }
    }

    /**
     * The server gives its result code as text: "12" becomes 12, while a non-numeric or null value
     * falls back to NO_DATA (-256), the same code as missing data.
     */
    private static int resultCode(String result) {
        try {
            return Integer.parseInt(result);
        } catch (NumberFormatException notNumber) {
            return NO_DATA;
        }
    }
}
