package com.talnodex.im.login;

import com.hyphenate.chat.EMClient;
import com.talnodex.base.BackgroundExecutor;

/**
 * The chat login state that the conversation list shows, and the relogin it starts; the login
 * runs in the background and ends in the callbacks of {@link LoginCallbackRegistry}.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private volatile boolean loading = false;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public LoginState getState() {
        if (loading) {
            return LoginState.LOADING;
        }
        return EMClient.getInstance().isConnected() ? LoginState.SUCCESS : LoginState.FAILURE;
    }

    public void relogin() {
        loading = true;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ImLoginManager.getInstance().login(new ImLoginListener() {
                    @Override
                    public void onSuccess() {
                        loading = false;
                        LoginCallbackRegistry.getInstance().notifyResult(true);
                    }

                    @Override
                    public void onFailure() {
                        loading = false;
                        LoginCallbackRegistry.getInstance().notifyResult(false);
                    }
                });
            }
        });
    }
}
