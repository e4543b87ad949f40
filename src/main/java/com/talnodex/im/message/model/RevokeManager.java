/*
 * Revokes a sent message off the main thread and reports the outcome on it. The chat client's
 * recallMessage runs on the background executor. A RuntimeException from it counts as failure and
 * is logged with the message id and chat id. The callback is then posted to the UI thread.
 */
package com.talnodex.im.message.model;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.im.message.callback.RevokeCallback;
import com.talnodex.log.AppLogger;

/**
 * Revokes a sent message: the chat client takes it back from the receivers, then the callback
 * hears the outcome on the main thread.
 */
public class RevokeManager {

    private static final String TAG = "RevokeManager";

    private static final RevokeManager INSTANCE = new RevokeManager();

    public static RevokeManager getInstance() {
        return INSTANCE;
    }

    public void revoke(final EMMessage message, final String chatId, final boolean isGroup,
                       final RevokeCallback callback) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean revoked;
                // A RuntimeException thrown by the recall marks failure instead of ending the
                // background task, so the callback still hears an outcome.
                try {
                    EMClient.getInstance().chatManager().recallMessage(message);
                    revoked = true;
                } catch (RuntimeException e) {
                    AppLogger.error(TAG, "revoke " + message.getMsgId() + " in " + chatId + " failed: " + e.getMessage());
                    revoked = false;
                }
                // The outcome is copied into a final local so the inner runnable can read it.
                final boolean success = revoked;
                SOSApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }
}
