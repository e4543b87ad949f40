package com.talnodex.authority;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.authority.binding.AuthorityTarget;
import com.talnodex.lib.authority.data.entity.AuthorityAddedEntity;
import com.talnodex.lib.authority.data.entity.AuthorityItem;
import com.talnodex.lib.authority.data.entity.AuthorityRemovedEntity;
import com.talnodex.lib.authority.data.entity.FunctionAuthority;
import com.talnodex.lib.authority.data.entity.ModuleAuthority;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Answers the authority checks of the screens from the authorities the server sent after login:
 * the modules (M_...) turned on for the user, and the actions on functions (F_...) with the
 * departments and employees whose data each action reaches. Both lists are kept in
 * SharedPreferences until the next load replaces them.
 * <p>
 * A check of a single code holds when a module or a function of that code was sent. A check of a
 * function and an action holds when that action was sent. A check on data (a department,
 * employees or a record) also needs a scope of the action to reach the data: an action without
 * scopes reaches all data, a scope of the enterprise's own code reaches all data, and any other
 * scope reaches the department or employee of its code.
 */
public class AuthorityManager implements AuthorityTarget {

    public static final String ACTION_ACCESS = "ACCESS";

    private static final String PREFERENCES_NAME = "authority";
    private static final String KEY_MODULES = "modules";
    private static final String KEY_FUNCTIONS = "functions";
    private static final String KEY_ADDED = "added";
    private static final String KEY_REMOVED = "removed";

    private static final AuthorityManager INSTANCE = new AuthorityManager();

    private final Gson gson = new Gson();

    private AuthorityManager() {
    }

    public static AuthorityManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences preferences() {
        return SOSApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    // ---- the authorities the server sent ----

    public void setModuleAuthorities(List<ModuleAuthority> authorities) {
        preferences().edit().putString(KEY_MODULES, gson.toJson(authorities)).apply();
    }

    public void setFunctionAuthorities(List<FunctionAuthority> authorities) {
        preferences().edit().putString(KEY_FUNCTIONS, gson.toJson(authorities)).apply();
    }

    private List<ModuleAuthority> getModuleAuthorities() {
        List<ModuleAuthority> list = gson.fromJson(preferences().getString(KEY_MODULES, null),
                new TypeToken<List<ModuleAuthority>>() { }.getType());
        return list == null ? Collections.<ModuleAuthority>emptyList() : list;
    }

    private List<FunctionAuthority> getFunctionAuthorities() {
        List<FunctionAuthority> list = gson.fromJson(preferences().getString(KEY_FUNCTIONS, null),
                new TypeToken<List<FunctionAuthority>>() { }.getType());
        return list == null ? Collections.<FunctionAuthority>emptyList() : list;
    }

    private ModuleAuthority findModule(String code) {
        for (ModuleAuthority module : getModuleAuthorities()) {
            if (TextUtils.equals(module.getCode(), code)) {
                return module;
            }
        }
        return null;
    }

    private FunctionAuthority findFunction(String code, String action) {
        for (FunctionAuthority function : getFunctionAuthorities()) {
            if (TextUtils.equals(function.getCode(), code)
                    && (action == null || TextUtils.equals(function.getAction(), action))) {
                return function;
            }
        }
        return null;
    }

    // ---- one code: a module or a function ----

    @Override
    public boolean hasAuthority(String code) {
        return findModule(code) != null || findFunction(code, null) != null;
    }

    public boolean hasPermission(String code) {
        return hasAuthority(code);
    }

    public boolean checkPermission(String code) {
        return hasAuthority(code);
    }

    public boolean hasAuthCode(String code) {
        return hasAuthority(code);
    }

    public boolean hasModule(String code) {
        return hasAuthority(code);
    }

    public boolean hasModulePermission(String code) {
        return hasAuthority(code);
    }

    public boolean hasModuleAuthority(String code) {
        return hasAuthority(code);
    }

    public boolean isModuleAuthorized(String code) {
        return hasAuthority(code);
    }

    public boolean hasMenuAuthority(String code) {
        return hasAuthority(code);
    }

    public boolean hasFunction(String code) {
        return hasAuthority(code);
    }

    public boolean isAllowed(String code) {
        return hasAuthority(code);
    }

    /** The name the server gave the module or function of the code; null when it was not sent. */
    public String getAuthority(String code) {
        ModuleAuthority module = findModule(code);
        if (module != null) {
            return module.getName();
        }
        FunctionAuthority function = findFunction(code, null);
        return function == null ? null : function.getName();
    }

    /** Shows the view when the user holds the authority of the code, and hides it otherwise. */
    public void applyAuthority(String code, View view) {
        if (view != null) {
            view.setVisibility(hasAuthority(code) ? View.VISIBLE : View.GONE);
        }
    }

    // ---- an action on a function ----

    public boolean hasAction(String code, String action) {
        return findFunction(code, action) != null;
    }

    @Override
    public boolean hasAuthority(String code, String action) {
        return hasAction(code, action);
    }

    public boolean hasPermission(String code, String action) {
        return hasAction(code, action);
    }

    public boolean hasOperation(String code, String action) {
        return hasAction(code, action);
    }

    public boolean isOperationAllowed(String code, String action) {
        return hasAction(code, action);
    }

    public boolean hasActionAuthority(String code, String action) {
        return hasAction(code, action);
    }

    public boolean hasModuleAuthority(String code, String action) {
        return hasAction(code, action);
    }

    // ---- an action on data ----

    /** Whether the action on the function reaches the data of any of the codes. */
    private boolean reaches(String code, String action, Collection<String> dataCodes) {
        FunctionAuthority function = findFunction(code, action);
        if (function == null) {
            return false;
        }
        List<AuthorityItem> scopes = function.getScopes();
        if (scopes.isEmpty()) {
            return true;
        }
        String entCode = UserInfo.getUserInfo().getEntCode();
        for (AuthorityItem scope : scopes) {
            if (scope.getCode() != null && scope.getCode().equals(entCode)) {
                return true;
            }
            if (dataCodes != null && dataCodes.contains(scope.getCode())) {
                return true;
            }
        }
        return false;
    }

    private static List<String> codes(String... codes) {
        List<String> list = new ArrayList<>();
        for (String code : codes) {
            if (!TextUtils.isEmpty(code)) {
                list.add(code);
            }
        }
        return list;
    }

    public boolean hasActionOnData(String code, String action, String dataCode) {
        return reaches(code, action, codes(dataCode));
    }

    public boolean hasAuthority(String code, String action, String dataCode) {
        return hasActionOnData(code, action, dataCode);
    }

    /** Whether the action reaches the data of any of the codes. */
    public boolean hasAuthority(String code, String action, Collection<String> dataCodes) {
        return reaches(code, action, dataCodes);
    }

    public boolean hasPermission(String code, String action, String dataCode) {
        return hasActionOnData(code, action, dataCode);
    }

    public boolean check(String code, String action, String dataCode) {
        return hasActionOnData(code, action, dataCode);
    }

    public boolean hasPermissionForCode(String code, String action, String dataCode) {
        return hasActionOnData(code, action, dataCode);
    }

    /** Whether the action reaches the department or any of the employees (accounts). */
    public boolean hasPermission(String code, String action, String deptCode, Collection<String> accounts) {
        List<String> dataCodes = codes(deptCode);
        if (accounts != null) {
            dataCodes.addAll(accounts);
        }
        return reaches(code, action, dataCodes);
    }

    /** As {@link #hasPermission(String, String, String, Collection)}, the accounts comma-separated. */
    public boolean hasPermissionForAccount(String code, String action, String deptCode, String accounts) {
        List<String> accountList = TextUtils.isEmpty(accounts)
                ? new ArrayList<String>() : Arrays.asList(accounts.split(","));
        return hasPermission(code, action, deptCode, accountList);
    }

    public boolean hasEmployeeAuthority(String code, String action, Collection<String> employeeCodes) {
        return reaches(code, action, employeeCodes);
    }

    /** Whether the action reaches the record or any of the users. */
    public boolean hasActionOnDataForUsers(String code, String action, String dataCode, Collection<String> userCodes) {
        List<String> dataCodes = codes(dataCode);
        if (userCodes != null) {
            dataCodes.addAll(userCodes);
        }
        return reaches(code, action, dataCodes);
    }

    // ---- the scopes of access ----

    /** The departments and employees whose data the user may access in the function. */
    public List<AuthorityItem> getAuthorityItems(String code) {
        FunctionAuthority function = findFunction(code, ACTION_ACCESS);
        return function == null ? new ArrayList<AuthorityItem>() : function.getScopes();
    }

    public List<AuthorityItem> getAuthorities(String code) {
        return getAuthorityItems(code);
    }

    public List<AuthorityItem> getAuthorizedItems(String code) {
        return getAuthorityItems(code);
    }

    public List<AuthorityItem> getAuthorizedScopes(String code) {
        return getAuthorityItems(code);
    }

    public List<AuthorityItem> getScopeList(String code) {
        return getAuthorityItems(code);
    }

    /** Whether the access to the function reaches some departments or employees only. */
    public boolean isRestricted(String code) {
        return !reaches(code, ACTION_ACCESS, Collections.<String>emptyList());
    }

    /** Whether the access to the function reaches any whole department. */
    public boolean hasDepartmentAuthority(String code) {
        FunctionAuthority function = findFunction(code, ACTION_ACCESS);
        if (function == null) {
            return false;
        }
        if (!isRestricted(code)) {
            return true;
        }
        for (AuthorityItem scope : function.getScopes()) {
            if (AuthorityItem.TYPE_DEPARTMENT.equals(scope.getType())) {
                return true;
            }
        }
        return false;
    }

    // ---- changes the administrator made, told to the user once ----

    public boolean isAuthorityAdded(List<AuthorityAddedEntity> added) {
        return gson.toJson(added).equals(preferences().getString(KEY_ADDED, null));
    }

    public void saveAddedAuthorities(List<AuthorityAddedEntity> added) {
        preferences().edit().putString(KEY_ADDED, gson.toJson(added)).apply();
    }

    public boolean isAuthorityRemoved(List<AuthorityRemovedEntity> removed) {
        return gson.toJson(removed).equals(preferences().getString(KEY_REMOVED, null));
    }

    public void saveRemovedAuthorities(List<AuthorityRemovedEntity> removed) {
        preferences().edit().putString(KEY_REMOVED, gson.toJson(removed)).apply();
    }
}
