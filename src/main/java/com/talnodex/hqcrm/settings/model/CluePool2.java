/*
 * Carries one pool's settings: its type (PUBLIC_SEA 0 or CLUE 1), reminder and close days, the
 * protect-rule flag, and the shared departments, employees, managers and excluded departments,
 * each kept both as OrgEntity lists and as code lists, plus a free-form Gson JSON extension. Java
 * serialization is customised because Gson's JsonElement is not Serializable. writeObject writes
 * the default fields with the extension hidden, then the extension's JSON text, and readObject
 * reads both back in that same order and reparses the text, so any change to one must be mirrored
 * in the other.
 */
package com.talnodex.hqcrm.settings.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class CluePool2 implements Serializable {

    //公海
    public static final int PUBLIC_SEA = 0;

    //线索池
    public static final int CLUE = 1;

    /**
     * 提前提醒天数
     */
    private int advanceRemindDays;

    public int getAdvanceRemindDays() {
        return advanceRemindDays;
    }

    public void setAdvanceRemindDays(int advanceRemindDays) {
        this.advanceRemindDays = advanceRemindDays;
    }

    public JsonElement getExtension() {
        return extension;
    }

    public void setExtension(JsonElement extension) {
        this.extension = extension;
    }

    /**
     * writeObject keeps this out of default serialization and readObject rebuilds it from its JSON
     * text; a null extension comes back as null.
     */
    private JsonElement extension;

    private void writeObject(ObjectOutputStream out) throws IOException {
        JsonElement ext = extension;
        // Hiding the field lets defaultWriteObject skip it, and the finally block puts it back
        // even when the write throws, so the live object keeps its extension.
        extension = null;
        try {
            out.defaultWriteObject();
        } finally {
            extension = ext;
        }
        // Written after the default fields as a String, e.g. an object {"a":1} goes out as the
        // text {"a":1}; null is written as null.
        out.writeObject(ext == null ? null : ext.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Must be read right after defaultReadObject to match the write order; a null string
        // restores a null extension, otherwise JsonParser rebuilds the tree.
        String ext = (String) in.readObject();
        extension = ext == null ? null : new JsonParser().parse(ext);
    }

    /**
     * 类型： 0公海
     */
    private int poolType;

    public int getPoolType() {
        return poolType;
    }

    public void setPoolType(int poolType) {
        this.poolType = poolType;
    }

    /**
     * 主键
     */
    private long id;

    public long getId() {
        return id;
    }

    /**
     * Writes cluePoolId, which is a different field from the id that getId returns; the class has
     * no setter for id.
     */
    public void setCluePoolId(long cluePoolId) {
        this.cluePoolId = cluePoolId;
    }

    /**
     * id
     */
    private long cluePoolId;


    /**
     * 名称
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * 分享的部门集合
     * 格式：[{“code”:”编码”，”name”:”名称”}]
     * 格式：[{“code”:”编码”，”name”:”名称”}]
     */
    private List<OrgEntity> deptOrgs;

    /**
     * 分享的业务员集合
     * 格式：[{“code”:”编码”，”name”:”名称”}]
     */
    private List<OrgEntity> empOrgs;

    /**
     * 设置部门编码列表
     */
    private List<String> deptCodeArr;

    /**
     * 设置人员编码列表
     */
    private List<String> empCodeArr;

    /**
     * 管理员
     */
    private List<OrgEntity> managers;
    /**
     * 设置人员编码列表
     */
    private List<String> managerCodeArr;
    /**
     * 设置人员编码串
     */
    private String managerCodes;

    /**
     * The code lists are set separately from deptOrgs, empOrgs and managers; setting one does not
     * update the other.
     */
    public void setDeptCodeArr(List<String> deptCodeArr) {
        this.deptCodeArr = deptCodeArr;
    }

    public void setEmpCodeArr(List<String> empCodeArr) {
        this.empCodeArr = empCodeArr;
    }

    public void setManagerCodeArr(List<String> managerCodeArr) {
        this.managerCodeArr = managerCodeArr;
    }

    private int customerNumber;

    public int getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(int customerNumber) {
        this.customerNumber = customerNumber;
    }

    /**
     * 是否开启保护规则
     */
    private int isProtectRuleOpen;

    public int getIsProtectRuleOpen() {
        return isProtectRuleOpen;
    }

    public void setIsProtectRuleOpen(int isProtectRuleOpen) {
        this.isProtectRuleOpen = isProtectRuleOpen;
    }

    private int followCloseDays;

    public int getFollowCloseDays() {
        return followCloseDays;
    }

    public void setFollowCloseDays(int followCloseDays) {
        this.followCloseDays = followCloseDays;
    }

    public List<OrgEntity> getManagers() {
        return managers;
    }

    /**
     * 是否默认
     */
    private int isDefault;

    public int getIsDefault() {
        return isDefault;
    }

    public List<OrgEntity> getDeptOrgs() {
        return deptOrgs;
    }

    public List<OrgEntity> getEmpOrgs() {
        return empOrgs;
    }

    /**
     * The chosen departments that are excluded from the pool (the department picker's items that
     * are not included).
     */
    private List<OrgEntity> excludedOrgs;

    /**
     * The codes of the excluded departments, as saved.
     */
    private List<String> excludedOrgCodes;

    public List<OrgEntity> getExcludedOrgs() {
        return excludedOrgs;
    }

    /**
     * Only the code list is settable here; excludedOrgs has a getter but no setter in this class.
     */
    public void setExcludedOrgCodes(List<String> excludedOrgCodes) {
        this.excludedOrgCodes = excludedOrgCodes;
    }
}
