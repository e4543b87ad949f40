package com.talnodex.im.login;

import android.text.TextUtils;

import com.talnodex.data.UserInfo;

/**
 * Tells whether the user must log into the chat: only a user with a chat account does.
 */
public class LoginChecker {

    public static boolean isLoginRequired() {
        return !TextUtils.isEmpty(UserInfo.getUserInfo().getImLoginId());
    }
}
