package com.talnodex.work.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.mgm.R;
import com.talnodex.util.FileIconResolver;

import java.util.Collections;

/**
 * The work modules' permission checks: whether a module (M_...) is on for the user, whether the
 * user has a function (F_...), and whether the user's access to a function reaches a colleague.
 */
public class WorkPermissions {

    /** The functions whose records the related-work screen of a colleague shows. */
    private static final String[] RELATED_WORK_FUNCTIONS = {"F_PROJECT", "F_APPROVAL", "F_JOURNEL"};

    public static boolean isModuleEnabled(String moduleCode) {
        return AuthorityManager.getInstance().hasAuthority(moduleCode);
    }

    /** True when the module is not on for the user. */
    public static boolean isModuleRestricted(String moduleCode) {
        return !isModuleEnabled(moduleCode);
    }

    /** Tells the user that the module is not available to them. */
    public static void showModuleRestrictedDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.mokuaimeiyouquanxian)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static boolean hasPermission(String functionCode) {
        return AuthorityManager.getInstance().hasAuthority(functionCode);
    }

    /** The same as hasPermission. */
    public static boolean hasFunction(String functionCode) {
        return hasPermission(functionCode);
    }

    /** True when the user's access to the function reaches the employee. */
    public static boolean hasFunctionPermission(String functionCode, Employee employee) {
        return employee != null && AuthorityManager.getInstance().hasEmployeeAuthority(functionCode,
                AuthorityManager.ACTION_ACCESS, Collections.singletonList(employee.getCode()));
    }

    /**
     * True when the user may look at the employee's work: the employee is the user, or the user's
     * access to one of the functions of related work reaches the employee.
     */
    public static boolean hasAuthority(Employee employee) {
        if (employee == null) {
            return false;
        }
        if (TextUtils.equals(employee.getCode(), UserInfo.getUserInfo().getEmpCode())) {
            return true;
        }
        for (String functionCode : RELATED_WORK_FUNCTIONS) {
            if (hasFunctionPermission(functionCode, employee)) {
                return true;
            }
        }
        return false;
    }

    /** True when the user holds the module (M_...). */
    public static boolean hasModuleAuthority(String moduleCode) {
        return AuthorityManager.getInstance().hasModuleAuthority(moduleCode);
    }

    /** True when the user holds the function (F_...). */
    public static boolean hasFunctionAuthority(String functionCode) {
        return hasPermission(functionCode);
    }

    /**
     * True while the server is upgrading the module's data. The authorities the server sends
     * carry no upgrade state, so no module is reported as upgrading.
     */
    public static boolean isModuleUpdating(String moduleCode) {
        return false;
    }

    /** Tells the user that the module is being upgraded and can't be used for now. */
    public static void showUpdatingTip(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.mokuaizhengzaishengji)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** The icon of a file in a file list, by its name's extension. */
    public static int getIconRes(String path) {
        return FileIconResolver.getIconRes(path);
    }

    /** True when the path names a picture, by its extension. */
    public static boolean isImage(String path) {
        return FileIconResolver.getIconRes(path) == R.drawable.file_icon_image;
    }
}
