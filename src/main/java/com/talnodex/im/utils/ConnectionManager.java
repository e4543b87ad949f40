package com.talnodex.im.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Whether the device is on a network.
 */
public class ConnectionManager {

    private final Context context;

    private ConnectionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ConnectionManager getInstance(Context context) {
        return new ConnectionManager(context);
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }

    /** Ends the screen's use; only the application context is held, so nothing is left to free. */
    public void release() {
    }
}
