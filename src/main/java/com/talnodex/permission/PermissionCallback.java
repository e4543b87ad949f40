package com.talnodex.permission;

import android.support.annotation.NonNull;

import java.util.List;

/**
 * The outcome of one {@link PermissionRequester#request} call: onGranted when every permission
 * asked for is held, otherwise onDenied with the ones the user refused.
 */
public interface PermissionCallback {

    void onGranted(@NonNull List<String> granted);

    void onDenied(@NonNull List<String> denied);
}
