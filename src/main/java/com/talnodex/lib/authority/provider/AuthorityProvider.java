package com.talnodex.lib.authority.provider;

import android.content.Context;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.lib.authority.binding.AuthorityTarget;

/** Hands out what answers the authority checks: the authorities the server sent for the user. */
public class AuthorityProvider {

    public static AuthorityTarget get(Context context) {
        return AuthorityManager.getInstance();
    }

    public static AuthorityTarget create(Context context) {
        return get(context);
    }
}
