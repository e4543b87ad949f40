package com.talnodex.im.login;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.talnodex.data.UserInfo;
import com.talnodex.im.message_receive.MessageReceiveController;
import com.talnodex.log.AppLogger;

/**
 * Logs the logged-in user into the chat server with the user's chat account; once logged in, the
 * chat's message listeners are registered.
 */
public class ImLoginManager {

    private static final String TAG = "ImLoginManager";
    private static final ImLoginManager INSTANCE = new ImLoginManager();

    public static ImLoginManager getInstance() {
        return INSTANCE;
    }

    /** A user without a chat account fails at once. */
    public void login(final ImLoginListener listener) {
        String loginId = UserInfo.getUserInfo().getImLoginId();
        if (TextUtils.isEmpty(loginId)) {
            AppLogger.warn(TAG, "no chat account");
            listener.onFailure();
            return;
        }
        EMClient.getInstance().login(loginId, UserInfo.getUserInfo().getImLoginPwd(), new EMCallBack() {
            @Override
            public void onSuccess() {
                MessageReceiveController.startReceiving();
                listener.onSuccess();
            }

            @Override
            public void onError(int code, String error) {
                AppLogger.warn(TAG, "chat login fail: " + error);
                listener.onFailure();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
