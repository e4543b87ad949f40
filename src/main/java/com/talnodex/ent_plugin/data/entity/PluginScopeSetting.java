/*
 * Wraps the visibility result: a flag saying whether one shared scope applies, that shared scope
 * itself, and a list of per-plugin scopes. Gson maps them from the JSON keys isGlobal,
 * globalSetting and scopes.
 */
package com.talnodex.ent_plugin.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 可见范围设置结果
 */
public class PluginScopeSetting {

    /**
     * 是否使用通用设置
     */
    @SerializedName("isGlobal")
    private String useCommonSetting;

    /**
     * 通用设置
     */
    @SerializedName("globalSetting")
    private PluginScope commonScope;

    /**
     * 单个设置
     */
    private List<PluginScope> scopes;

    /**
     * The flag arrives as a string; only "1" gives true, while null, "0" or any other text gives
     * false.
     */
    public boolean isUseCommonSetting(){
        return "1".equals(useCommonSetting);
    }

    public PluginScope getCommonScope() {
        return commonScope;
    }

    public List<PluginScope> getScopes() {
        return scopes;
    }

    @Override
    public String toString() {
        return "PluginScopeSetting{" +
                "useCommonSeeting=" + useCommonSetting +
                ", commonScope=" + commonScope +
                ", scopes=" + scopes +
                '}';
    }
}
