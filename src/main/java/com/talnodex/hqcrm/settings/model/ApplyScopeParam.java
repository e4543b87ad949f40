/*
 * Flattens PoolApplyScope entries into request parameters holding an id, employee and department
 * key lists and a limit. fromScopes skips null entries and takes the ForParam lists that
 * PoolApplyScope builds in applyMenuItems or refreshSummary by reference, so they are null if
 * neither method ran.
 */
package com.talnodex.hqcrm.settings.model;

import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ApplyScopeParam {
    private String id;
    private List<String> applyEmp; // 员工key数组
    private List<String> applyDept; // 部门key数组
    private int limit;

    public ApplyScopeParam() {
    }

    public ApplyScopeParam(String id, List<String> applyEmp, List<String> applyDept, int limit) {
        this.id = id;
        this.applyEmp = applyEmp;
        this.applyDept = applyDept;
        this.limit = limit;
    }

    /**
     * Input that CollectionUtils deems empty yields a new empty list rather than null.
     */
    public static List<ApplyScopeParam> fromScopes(List<PoolApplyScope> scopes) {
        List<ApplyScopeParam> result = new ArrayList<>();
        if (CollectionUtils.isEmpty(scopes))
            return result;

        for (PoolApplyScope item : scopes) {
            if (item != null) {
                result.add(new ApplyScopeParam(item.getId(), item.getApplyEmpForParam(),
                        item.getApplyDeptForParam(), item.getLimit()));
            }
        }
        return result;
    }
}
