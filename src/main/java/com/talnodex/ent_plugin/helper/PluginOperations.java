package com.talnodex.ent_plugin.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnodex.ent_plugin.data.data.PluginEvent;
import com.talnodex.ent_plugin.data.entity.PluginScope;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.plugin.jsapi.ScopeSelectHandler;
import com.talnodex.template.Config;

import de.greenrobot.event.EventBus;

/**
 * What the plug-in screens share: readying the market, showing a function's scope (no scope,
 * the whole enterprise, or its departments and employees) and picking it on the range page.
 */
public class PluginOperations {

    private PluginOperations() {
    }

    /**
     * Drops a plug-in change left from before, so the market's pages reload only on changes made
     * after it opened.
     */
    public static void prepare() {
        EventBus.getDefault().removeStickyEvent(PluginEvent.class);
    }

    /**
     * Shows one of: the no-scope text, the whole-enterprise text, or the departments' and
     * employees' names (each hidden when it has none).
     */
    public static void bindScopeText(PluginScope scope, TextView tvNoScope, TextView tvWholeEnt,
                                     TextView tvDepartment, TextView tvEmployee) {
        String departments = scope == null ? "" : TextUtils.join("、", scope.getDepartmentNames());
        String employees = scope == null ? "" : TextUtils.join("、", scope.getEmployeeNames());
        boolean all = scope != null && scope.isScopeAll();
        boolean none = !all && departments.isEmpty() && employees.isEmpty();
        tvNoScope.setVisibility(none ? View.VISIBLE : View.GONE);
        tvWholeEnt.setVisibility(all ? View.VISIBLE : View.GONE);
        tvDepartment.setVisibility(!all && !departments.isEmpty() ? View.VISIBLE : View.GONE);
        tvDepartment.setText(departments);
        tvEmployee.setVisibility(!all && !employees.isEmpty() ? View.VISIBLE : View.GONE);
        tvEmployee.setText(employees);
    }

    public static void displayScope(PluginScope scope, TextView tvNoScope, TextView tvWholeEnt,
                                    TextView tvDepartments, TextView tvEmployee) {
        bindScopeText(scope, tvNoScope, tvWholeEnt, tvDepartments, tvEmployee);
    }

    /**
     * Opens the range page for the scope: the page reads the scope and sets the picked one through
     * the bridge (ScopeSelectHandler), which writes it into the scope and calls back.
     */
    public static void selectScope(Activity activity, PluginScope scope, ScopeSelectHandler.Callback callback) {
        ScopeSelectHandler.setScope(scope);
        ScopeSelectHandler.setCallback(callback);
        PluginLauncher.launch(activity, Config.getRangeSelectPageUrl());
    }

    public static void editScope(Activity activity, PluginScope scope, ScopeSelectHandler.Callback callback) {
        selectScope(activity, scope, callback);
    }
}
