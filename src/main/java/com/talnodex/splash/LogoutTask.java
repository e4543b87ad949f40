package com.talnodex.splash;

import android.content.Context;
import android.os.Handler;

import com.talnodex.base.callback.OperationCallback;
import com.talnodex.log.AppLogger;
import com.talnodex.user.data.request.UserLogoutRequest;

import org.json.JSONObject;

/**
 * Tells the server that the account in the parameters ({"account", "deviceId"}) logs out. The
 * request is sent from the handler's thread; its outcome is only logged.
 */
public class LogoutTask {

    private static final String TAG = "LogoutTask";

    private final Handler handler;

    public LogoutTask(Context context, Handler handler) {
        this.handler = handler;
    }

    public void execute(final JSONObject params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                new UserLogoutRequest().logout(params.optString("account"), params.optString("deviceId"), new OperationCallback() {
                    @Override
                    public void onSuccess() {
                        AppLogger.info(TAG, "logged out on the server");
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        AppLogger.warn(TAG, "server logout failed: " + errorCode + " " + errorMessage);
                    }
                });
            }
        });
    }
}
