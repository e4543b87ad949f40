package com.talnodex.user.logout;

import android.content.Context;

import com.talnodex.data.SessionManager;
import com.talnodex.data.UserInfo;
import com.talnodex.user.helper.SessionHelper;

/**
 * Ends the user's session when the server or an administrator ends it, and shows the login screen
 * with the reason.
 */
public class UserLogoutHelper {

    /** Ends the session; the login screen opens only when asked for. */
    public static void logout(Context context, boolean showLogin) {
        SessionManager.getInstance().logout();
        if (showLogin) {
            SessionHelper.gotoLoginByPhoneNumber(context, UserInfo.getUserInfo().getTelPhone());
        }
    }

    public static void logoutWithNotice(Context context, String notice) {
        SessionHelper.logOut(context, notice);
    }

    public static void logoutWithMessage(Context context, String message) {
        SessionHelper.logOut(context, message);
    }

    public static void logoutWithTip(Context context, String tip) {
        SessionHelper.logOut(context, tip);
    }
}
