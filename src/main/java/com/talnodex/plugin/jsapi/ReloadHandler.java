/*
 * Lets the web page ask its hosting fragment to reload. execute calls fragment.reload and sends no
 * reply of its own.
 */
package com.talnodex.plugin.jsapi;

import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsapi.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;

import org.json.JSONObject;

public class ReloadHandler extends BaseJsHandler {

    public ReloadHandler(String fname, WebViewFragment fragment) {
        super(fname, fragment);
    }

    @Override
    protected void createCallback() {
        task = new JsBridge.JsTask<Void>(false) {
            @Override
            protected JSONObject execute(Void request) {
                fragment.reload();
                return null;
            }
        };
    }

}
