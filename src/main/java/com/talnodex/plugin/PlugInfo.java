package com.talnodex.plugin;

import com.talnodex.plugin.campaign.CampaignInfo;

/**
 * An installed plugin as its record keeps it: the app and suite it belongs to, how it is shown
 * (name, icon, description, campaign), its type, and the offline package it runs from (version,
 * download URL and checksum of the package, the URL prefix it is served under and its index page).
 */
public class PlugInfo {

    private int appId;
    private String appName;
    private int suiteId;
    private String suiteName;
    private String icon;
    private String desc;
    private CampaignInfo campaign;
    private String index;
    private int installType;
    private int appType;
    private String rpUrl;
    private int version;
    private String urlPrefix;
    private String downloadUrl;
    private String checksum;
    private boolean cacheFileDownload;
    private boolean hasSeen;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getSuiteId() {
        return suiteId;
    }

    public void setSuiteId(int suiteId) {
        this.suiteId = suiteId;
    }

    public String getSuiteName() {
        return suiteName;
    }

    public void setSuiteName(String suiteName) {
        this.suiteName = suiteName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public CampaignInfo getCampaign() {
        return campaign;
    }

    public void setCampaign(CampaignInfo campaign) {
        this.campaign = campaign;
    }

    /**
     * The page the plugin opens with, relative to its URL prefix.
     */
    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public int getInstallType() {
        return installType;
    }

    public void setInstallType(int installType) {
        this.installType = installType;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getRpUrl() {
        return rpUrl;
    }

    public void setRpUrl(String rpUrl) {
        this.rpUrl = rpUrl;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrlPrefix() {
        return urlPrefix;
    }

    public void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public boolean isCacheFileDownload() {
        return cacheFileDownload;
    }

    public void setCacheFileDownload(boolean cacheFileDownload) {
        this.cacheFileDownload = cacheFileDownload;
    }

    /**
     * Whether the user has opened the plugin before.
     */
    public boolean isHasSeen() {
        return hasSeen;
    }

    public void setHasSeen(boolean hasSeen) {
        this.hasSeen = hasSeen;
    }

    /**
     * The page to open: the index page under the URL prefix, or the prefix alone without one.
     */
    public String getUrl() {
        if (urlPrefix == null) {
            return index;
        }
        if (index == null || index.isEmpty()) {
            return urlPrefix;
        }
        return urlPrefix.endsWith("/") || index.startsWith("/") ? urlPrefix + index : urlPrefix + "/" + index;
    }

    /** The plugin id; the same value as getAppId(). */
    public int getPluginId() {
        return appId;
    }

    /** The plugin id; the same value as getAppId(). */
    public int getId() {
        return appId;
    }

    /** The plugin name; the same value as getAppName(). */
    public String getName() {
        return appName;
    }

    /** The plugin type; the same value as getAppType(). */
    public int getType() {
        return appType;
    }

    /** The same value as isHasSeen(). */
    public boolean isOpened() {
        return hasSeen;
    }

    /** Whether the offline package is downloaded; the same value as isCacheFileDownload(). */
    public boolean isDownload() {
        return cacheFileDownload;
    }

    /** The package checksum (MD5); the same value as getChecksum(). */
    public String getMd5() {
        return checksum;
    }

    /** The same value as getDownloadUrl(). */
    public String getCacheFileUrl() {
        return downloadUrl;
    }

    /** The same value as getUrlPrefix(). */
    public String getCacheFileUrlPrefix() {
        return urlPrefix;
    }

    @Override
    public String toString() {
        return "PlugInfo{appId=" + appId + ", appName=" + appName + ", appType=" + appType + ", version=" + version + "}";
    }
}
