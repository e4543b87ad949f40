/*
 * Describes who can see one plugin: either everyone (scopeType "1") or a chosen set of departments
 * and employees (scopeType "2"), plus a flag marking the scope as selected. Gson fills the
 * department and employee lists from the JSON keys deptArr and empArr. The name helpers turn those
 * lists into plain name lists for display.
 */
package com.talnodex.ent_plugin.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个插件的可见范围设置
 * - 全部
 * - 部分
 */
public class PluginScope {
    /**
     * 插件id
     */
    private String serviceId;

    /**
     * 插件名称
     */
    private String serviceName;

    /**
     * The list may be null when nothing was set; the name helpers below return an empty list in
     * that case.
     */
    @SerializedName("deptArr")
    private List<CodeName> departments;

    @SerializedName("empArr")
    private List<CodeName> employees;

    /**
     * 可见范围类型，1：表示设置为全部 2：表示设置为部分
     */
    private String scopeType;
    /**
     * 是否是选择中的范围
     */
    private boolean isSelected;

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public List<CodeName> getDepartments() {
        return departments;
    }

    public void setDepartments(List<CodeName> departments) {
        this.departments = departments;
    }

    public List<CodeName> getEmployees() {
        return employees;
    }

    public void setEmployees(List<CodeName> employees) {
        this.employees = employees;
    }

    public String getScopeType() {
        return scopeType;
    }

    public void setScopeType(String scopeType) {
        this.scopeType = scopeType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "PluginScope{" +
                "serviceId='" + serviceId + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", scopeType='" + scopeType + '\'' +
                ", departments=" + departments +
                ", employees=" + employees +
                ", isSelected=" + isSelected +
                '}';
    }

    /**
     * 是设置为全部
     */
    public boolean isScopeAll() {
        // Any value other than "1", including null, counts as not all.
        return "1".equals(scopeType);
    }

    public void setScopeAll(boolean isScopeAll) {
        // True writes "1" and false writes "2", so after this call scopeType is never null.
        this.scopeType = isScopeAll ? "1" : "2";
    }

    /**
     * Builds a new list in the same order as departments; a null list gives an empty result, and
     * each entry's name is copied as is, even when it is null.
     */
    public List<String> getDepartmentNames(){
        List<String> list = new ArrayList<>();
        if(departments != null){
            for(CodeName name : departments){
                list.add(name.getName());
            }
        }
        return list;
    }

    /**
     * Same rule as getDepartmentNames, applied to the employee list.
     */
    public List<String> getEmployeeNames(){
        List<String> list = new ArrayList<>();
        if(employees != null){
            for(CodeName name : employees){
                list.add(name.getName());
            }
        }
        return list;
    }
}
