/*
 * Holds link sharing data: URL, title, image and content.
 */
package com.talnodex.plugin.jsbridge.param;

import android.text.TextUtils;

/**
 * 功能  封装分享链接
 */
public class ParamShareLink extends ParamBase {

    private String url;
    private String title;
    private String image;
    private String content;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    @Override
    public boolean isValid() {
        // URL and title are required. Image and content may be null.
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(title);
    }

}
