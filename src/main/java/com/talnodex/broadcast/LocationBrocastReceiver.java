/*
 * Reacts to two location-permission actions by logging an error and showing a toast, both with
 * text from StringResolver. A null intent and any other action are ignored.
 */
package com.talnodex.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnodex.StringResolver;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.util.ToastUtil;

public class LocationBrocastReceiver extends BroadcastReceiver {

    private String tag = "UpgradeBrocastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        // Both action strings lead to the same log entry and toast; matching is by exact string.
        if (action.equals("com.talnodex.location.requireGpsPermission") || action.equals("com.talnodex.location.requireNetworkLocationPermission")) {
            AppLogger.error(tag, StringResolver.getString(R.string.xuyaodingweiquanxian));
            ToastUtil.show(context, StringResolver.getString(R.string.qingjianchayingyongdedingweiquanxian));
        }
    }
}
