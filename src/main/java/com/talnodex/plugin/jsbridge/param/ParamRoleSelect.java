/*
 * Holds a code plus a list of ContactRoleInfo roles.
 */
package com.talnodex.plugin.jsbridge.param;

import android.text.TextUtils;

import com.talnodex.im.model.entity.ContactRoleInfo;

import java.util.List;

public class ParamRoleSelect extends ParamBase {

    private String code;
    private List<ContactRoleInfo> roleList;

    public String getCode() {
        return code;
    }

    public List<ContactRoleInfo> getRoleList() {
        return roleList;
    }

    @Override
    public boolean isValid() {
        // Only code is required. roleList may be null.
        return !TextUtils.isEmpty(code);
    }
}
