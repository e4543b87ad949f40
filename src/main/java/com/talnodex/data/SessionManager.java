package com.talnodex.data;

import android.text.TextUtils;

/**
 * The login session of the current user. The session is the one the server opened at login and
 * {@link UserInfo} keeps; logging out ends it but keeps the remembered account, so the login
 * screen can offer it again.
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** Whether the server opened a session for the user that has not ended yet. */
    public boolean hasSession() {
        return !TextUtils.isEmpty(UserInfo.getUserInfo().getSessionId());
    }

    public boolean isLoggedIn() {
        return hasSession();
    }

    /**
     * The key that separates the data of one user from another's (database names): the user's
     * uid.
     */
    public String getUserKey() {
        return UserInfo.getUserInfo().getUid();
    }

    /** Ends the session. */
    public void logout() {
        UserInfo.getUserInfo().setSessionId(null);
    }
}
