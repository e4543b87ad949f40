/*
 * Declares the calls the plug-in screens make: browsing and searching the market by page, listing
 * and searching the installed plug-ins, and reading or changing one plug-in at a time, named by
 * pluginCode. Reads hand their result to a DataCallback; changes only report success or failure
 * through an OperationCallback.
 */
package com.talnodex.ent_plugin.data.source;

import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.ent_plugin.data.entity.ActivateInfo;
import com.talnodex.ent_plugin.data.entity.Industry;
import com.talnodex.ent_plugin.data.entity.InstallClause;
import com.talnodex.ent_plugin.data.entity.Plugin;
import com.talnodex.ent_plugin.data.entity.PluginBanner;
import com.talnodex.ent_plugin.data.entity.PluginEntrance;
import com.talnodex.ent_plugin.data.entity.PluginFilter;
import com.talnodex.ent_plugin.data.entity.PluginInstallInfo;
import com.talnodex.ent_plugin.data.entity.PluginManagerInfo;
import com.talnodex.ent_plugin.data.entity.PluginScope;
import com.talnodex.ent_plugin.data.entity.PluginScopeSetting;
import com.talnodex.ent_plugin.data.entity.PluginSummary;

import java.util.List;

/**
 * The enterprise's plug-ins: the market, the installed plug-ins and their settings. Each call
 * blocks and answers its callback before it returns, so call it off the main thread.
 */
public interface PluginDataSource {

    void loadBanners(DataCallback<List<PluginBanner>> callback);

    void loadIndustries(DataCallback<List<Industry>> callback);

    /**
     * One page of the market for an industry, whose code is an Industry's id; page comes before
     * pageSize here.
     */
    void loadPlugins(String industryCode, int page, int pageSize, DataCallback<List<Plugin>> callback);

    /**
     * Unlike the other paged calls, this overload takes pageSize before pageIndex, so swapping the
     * two int arguments still compiles but asks for the wrong page.
     */
    void loadPlugins(String type, String empCode, String executeId, int pageSize, int pageIndex,
                     DataCallback<List<PluginSummary>> callback);

    void searchAll(String keyword, int page, int pageSize, DataCallback<List<Plugin>> callback);

    /**
     * Searches the enterprise's installed plug-ins, where searchAll searches the whole market.
     */
    void searchMine(String keyword, int page, int pageSize, DataCallback<List<Plugin>> callback);

    void loadDeveloperPlugins(String developerId, int page, int pageSize, DataCallback<List<Plugin>> callback);

    /**
     * The filter must carry a sort, because its code is read to build the request.
     */
    void loadInstalledPlugins(PluginFilter filter, int page, int pageSize, DataCallback<List<Plugin>> callback);

    void fetchPluginInfo(String pluginCode, DataCallback<PluginInstallInfo> callback);

    void install(String pluginCode, List<InstallClause> clauses, OperationCallback callback);

    void getActivateInfo(String pluginCode, DataCallback<ActivateInfo> callback);

    void getScopeSetting(String pluginCode, DataCallback<PluginScopeSetting> callback);

    /**
     * In PluginRepository this gives the same answer as getScopeSetting, which it calls.
     */
    void loadScopeSetting(String pluginCode, DataCallback<PluginScopeSetting> callback);

    /**
     * In PluginRepository both commonScope and scopes are sent, each as JSON, whatever
     * useCommonSetting is.
     */
    void enablePlugin(String pluginCode, boolean notifyOn, boolean useCommonSetting, PluginScope commonScope,
                      List<PluginScope> scopes, OperationCallback callback);

    void resetScopeSetting(String pluginCode, OperationCallback callback);

    void updateScopes(String pluginCode, List<PluginScope> scopes, OperationCallback callback);

    void getEntrances(String pluginCode, DataCallback<List<PluginEntrance>> callback);

    void saveEntrances(String pluginCode, List<PluginEntrance> entrances, OperationCallback callback);

    void loadPluginInfo(String pluginCode, DataCallback<PluginManagerInfo> callback);

    void updateAlias(String pluginCode, String alias, OperationCallback callback);

    void updateIntroduction(String pluginCode, String introduction, OperationCallback callback);

    void disablePlugin(String pluginCode, OperationCallback callback);

    void uninstallPlugin(String pluginCode, OperationCallback callback);
}
