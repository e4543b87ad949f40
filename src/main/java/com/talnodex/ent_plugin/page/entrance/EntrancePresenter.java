/*
 * Drives the entrance setting screen. It loads a plugin's entrances from the repository on a
 * background thread, keeps them in one list that the user's edits change in place, and saves that
 * list back. Each repository result is posted to the main thread before it touches the view. The
 * view is attached in the constructor and reached through getView for every result.
 */
package com.talnodex.ent_plugin.page.entrance;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.ent_plugin.data.source.PluginDataSource;
import com.talnodex.ent_plugin.data.source.PluginRepository;
import com.talnodex.ent_plugin.data.entity.PluginEntrance;
import com.talnodex.ent_plugin.data.entity.PluginService;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class EntrancePresenter extends MvpPresenter<EntranceSettingContract.EntranceSettingView> implements EntranceSettingContract.EntrancePresenterContract {

    private final String pluginCode;
    private final PluginDataSource repository;
    /**
     * Load, save, toggle and update all share this working copy. The view receives this same list,
     * and the adapter keeps references to its entrance objects, so a change to an entrance shows
     * after a row refresh without reloading.
     */
    private List<PluginEntrance> entrances;

    EntrancePresenter(EntranceSettingContract.EntranceSettingView view, String pluginCode) {
        attach(view);
        this.pluginCode = pluginCode;
        this.repository = new PluginRepository(SOSApplication.getAppContext());
        this.entrances = new ArrayList<>();
    }

    @Override
    public void loadEntrances() {
        // Cleared first so that a reload replaces the items instead of appending to them. The new
        // items are added on the callback thread before the post to the main thread.
        entrances.clear();
        getView().showLoading();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.getEntrances(pluginCode, new DataCallback<List<PluginEntrance>>() {
                    @Override
                    public void onSuccess(List<PluginEntrance> pluginEntrances) {
                        if (pluginEntrances != null) {
                            entrances.addAll(pluginEntrances);
                        }
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showEntrances(entrances);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                // On failure the list stays empty, the message is shown, and the
                                // page switches to its connection-error state.
                                getView().showToast(message);
                                getView().showConnectionError();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void saveEntrances() {
        getView().showLoading();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Sends the current in-memory list, including every toggle and function-list
                // update made since loading. The screen closes only on success; a failure leaves
                // it open.
                repository.saveEntrances(pluginCode, entrances, new OperationCallback() {
                    @Override
                    public void onSuccess() {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().close();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showToast(message);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void toggleEntrance(int position, PluginEntrance entrance) {
        // Example: if hasEnabledService returns true, enabled becomes false and every service is
        // unchecked; if it returns false, all services are checked. A tap therefore either clears
        // or fills the whole entrance.
        final boolean enabled = !entrance.hasEnabledService();
        CollectionUtils.forEach(entrance.getServices(), new CollectionUtils.IndexedConsumer<PluginService>() {
            @Override
            public void accept(PluginService pluginService, int i) {
                pluginService.setChecked(enabled);
            }
        });
        // Only the tapped row is rebound, and it reads the same entrance object, which now has
        // changed services.
        getView().refreshItem(position);
    }

    @Override
    public void openSetting(int position, PluginEntrance entrance) {
        getView().openFunctionList(entrance);
    }

    @Override
    public void previewEntrance(int position, PluginEntrance entrance) {
        String imgUrl = entrance.getImgUrl();
        if (TextUtils.isEmpty(imgUrl)) {
            getView().showToast(StringResolver.getString(R.string.meiyouyulantupian));
        } else {
            getView().previewImage(imgUrl);
        }
    }

    @Override
    public void updateEntrance(PluginEntrance entrance) {
        // There is nothing to match before a load has filled the list, or when the result is null.
        if (CollectionUtils.isEmpty(entrances) || entrance == null) {
            return;
        }
        for (int i = 0, size = entrances.size(); i < size; i++) {
            PluginEntrance thisEntrance = entrances.get(i);
            // Matches by id, not by reference, because the entrance comes back from another screen
            // as a new parcelled object. Only its services are copied, and every entry with that
            // id is refreshed.
            if (thisEntrance.getId().equals(entrance.getId())) {
                thisEntrance.setServices(entrance.getServices());
                getView().refreshItem(i);
            }
        }
    }
}
