package com.talnodex.lib.common.utils;

import com.google.gson.Gson;

/**
 * The one Gson the app shares for turning beans into JSON and back.
 */
public class GsonHolder {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
