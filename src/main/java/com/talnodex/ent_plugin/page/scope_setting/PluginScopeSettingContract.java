package com.talnodex.ent_plugin.page.scope_setting;

import com.talnodex.ent_plugin.data.entity.PluginScope;

import java.util.List;

/**
 * The scope setting of a plugin's functions: each function's scope, set one by one or for a
 * batch of selected functions at once.
 */
public interface PluginScopeSettingContract {

    interface View2 {
        void showLoading();

        void hideLoading();

        void showScopes(List<PluginScope> scopes);

        void showToast(String message);

        void showNetworkError();

        void setBatchMode(boolean batchMode);

        void closePage();

        void selectWholeEnt();
    }

    interface Presenter {
        void loadScopes();

        void cancelBatchSet();

        void selectAll();

        void resetToDefault();

        void checkSelectionBeforeSave();

        void applyScope(PluginScope source);

        void saveScopes();
    }
}
