/*
 * Creates the duration-picker bridge task and stores it on the fragment, where the OK listener
 * finds it. It also trims zero parts from the chosen duration text.
 */
package com.talnodex.plugin;

import android.text.TextUtils;

import com.talnodex.plugin.jsbridge.BridgeTaskFactory;
import com.talnodex.plugin.jsbridge.JsBridge;

class DurationTaskFactory implements BridgeTaskFactory {
    final WebViewFragment fragment;

    DurationTaskFactory(WebViewFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public JsBridge.JsTask create(int recordId) {
        fragment.currentTask = new DurationPickerTask(this, false);
        return fragment.currentTask;
    }

    /**
     * An all-zero label becomes empty. Otherwise the method drops a leading two-character zero-day
     * part or a trailing three-character zero-hour part, checked in that order. Empty or null
     * input is returned unchanged.
     */
    String trimZeroDuration(String duration) {
        if (!TextUtils.isEmpty(duration)) {
            if ("0天 0小时".equals(duration)) {
                return "";
            } else if (duration.startsWith("0天")) {
                duration = duration.substring(2, duration.length());
            } else if (duration.endsWith("0小时")) {
                duration = duration.substring(0, duration.length() - 3);
            }
        }
        return duration;
    }
}
