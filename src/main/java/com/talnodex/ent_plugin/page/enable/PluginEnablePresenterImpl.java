/*
 * Holds the state of the plugin enable screen and calls PluginRepository on the background
 * executor. loadPluginInfo quietly prefetches the activation info and loads the scope setting,
 * which supplies the common-scope flag, the common scope and the per-item list. The toggles flip
 * local flags and redraw the view. enablePlugin sends all of it: when the flag is on it first
 * copies the common scope onto every item, and it puts the old item values back if the request
 * fails. Results reach the view through postOnMainThread.
 */
package com.talnodex.ent_plugin.page.enable;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.data.UserInfo;
import com.talnodex.ent_plugin.data.source.PluginDataSource;
import com.talnodex.ent_plugin.data.source.PluginRepository;
import com.talnodex.ent_plugin.data.data.PluginEvent;
import com.talnodex.ent_plugin.data.entity.ActivateInfo;
import com.talnodex.ent_plugin.data.entity.CodeName;
import com.talnodex.ent_plugin.data.entity.PluginScope;
import com.talnodex.ent_plugin.data.entity.PluginScopeSetting;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PluginEnablePresenterImpl extends MvpPresenter<PluginEnableContract.View>
        implements PluginEnableContract.Presenter {

    private final PluginDataSource repository;
    private final String pluginId;
    private final boolean showDialogOnEnable;

    /**
     * Cached activation info. It is null until a fetch succeeds; after that the info button shows
     * it without another request.
     */
    private ActivateInfo pluginInfo;
    /**
     * false until the scope setting loads; then it comes from isUseCommonSetting and
     * toggleCommonScope flips it.
     */
    private boolean commonScopeOn;
    private boolean notifyOn;
    /**
     * Only a successful scope load sets this and scopeSetting; they stay null if that load fails.
     */
    private List<PluginScope> scopeList;
    private PluginScope scopeSetting;


    PluginEnablePresenterImpl(PluginEnableContract.View view, String pluginId,
                              boolean showDialogOnEnable) {
        attach(view);
        repository = new PluginRepository(SOSApplication.getAppContext());
        this.pluginId = pluginId;
        this.showDialogOnEnable = showDialogOnEnable;

        // Notification starts on, and no load step changes it.
        notifyOn = true;
    }

    @Override
    public void loadPluginInfo() {
        // The two requests run independently. Only the scope load shows the loading dialog, and
        // this prefetch reports nothing to the view.
        fetchPluginInfo(false);
        loadScopeAndState();
    }

    private void fetchPluginInfo(final boolean showInfo) {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.getActivateInfo(pluginId, new DataCallback<ActivateInfo>() {
                    @Override
                    public void onSuccess(ActivateInfo data) {
                        pluginInfo = data;
                        // The admin name in the returned info is replaced by the name from
                        // UserInfo.getUserInfo().
                        pluginInfo.setAdminName(UserInfo.getUserInfo().getName());

                        // With showInfo false (the prefetch), success only fills the cache and
                        // failure is silent. With true (a click before the cache was filled),
                        // success shows the dialog and failure shows errMsg as a toast.
                        if (showInfo) {
                            postOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().showInfoDialog(pluginInfo);
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        if (showInfo) {
                            postOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView().showToast(errMsg);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    private void loadScopeAndState() {
        // Runs on the caller's thread before the background work, so loadPluginInfo must be called
        // where view calls are allowed.
        getView().showLoading();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                repository.getScopeSetting(pluginId, new DataCallback<PluginScopeSetting>() {
                    @Override
                    public void onSuccess(PluginScopeSetting value) {
                        scopeList = value.getScopes();
                        scopeSetting = value.getCommonScope();
                        commonScopeOn = value.isUseCommonSetting();

                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().setCommonScopeChecked(commonScopeOn);
                                // Example: isUseCommonSetting true gives a checked switch, a
                                // visible range block and a hidden item list; false gives the
                                // reverse. The list and summary are filled either way, so a later
                                // toggle needs no reload.
                                getView().setRangeVisible(commonScopeOn);
                                getView().setListVisible(!commonScopeOn);
                                getView().showScopeList(scopeList);
                                getView().showScope(scopeSetting);
                            }
                        });

                    }

                    @Override
                    public void onFailure(int errCode, final String errMsg) {
                        postOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showToast(errMsg);
                                getView().showConnectionFailure();
                            }
                        });
                    }

                });
            }
        });
    }

    @Override
    public void onInfoClicked() {
        // Each click while the cache is still empty starts another fetch with showInfo true.
        if (pluginInfo != null) {
            getView().showInfoDialog(pluginInfo);
        } else {
            fetchPluginInfo(true);
        }
    }

    @Override
    public void toggleNotify() {
        // Only local state changes; enablePlugin sends the value.
        notifyOn = !notifyOn;
        getView().setNotifyChecked(notifyOn);
    }

    @Override
    public void toggleCommonScope() {
        // Only the flag and the visibility change; items are not touched until enablePlugin
        // applies the common scope.
        commonScopeOn = !commonScopeOn;
        getView().setCommonScopeChecked(commonScopeOn);
        getView().setRangeVisible(commonScopeOn);
        getView().setListVisible(!commonScopeOn);
    }

    @Override
    public void enablePlugin() {
        getView().showLoading();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Runs before sending, so with the common setting on the request carries the
                // common scope on every item. The item scopes are kept so a failure restores them.
                final List<PluginScope> items = scopeList;
                final List<String> savedTypes = new ArrayList<String>();
                final List<List<CodeName>> savedDepartments = new ArrayList<List<CodeName>>();
                final List<List<CodeName>> savedEmployees = new ArrayList<List<CodeName>>();
                // A null list saves nothing, so the failure loop below runs zero times and never
                // reads items.
                if (items != null) {
                    for (PluginScope scope : items) {
                        savedTypes.add(scope.getScopeType());
                        savedDepartments.add(scope.getDepartments());
                        savedEmployees.add(scope.getEmployees());
                    }
                }
                // Example: with the flag on, items of types A and B and a common type C are both
                // set to C, along with the common departments and employees, before the request is
                // built. With the flag off, nothing changes.
                applyScopeToEntities();
                repository.enablePlugin(pluginId, notifyOn, commonScopeOn, scopeSetting, scopeList,
                        new OperationCallback() {
                            @Override
                            public void onSuccess() {
                                // The event is posted from the callback before the main-thread
                                // update, so EventBus subscribers hear of the enable whether this
                                // page then shows a dialog or closes.
                                EventBus.getDefault().post(PluginEvent.ENABLE);
                                postOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideLoading();
                                        if (showDialogOnEnable) {
                                            getView().showSuccessDialog();
                                        } else {
                                            getView().closePage();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int errCode, final String errMsg) {
                                // Continuing the example, the items go back to A and B by index,
                                // which requires items to be the same list, in the same order,
                                // that was saved.
                                for (int i = 0; i < savedTypes.size(); i++) {
                                    PluginScope scope = items.get(i);
                                    scope.setScopeType(savedTypes.get(i));
                                    scope.setDepartments(savedDepartments.get(i));
                                    scope.setEmployees(savedEmployees.get(i));
                                }
                                postOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getView().hideLoading();
                                        getView().showToast(errMsg);
                                    }
                                });
                            }
                        });
            }
        });
    }

    // With the common setting on, every item takes the common scope.
    private void applyScopeToEntities() {
        // Returns without changes before a successful scope load, because scopeSetting and
        // scopeList are both still null then.
        if (!commonScopeOn || scopeSetting == null || scopeList == null) {
            return;
        }

        String scopeType = scopeSetting.getScopeType();
        List<CodeName> departments = scopeSetting.getDepartments();
        List<CodeName> employees = scopeSetting.getEmployees();
        // Each item receives the same three values, read once from scopeSetting.
        for (PluginScope scope : scopeList) {
            scope.setScopeType(scopeType);
            scope.setDepartments(departments);
            scope.setEmployees(employees);
        }
    }

    @Override
    public void openScopeSetting() {
        // Passes the common scope to the view's picker; it is null before a successful scope load.
        getView().selectScope(scopeSetting);
    }


}
