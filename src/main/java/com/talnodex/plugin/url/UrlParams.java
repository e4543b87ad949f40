package com.talnodex.plugin.url;

import android.net.Uri;

import com.talnodex.data.UserInfo;

/**
 * The query parameters that tell a plugin page who opens it: the enterprise, the employee and the
 * session, URL-encoded.
 */
public class UrlParams {

    public static String getCommonParams() {
        UserInfo userInfo = UserInfo.getUserInfo();
        return "entCode=" + encode(userInfo.getEntCode())
                + "&empCode=" + encode(userInfo.getEmpCode())
                + "&sessionId=" + encode(userInfo.getSessionId());
    }

    private static String encode(String value) {
        return value == null ? "" : Uri.encode(value);
    }
}
