package com.talnodex.im.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.plugin.PluginLauncher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles a message a plug-in pushes to the user: it opens the plug-in page the message names
 * ("url").
 */
public enum PluginMessageHandler {
    INSTANCE;

    public void handle(Context context, String json) throws JSONException {
        String url = new JSONObject(json).optString("url");
        if (!TextUtils.isEmpty(url)) {
            PluginLauncher.launch(context, url);
        }
    }
}
