/*
 * Holds a card position and a JSON payload as one event object; only the position can be read
 * back.
 */
package com.talnodex.hqcrm.home.event;

import org.json.JSONObject;

public class HomeCardEvent {

    private int position;
    private JSONObject data;

    public HomeCardEvent(int position, JSONObject data) {
        this.position = position;
        this.data = data;
    }

    public int getPosition() {
        return position;
    }
}
