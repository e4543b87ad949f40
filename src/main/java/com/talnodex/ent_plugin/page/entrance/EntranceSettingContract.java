/*
 * Pairs the entrance setting screen with its presenter. The view shows the entrances, refreshes
 * one row by position, opens an entrance's function list or an image preview, and closes. The
 * presenter loads, toggles, edits, previews and saves entrances, and its row actions carry the row
 * position so the view can refresh just that row.
 */
package com.talnodex.ent_plugin.page.entrance;

import com.talnodex.ent_plugin.data.entity.PluginEntrance;

import java.util.List;

/**
 * The entrance setting screen: which of a plugin's entrances show in the app, and the functions
 * each one offers.
 */
public interface EntranceSettingContract {

    interface EntranceSettingView {
        void showLoading();

        void hideLoading();

        void showEntrances(List<PluginEntrance> entrances);

        void showToast(String message);

        void showConnectionError();

        void refreshItem(int position);

        void openFunctionList(PluginEntrance entrance);

        void previewImage(String url);

        void close();
    }

    interface EntrancePresenterContract {
        void loadEntrances();

        void saveEntrances();

        void toggleEntrance(int position, PluginEntrance entrance);

        void openSetting(int position, PluginEntrance entrance);

        void previewEntrance(int position, PluginEntrance entrance);

        void updateEntrance(PluginEntrance entrance);
    }
}
