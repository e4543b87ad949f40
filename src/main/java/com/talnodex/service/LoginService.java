/*
 * Runs on the IntentService worker thread: for each intent it reads the current user's stored chat
 * login id and password and, when an id exists, calls the chat client's login. The callbacks only
 * write the outcome to the log.
 */
package com.talnodex.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.talnodex.data.UserInfo;
import com.talnodex.log.AppLogger;

/**
 * Logs the user into the chat server again (with the chat account of the logged-in user) when the
 * server asks the app to.
 */
public class LoginService extends IntentService {

    private static final String TAG = "LoginService";

    public LoginService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String loginId = UserInfo.getUserInfo().getImLoginId();
        // With no chat account there is nothing to log into, so the intent ends without calling
        // the chat client.
        if (TextUtils.isEmpty(loginId)) {
            return;
        }
        // A failed login is logged but not retried here, and onProgress ignores progress reports.
        EMClient.getInstance().login(loginId, UserInfo.getUserInfo().getImLoginPwd(), new EMCallBack() {
            @Override
            public void onSuccess() {
                AppLogger.info(TAG, "chat login success");
            }

            @Override
            public void onError(int code, String error) {
                AppLogger.warn(TAG, "chat login fail: " + error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
