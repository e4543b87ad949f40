/*
 * Posts a RefreshEvent of the given type and JSON data on the default EventBus.
 */
package com.talnodex.hqcrm.project.event;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class EventPoster {

    public static void post(int type, JSONObject data) {
        EventBus.getDefault().post(new RefreshEvent(type, data));
    }
}
