/*
 * Holds link fields (title, description, content, image URLs, URL) and converts them to and from
 * JSON through JsonUtil.
 */
package com.talnodex.dao;

import android.util.Log;

import com.talnodex.log.AppLogger;
import com.talnodex.util.JsonUtil;

import java.util.List;

public class LinkBean {
    public String content;
    public String description;
    public List<String> imageUrls;
    public String title;
    public String url;

    public static LinkBean createFromJson(String json) {
        LinkBean bean = null;
        try {
            bean = JsonUtil.fromJson(json, LinkBean.class);
        } catch (Exception e) {
            AppLogger.error("link", Log.getStackTraceString(e));
        }
        // Parse exceptions are logged, and both these and a null parse result yield an empty
        // LinkBean, so this method never returns null.
        return bean == null ? new LinkBean() : bean;
    }

    public static String toJson(LinkBean bean) {
        return JsonUtil.toJson(bean);
    }
}
