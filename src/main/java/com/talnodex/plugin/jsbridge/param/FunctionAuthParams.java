/*
 * Describes a permission query: one function code, a list of action codes, and employee and
 * department code lists.
 */
package com.talnodex.plugin.jsbridge.param;

import android.text.TextUtils;

import com.talnodex.util.CollectionUtils;

import java.util.List;

/**
 * 类描述：JS获取功能权限的参数
 */

public class FunctionAuthParams extends ParamBase {
    private String functionCode;
    private List<String> actionCode;
    private List<String> empCodes;
    private List<String> deptCodes;

    @Override
    public boolean isValid() {
        // Requires a non-empty functionCode and an actionCode list that CollectionUtils does not
        // report as empty. empCodes and deptCodes are not checked.
        return !TextUtils.isEmpty(functionCode) && !CollectionUtils.isEmpty(actionCode);
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public List<String> getActionCode() {
        return actionCode;
    }

    public List<String> getEmpCodes() {
        return empCodes;
    }

    public List<String> getDeptCodes() {
        return deptCodes;
    }
}
