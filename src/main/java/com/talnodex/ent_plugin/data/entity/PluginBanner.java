/*
 * Banner item whose bannerType holds one of the three constants below: a plain image, opening the
 * plugin given by pluginId, or opening url.
 */
package com.talnodex.ent_plugin.data.entity;

public class PluginBanner {


    /**
     * 1：图片
     */
    public static final int BANNER_TYPE_IMG = 1;
    /**
     * 2：跳转插件
     */
    public static final int BANNER_TYPE_PLUGIN = 2;
    /**
     * 3：跳转链接
     */
    public static final int BANNER_TYPE_URL = 3;

    private String imgUrl;

    private String pluginId;

    private String url;

    /**
     * Left at 0 when the key is absent, which matches none of the BANNER_TYPE constants.
     */
    private int bannerType;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPluginId() {
        return pluginId;
    }

    public String getUrl() {
        return url;
    }

    public int getBannerType() {
        return bannerType;
    }

    @Override
    public String toString() {
        return "PluginBanner{" +
                "imgUrl='" + imgUrl + '\'' +
                ", pluginId='" + pluginId + '\'' +
                ", url='" + url + '\'' +
                ", bannerType=" + bannerType +
                '}';
    }

}
