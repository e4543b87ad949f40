package com.google.android.gms.common.api;

/**
 * Stand-in for the Google Play services client, which Maven Central does not serve. Only the
 * members the app calls; the app never obtains a client here, so nothing connects.
 */
public abstract class GoogleApiClient {

    public abstract void connect();

    public abstract void disconnect();
}
