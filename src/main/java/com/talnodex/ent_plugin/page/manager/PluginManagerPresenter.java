/*
 * Drives one plugin's management screen. Each remote action (load, reload, rename, disable,
 * uninstall) calls a PluginRepository method from a task on BackgroundExecutor. It then uses
 * postOnMainThread to update the view. All of them except reload also call showLoading first. A
 * successful load replaces the cached pluginInfo, which the synchronous show and open methods
 * read. Disable and setIntroduction change that cached object in place. Rename, disable and
 * uninstall also post a PluginEvent on the default EventBus before the view is told of the result.
 */
package com.talnodex.ent_plugin.page.manager;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.ent_plugin.data.data.PluginEvent;
import com.talnodex.ent_plugin.data.entity.PluginManagerInfo;
import com.talnodex.ent_plugin.data.source.PluginRepository;
import com.talnodex.mgm.R;

import de.greenrobot.event.EventBus;

/**
 * Presenter for one plugin's manage page. openIntroductionEditor, showVersion, showEnabledState and
 * setIntroduction read pluginInfo. It stays null until a load succeeds, so these need a successful
 * loadPlugin or reload first.
 */
public class PluginManagerPresenter extends MvpPresenter<PluginManagerContract.PluginManagerView>
        implements PluginManagerContract.PluginManagerActions {

    /**
     * Passed to every repository call and every navigation request sent to the view; it never
     * changes for the life of the presenter.
     */
    private final String pluginCode;
    private final PluginRepository dataRepository;
    /**
     * Replaced as a whole on each successful load; disable clears its enabled flag and
     * setIntroduction overwrites its instruction, so the cache follows local edits without a
     * refetch.
     */
    private PluginManagerInfo pluginInfo;

    /**
     * The view is attached first so getView() works in every later call; the repository is built
     * from the application context, not from the view.
     */
    public PluginManagerPresenter(PluginManagerContract.PluginManagerView view, String pluginCode) {
        attach(view);
        this.pluginCode = pluginCode;

        dataRepository = new PluginRepository(SOSApplication.getAppContext());
    }

    /**
     * showLoading runs on the calling thread before the task is queued; the repository callback
     * may arrive on any thread, so each view update is posted to the main thread.
     */
    @Override
    public void loadPlugin() {
        getView().showLoading();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataRepository.loadPluginInfo(pluginCode, new DataCallback<PluginManagerInfo>() {
                    @Override
                    public void onSuccess(PluginManagerInfo result) {
                        // Stored before the hop so that the posted runnable and any later
                        // synchronous calls see the new result.
                        pluginInfo = result;
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showPluginInfo(pluginInfo);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String errorMessage) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showMessage(errorMessage);
                                getView().onLoadFailed();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * TextUtils.isEmpty rejects both null and "" without a repository call; a whitespace-only
     * alias such as "  " passes the check and is sent unchanged.
     */
    @Override
    public void updateAlias(final String alias) {
        if (TextUtils.isEmpty(alias)) {
            getView().showMessage(StringResolver.getString(R.string.mingchengbunengweikong));
        } else {
            getView().showLoading();
            BackgroundExecutor.getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    dataRepository.updateAlias(pluginCode, alias, new OperationCallback() {
                        @Override
                        public void onSuccess() {
                            // Posted from the callback's thread, ahead of the main-thread update,
                            // so subscribers can hear of the rename before onAliasUpdated runs.
                            EventBus.getDefault().post(PluginEvent.UPDATE_ALIAS_NAME);
                            postOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading();
                                    // Reports the alias that was sent, captured by the final
                                    // parameter, not a value read back from the repository.
                                    getView().onAliasUpdated(alias);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int code, final String errorMessage) {
                            postOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().hideLoading();
                                    getView().showMessage(errorMessage);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    @Override
    public void openIntroductionEditor() {
        getView().openIntroductionEditor(pluginCode, pluginInfo.getInstruction());
    }

    /**
     * This method and the two navigation methods after it only need pluginCode, so they can run
     * before any load has finished.
     */
    @Override
    public void openScopeSetting() {
        getView().openScopeSetting(pluginCode);
    }

    @Override
    public void openEntranceSetting() {
        getView().openEntranceSetting(pluginCode);
    }

    @Override
    public void showVersion() {
        getView().showVersion(pluginInfo.getVersion());
    }

    @Override
    public void openMarketPage() {
        getView().openMarketPage(pluginCode);
    }

    /**
     * Reads the cached flag, so after a successful disable it reports disabled without a reload.
     */
    @Override
    public void showEnabledState() {
        if (pluginInfo.isEnabled()) {
            getView().showEnabled();
        } else {
            getView().showDisabled();
        }
    }

    /**
     * Follows the same show-loading, background call, main-thread result pattern as updateAlias;
     * the presenter itself offers no call that turns the plugin back on.
     */
    @Override
    public void disable() {
        getView().showLoading();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataRepository.disablePlugin(pluginCode, new OperationCallback() {
                    @Override
                    public void onSuccess() {
                        EventBus.getDefault().post(PluginEvent.DISABLE);
                        // Set on the callback thread right after the event is posted, so a later
                        // showEnabledState matches the repository's new state.
                        pluginInfo.setEnabled(false);
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().updateEnabled(false);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String errorMessage) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showMessage(errorMessage);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * On success pluginInfo is not cleared; what happens to the screen after that is left to the
     * view's onUninstalled.
     */
    @Override
    public void uninstall() {
        getView().showLoading();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataRepository.uninstallPlugin(pluginCode, new OperationCallback() {
                    @Override
                    public void onSuccess() {
                        EventBus.getDefault().post(PluginEvent.UNINSTALL);
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().onUninstalled();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String errorMessage) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showMessage(errorMessage);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Only changes the cached copy; nothing is sent to the repository here.
     */
    @Override
    public void setIntroduction(String introduction) {
        pluginInfo.setInstruction(introduction);
    }

    /**
     * Runs the same fetch as loadPlugin, but it calls no showLoading first and makes no
     * hideLoading call on success; the failure path matches loadPlugin's, including hideLoading
     * and onLoadFailed.
     */
    @Override
    public void reload() {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataRepository.loadPluginInfo(pluginCode, new DataCallback<PluginManagerInfo>() {
                    @Override
                    public void onSuccess(PluginManagerInfo result) {
                        pluginInfo = result;
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().showPluginInfo(pluginInfo);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, final String errorMessage) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showMessage(errorMessage);
                                getView().onLoadFailed();
                            }
                        });
                    }
                });
            }
        });
    }
}
