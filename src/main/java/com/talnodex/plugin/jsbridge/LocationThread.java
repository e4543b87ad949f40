/*
 * Runs one location request on its own thread with a Looper, keeping the task and looper for
 * LocationCallback. Looper.loop blocks until that callback quits it.
 */
package com.talnodex.plugin.jsbridge;

import android.os.Looper;

import com.talnodex.application.SOSApplication;
import com.talnodex.locate.LocationRequester;

class LocationThread extends Thread {
    final JsBridge.JsTask task;
    Looper looper;

    LocationThread(JsBridge.JsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Looper.prepare();
        looper = Looper.myLooper();

        LocationRequester requester = new LocationRequester(SOSApplication.getAppContext());
        requester.requestLocation(new LocationCallback(this));

        Looper.loop();
    }
}
