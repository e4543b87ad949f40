package com.talnodex.ent_plugin.page.manager;

import com.talnodex.ent_plugin.data.entity.PluginManagerInfo;

/**
 * The manager screen of one installed plugin: its name and alias, introduction, scope, entrances,
 * state, and uninstall.
 */
public interface PluginManagerContract {

    interface PluginManagerView {
        void showLoading();

        void hideLoading();

        void showPluginInfo(PluginManagerInfo info);

        void showMessage(String message);

        void onLoadFailed();

        void onAliasUpdated(String alias);

        /** Opens the introduction editor with the current text. */
        void openIntroductionEditor(String pluginCode, String introduction);

        /** Opens the scope setting of the plugin's functions. */
        void openScopeSetting(String pluginCode);

        /** Opens the entrance setting. */
        void openEntranceSetting(String pluginCode);

        void showVersion(String version);

        /** Opens the plugin's page in the market. */
        void openMarketPage(String pluginCode);

        void showEnabled();

        void showDisabled();

        void updateEnabled(boolean enabled);

        void onUninstalled();
    }

    interface PluginManagerActions {
        void loadPlugin();

        void updateAlias(String alias);

        void openIntroductionEditor();

        void openScopeSetting();

        void openEntranceSetting();

        void showVersion();

        void openMarketPage();

        void showEnabledState();

        void disable();

        void uninstall();

        void setIntroduction(String introduction);

        void reload();
    }
}
