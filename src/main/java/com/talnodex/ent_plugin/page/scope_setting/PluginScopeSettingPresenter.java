/*
 * Holds the scope list for one plugin code and runs load, reset and save through PluginRepository
 * on BackgroundExecutor. Repository results are posted back to the main thread before the view is
 * touched. Batch editing works only on memory: selectAll enters batch mode and marks every entry,
 * checkSelectionBeforeSave asks the view for one scope via selectWholeEnt, applyScope copies that
 * scope onto the selected entries, and cancelBatchSet clears the marks. Nothing reaches the
 * repository until saveScopes sends the whole list, which includes single-entry edits made through
 * the adapter. The entries are the same objects the adapter shows, so selection toggled in the
 * activity is visible here.
 */
package com.talnodex.ent_plugin.page.scope_setting;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.ent_plugin.data.entity.PluginScope;
import com.talnodex.ent_plugin.data.entity.PluginScopeSetting;
import com.talnodex.ent_plugin.data.source.PluginRepository;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PluginScopeSettingPresenter extends MvpPresenter<PluginScopeSettingContract.View2> implements PluginScopeSettingContract.Presenter {

    private final PluginRepository dataSource;
    private final String pluginCode;

    /**
     * The list object is never replaced, only cleared and refilled; the view is always handed this
     * same instance.
     */
    private List<PluginScope> scopes;

    public PluginScopeSettingPresenter(PluginScopeSettingContract.View2 view, String pluginCode) {
        // Attaching first lets every later method reach the view through getView().
        attach(view);
        // Built from the application context, so the repository holds no reference to the
        // activity.
        dataSource = new PluginRepository(SOSApplication.getAppContext());
        this.pluginCode = pluginCode;
        scopes = new ArrayList<>();
    }

    @Override
    public void loadScopes() {
        // Cleared before each load so a reload, for example after reset, does not append a second
        // copy of the entries.
        scopes.clear();

        getView().showLoading();

        BackgroundExecutor.getExecutor().submit(new Runnable() {

            @Override
            public void run() {
                dataSource.loadScopeSetting(pluginCode, new DataCallback<PluginScopeSetting>() {

                    @Override
                    public void onSuccess(PluginScopeSetting data) {
                        // A setting with a null list leaves scopes empty, and the page shows an
                        // empty list.
                        List<PluginScope> list = data.getScopes();
                        if (list != null) {
                            scopes.addAll(list);
                        }

                        // The repository callback may run off the main thread, so all view calls
                        // are posted.
                        postOnMainThread(new Runnable() {

                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showScopes(scopes);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMessage) {
                        postOnMainThread(new Runnable() {

                            @Override
                            public void run() {
                                // On failure the loader is hidden, the message is toasted and the
                                // page switches to its connection-failure status.
                                getView().hideLoading();
                                getView().showToast(errorMessage);
                                getView().showNetworkError();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void cancelBatchSet() {
        // Leaves batch mode, clears every flag, then redraws, so no stale checkmarks remain if
        // batch mode is entered again.
        getView().setBatchMode(false);
        clearSelections(); // 清空已选
        getView().showScopes(scopes); // 更新页面UI
    }

    private void clearSelections() {
        for (PluginScope scope : scopes) {
            scope.setSelected(false);
        }
    }

    @Override
    public void selectAll() {
        // Example: with three entries, all three are marked selected and are drawn with checked
        // boxes once batch mode shows the checkboxes.
        getView().setBatchMode(true);

        CollectionUtils.forEach(scopes, new CollectionUtils.IndexedConsumer<PluginScope>() {

            @Override
            public void accept(PluginScope item, int index) {
                item.setSelected(true);
            }
        });

        getView().showScopes(scopes); // 更新页面UI
    }

    @Override
    public void resetToDefault() {
        getView().showLoading();
        BackgroundExecutor.getExecutor().submit(new Runnable() {

            @Override
            public void run() {
                // On success, batch mode is left and the list is reloaded, which shows the loader
                // again. On failure, the current list and mode stay as they were.
                dataSource.resetScopeSetting(pluginCode, new OperationCallback() {

                    @Override
                    public void onSuccess() {
                        postOnMainThread(new Runnable() {

                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().setBatchMode(false);
                                loadScopes(); // 重新加载
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMessage) {
                        postOnMainThread(new Runnable() {

                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showToast(errorMessage);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void checkSelectionBeforeSave() {
        // 检查是否有选择
        if (CollectionUtils.isEmpty(getSelectedCodes())) {
            // With nothing selected, the user gets a toast and no scope editor opens.
            getView().showToast(StringResolver.resolve(R.string.qingxuanzeyaojinxingshezhidegongneng)); // 请选择要进行设置的功能
        } else {
            // The view opens the scope editor and passes the result back through applyScope.
            getView().selectWholeEnt();
        }
    }

    @Override
    public void applyScope(PluginScope source) {
        // Only selected entries change. Example: five entries with two selected means those two
        // take the source's whole-enterprise flag and lists, and the other three keep theirs.
        // Selection flags stay set afterwards.
        for (PluginScope module : scopes) {
            if (module.isSelected()) {
                module.setScopeAll(source.isScopeAll());
                module.setDepartments(source.getDepartments());
                module.setEmployees(source.getEmployees());
            }
        }

        getView().showScopes(scopes);
    }

    /**
     * Collects the service ids of selected entries; here it is used only to test whether anything
     * is selected.
     */
    private List<String> getSelectedCodes() {
        List<String> codes = new ArrayList<>();
        for (PluginScope scope : scopes) {
            if (scope.isSelected()) {
                codes.add(scope.getServiceId());
            }
        }

        return codes;
    }

    @Override
    public void saveScopes() {
        // Sends the full list, selected or not. On success the page closes; on failure a toast
        // appears and the edits stay on screen.
        BackgroundExecutor.getExecutor().submit(new Runnable() {

            @Override
            public void run() {
                dataSource.updateScopes(pluginCode, scopes, new OperationCallback() {

                    @Override
                    public void onSuccess() {
                        postOnMainThread(new Runnable() {

                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().closePage();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMessage) {
                        postOnMainThread(new Runnable() {

                            @Override
                            public void run() {
                                getView().hideLoading();
                                getView().showToast(errorMessage);
                            }
                        });
                    }
                });
            }
        });
    }
}
