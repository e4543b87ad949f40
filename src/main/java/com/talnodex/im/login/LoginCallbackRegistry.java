/*
 * Holds the callbacks waiting on a chat login. LoginManager's relogin calls notifyResult with the
 * outcome, which passes it to every callback waiting at that moment.
 */
package com.talnodex.im.login;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the callbacks waiting for the chat login that runs now; each hears the login's end once.
 */
public class LoginCallbackRegistry {

    private static final LoginCallbackRegistry INSTANCE = new LoginCallbackRegistry();

    private final List<LoginCallback> listeners = new ArrayList<>();

    public static LoginCallbackRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(LoginCallback callback) {
        listeners.add(callback);
    }

    void notifyResult(boolean success) {
        List<LoginCallback> waiting;
        // Copying and clearing under the lock lets the callbacks run unlocked, and a callback
        // added meanwhile waits for the next result.
        synchronized (this) {
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (LoginCallback callback : waiting) {
            if (success) {
                callback.onSuccess();
            } else {
                callback.onFailure();
            }
        }
    }
}
