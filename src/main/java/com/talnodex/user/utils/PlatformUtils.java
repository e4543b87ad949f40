package com.talnodex.user.utils;

import cn.sharesdk.framework.Platform;

/**
 * Signs the user in with a third-party platform (WeChat, QQ, Weibo) and tells the login screen
 * how it went.
 */
public class PlatformUtils {

    public static final String WECHAT = "Wechat";
    public static final String QQ = "QQ";
    public static final String SINA = "SinaWeibo";

    private static Platform wechat;
    private static Platform qq;
    private static Platform sina;

    /** The outcomes of a sign-in with a platform. */
    public interface AuthCallback {
        void onAuthorized(Platform platform);

        void onAuthorizeExpired(Platform platform);

        void onUserInfoReady(Platform platform);

        void onError(Platform platform, Throwable throwable);

        void onWechatError(Platform platform, Throwable throwable);

        void onQqError(Platform platform, Throwable throwable);

        void onWeiboError(Platform platform, Throwable throwable);

        void onCancel(Platform platform);
    }

    public static void init() {
        wechat = new Platform(WECHAT);
        qq = new Platform(QQ);
        sina = new Platform(SINA);
    }

    public static void release() {
        wechat = null;
        qq = null;
        sina = null;
    }

    public static Platform getWechat() {
        return wechat;
    }

    public static Platform getQq() {
        return qq;
    }

    public static Platform getSina() {
        return sina;
    }

    /**
     * A platform the user is signed in to goes on at once; otherwise the sign-in fails, and the
     * platform's own error is told before the general one.
     */
    public static void authorize(Platform platform, AuthCallback callback) {
        if (platform.isAuthValid()) {
            callback.onAuthorized(platform);
            return;
        }
        Throwable error = new IllegalStateException("no sign-in with " + platform.getName());
        String name = platform.getName();
        if (WECHAT.equals(name)) {
            callback.onWechatError(platform, error);
        } else if (QQ.equals(name)) {
            callback.onQqError(platform, error);
        } else if (SINA.equals(name)) {
            callback.onWeiboError(platform, error);
        }
        callback.onError(platform, error);
    }

    /** The platform type the server knows: "wechat", "qq", "sina", or "platform_unknow". */
    public static String getPlatformName(Platform platform) {
        String name = platform == null ? null : platform.getName();
        if (WECHAT.equals(name)) {
            return "wechat";
        } else if (QQ.equals(name)) {
            return "qq";
        } else if (SINA.equals(name)) {
            return "sina";
        }
        return "platform_unknow";
    }
}
