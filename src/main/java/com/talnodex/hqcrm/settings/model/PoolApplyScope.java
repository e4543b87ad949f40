/*
 * Models one apply scope: the departments and employees allowed to apply, plus a limit where -1
 * means unlimited. It also derives display and request data from them. applyMenuItems rebuilds the
 * derived fields from picker MenuItems, and refreshSummary rebuilds them from the stored applyDept
 * and applyEmp lists. Both produce comma-joined names and codes, a code list, per-type code lists
 * and a short label. ApplyScopeParam.fromScopes reads the per-type lists, so one of the two
 * builders must run before it.
 */
package com.talnodex.hqcrm.settings.model;

import com.talnodex.StringResolver;
import com.talnodex.lib.common.utils.StringUtils2;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 申请范围
 */

public class PoolApplyScope {
    private String id;
    private List<OrgEntity> applyDept;
    private List<OrgEntity> applyEmp;
    private int limit;

    private String names;
    private String codes;
    private List<String> codesList;
    private String nameEtc;
    private List<String> applyEmpForParam;
    private List<String> applyDeptForParam;

    public String getId() {
        return id;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * -1 shows the buxian string resource; any other value, e.g. 5, is shown as the digits 5.
     */
    public String getLimitText() {
        String limitText;
        if (limit == -1) {
            limitText = StringResolver.getString(R.string.buxian);
        } else {
            limitText = Integer.toString(limit);
        }
        return limitText;
    }

    public String getNameEtc() {
        return nameEtc;
    }

    public List<String> getCodesList() {
        return codesList;
    }

    public List<String> getApplyEmpForParam() {
        return applyEmpForParam;
    }

    public List<String> getApplyDeptForParam() {
        return applyDeptForParam;
    }

    /**
     * 设置申请范围
     */
    public void applyMenuItems(List<MenuItem> list) {
        // Empty input clears the stored OrgEntity lists as well as every derived field, so
        // getNameEtc, getCodesList and both ForParam getters then return null.
        if (CollectionUtils.isEmpty(list)) {
            applyDept = null;
            applyEmp = null;

            applyDeptForParam = null;
            applyEmpForParam = null;

            names = null;
            codes = null;
            codesList = null;

            nameEtc = null;
            return;
        }

        // Existing lists are cleared in place rather than replaced, so an ApplyScopeParam built
        // earlier from this scope holds the same list objects and sees the new codes.
        if (applyDeptForParam == null)
            applyDeptForParam = new ArrayList<>();
        else
            applyDeptForParam.clear();

        if (applyEmpForParam == null)
            applyEmpForParam = new ArrayList<>();
        else
            applyEmpForParam.clear();
        // 字符串生成器
        StringBuilder allSb = null;
        StringBuilder codeSb = null;
        nameEtc = null; // 名称和等多少个部门/员工
        List<String> codeArray = new ArrayList<>();

        String name;
        String code;
        allSb = new StringBuilder();
        codeSb = new StringBuilder();
        // A non-empty call leaves applyDept and applyEmp untouched; only the derived fields
        // change. Items are appended without the emptiness checks that refreshSummary makes.
        for (MenuItem item : list) {
            if (item != null) {
                name = item.getName();
                code = item.getCode();

                allSb.append(name).append(",");
                codeSb.append(code).append(",");
                codeArray.add(code);

                if (item.isDept())
                    applyDeptForParam.add(code);
                else
                    applyEmpForParam.add(code);

                // The first non-empty name becomes the base of the label.
                if (StringUtils2.isEmpty(nameEtc)) {
                    nameEtc = name;
                }
            }
        }

        // Drops the final comma, e.g. Sales,Ops, becomes Sales,Ops.
        names = allSb.substring(0, allSb.length() - 1);
        codes = codeSb.substring(0, codeSb.length() - 1);
        codesList = codeArray;

        String withEtc = nameEtc;
        // size counts one code per non-null item, departments and employees alike. With items
        // Sales, Ops and Lee, the label is Sales followed by the deng resource, 3, and the ge and
        // bumen resources; a single item leaves just its name.
        int size = codesList.size();
        if (size > 1)
            withEtc = withEtc
                    + StringResolver.getString(R.string.deng)
                    + size
                    + StringResolver.getString(R.string.ge)
                    + StringResolver.getString(R.string.bumen);
        nameEtc = withEtc;

    }

    /**
     * Rebuilds the summary from applyDept, then applyEmp, into freshly allocated lists. nameEtc is
     * cleared first, so the first non-empty name found becomes the base.
     */
    public void refreshSummary() {
        // 字符串生成器
        StringBuilder allSb;
        StringBuilder codeSb;

        String name;
        String code;
        allSb = new StringBuilder();
        codeSb = new StringBuilder();

        // Fresh lists are allocated, unlike in applyMenuItems, so ApplyScopeParam objects built
        // earlier keep the old codes.
        codesList = new ArrayList<>();
        applyEmpForParam = new ArrayList<>();
        applyDeptForParam = new ArrayList<>();
        nameEtc = null;

        if (!CollectionUtils.isEmpty(applyDept)) {
            for (OrgEntity item : applyDept) {
                if (item != null) {
                    name = item.getName();
                    // An empty name is left out of names, but the item's code is still recorded if
                    // it is non-empty.
                    if (!StringUtils2.isEmpty(name))
                        allSb.append(name).append(",");

                    code = item.getCode();
                    // Empty codes are left out of all three code lists, so the label count covers
                    // only items that have a code.
                    if (!StringUtils2.isEmpty(code)) {
                        codeSb.append(code).append(",");
                        codesList.add(code);
                        applyDeptForParam.add(code);
                    }

                    // Departments are scanned first, so a department name becomes the label's base
                    // before any employee name.
                    if (StringUtils2.isEmpty(nameEtc)) {
                        nameEtc = name;
                    }
                }
            }
        }

        if (!CollectionUtils.isEmpty(applyEmp)) {
            for (OrgEntity item : applyEmp) {
                if (item != null) {
                    name = item.getName();
                    if (!StringUtils2.isEmpty(name))
                        allSb.append(name).append(",");

                    code = item.getCode();
                    if (!StringUtils2.isEmpty(code)) {
                        codeSb.append(code).append(",");
                        codesList.add(code);
                        applyEmpForParam.add(code);
                    }

                    if (StringUtils2.isEmpty(nameEtc)) {
                        nameEtc = name;
                    }
                }
            }
        }

        // When nothing was appended, names and codes keep the values they had before this call.
        if (allSb.length() > 0)
            names = allSb.substring(0, allSb.length() - 1);
        if (codeSb.length() > 0)
            codes = codeSb.substring(0, codeSb.length() - 1);

        String withEtc = nameEtc;
        int size = codesList.size();
        if (size > 1)
            withEtc = withEtc
                    + StringResolver.getString(R.string.deng)
                    + size
                    + StringResolver.getString(R.string.ge)
                    + StringResolver.getString(R.string.bumen);
        nameEtc = withEtc;
    }
}
