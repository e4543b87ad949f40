/*
 * Wraps a position and JSON payload in a HomeCardEvent and posts it on the default EventBus.
 */
package com.talnodex.hqcrm.home.event;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class HomeEventPoster {

    public static void post(int position, JSONObject data) {
        EventBus.getDefault().post(new HomeCardEvent(position, data));
    }
}
