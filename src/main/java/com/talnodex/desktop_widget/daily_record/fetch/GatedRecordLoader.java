/*
 * Decides whether a daily record fetch happens by checking network availability before it hands
 * the request to a network-backed loader. The static factory builds a NetRecordLoader and a
 * NoopRecordLoader from the application context, and the private constructor keeps callers on that
 * factory. When the device is online, load forwards its params and callback unchanged.
 */
package com.talnodex.desktop_widget.daily_record.fetch;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.lib.common.utils.NetworkUtil;
import com.talnodex.plugin.template.entity.ApprovalInstance;

import java.util.List;
import java.util.Map;

public class GatedRecordLoader implements DailyRecordLoader {

    private final DailyRecordLoader networkLoader;
    private final DailyRecordLoader localLoader;

    public static GatedRecordLoader create() {
        Context ctx = SOSApplication.getAppContext().getApplicationContext();
        NetRecordLoader remote = new NetRecordLoader(ctx);
        NoopRecordLoader local = new NoopRecordLoader(ctx);
        return new GatedRecordLoader(remote, local);
    }

    private GatedRecordLoader(DailyRecordLoader networkLoader, DailyRecordLoader localLoader) {
        this.networkLoader = networkLoader;
        this.localLoader = localLoader;
    }

    @Override
    public void load(Map<String, ?> params, DataCallback<List<ApprovalInstance>> dataCallback) {
        // Only loads when the network is available; otherwise nothing is loaded.
        if (NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
            // On the offline path the method returns without touching dataCallback, so the caller
            // gets neither onSuccess nor onFailure.
            networkLoader.load(params, dataCallback);
        }
    }
}
