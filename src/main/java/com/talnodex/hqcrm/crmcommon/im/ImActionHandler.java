/*
 * Handles IM command events: only event 100001 is acted on, by calling
 * syncCrmEntAndPersonalSettings on a new SettingsCache; other events are ignored.
 */
package com.talnodex.hqcrm.crmcommon.im;

import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.im.model.ICmdMessageDeliver;

public class ImActionHandler implements ICmdMessageDeliver {
    @Override
    public void onImEvent(int event, String sender, String content) {

        if (event == 100001) {
            //同步设置缓存
            SettingsCache cache = new SettingsCache();
            cache.syncCrmEntAndPersonalSettings();
        }

    }
}
