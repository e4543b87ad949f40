/*
 * Holds an integer type and a JSON payload set once in the constructor; EventPoster builds and
 * posts it, and subscribers read both through getters.
 */
package com.talnodex.hqcrm.project.event;

import org.json.JSONObject;

public class RefreshEvent {

    private int type;
    private JSONObject data;

    public RefreshEvent(int type, JSONObject data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public JSONObject getData() {
        return data;
    }
}
