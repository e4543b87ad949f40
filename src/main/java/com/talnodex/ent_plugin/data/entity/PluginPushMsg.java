/*
 * Holds one pushed plugin message: the action type, employee code, plugin id and an activation
 * notice, with isInstallAction telling an install push apart from other actions.
 */
package com.talnodex.ent_plugin.data.entity;

/**
 * 插件信息推送消息
 */
public class PluginPushMsg {

    public String actionType;
    public String employeeCode;
    public String pluginId;
    public ActivateInfo notice;

    public String getEmployeeCode() {
        return employeeCode;
    }

    public String getPluginId() {
        return pluginId;
    }

    public ActivateInfo getNotice() {
        return notice;
    }

    @Override
    public String toString() {
        return "PluginPushMsg{" +
                "actionType='" + actionType + '\'' +
                ", employeeCode='" + employeeCode + '\'' +
                ", pluginId='" + pluginId + '\'' +
                ", notice=" + notice +
                '}';
    }

    /**
     * 是否是安装动作
     */
    public boolean isInstallAction(){
        // Only the exact string "1" counts as install; null or any other actionType gives false,
        // and calling equals on the literal avoids a null dereference.
        return "1".equals(actionType);
    }


}
