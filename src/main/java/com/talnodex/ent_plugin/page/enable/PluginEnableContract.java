package com.talnodex.ent_plugin.page.enable;

import com.talnodex.ent_plugin.data.entity.ActivateInfo;
import com.talnodex.ent_plugin.data.entity.PluginScope;

import java.util.List;

/**
 * The enable screen of an installed plugin: the notice switch, one common scope or a scope per
 * function, and the enable action.
 */
public interface PluginEnableContract {

    interface View {
        void showInfoDialog(ActivateInfo info);

        void setCommonScopeChecked(boolean on);

        void setNotifyChecked(boolean on);

        void showToast(String message);

        void showSuccessDialog();

        void showLoading();

        void hideLoading();

        void showConnectionFailure();

        void selectScope(PluginScope scope);

        void setRangeVisible(boolean visible);

        void setListVisible(boolean visible);

        void showScopeList(List<PluginScope> list);

        void showScope(PluginScope scope);

        void closePage();
    }

    interface Presenter {
        void loadPluginInfo();

        void onInfoClicked();

        void toggleNotify();

        void toggleCommonScope();

        void enablePlugin();

        void openScopeSetting();
    }
}
