package com.talnodex.plugin.jsapi;

import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsbridge.BridgeTaskFactory;
import com.talnodex.plugin.jsbridge.JsBridge;

/**
 * A bridge function that needs the web fragment (to start screens for a result, reach its
 * activity): registered with the page's JsBridge under its function name, it makes a new task for
 * each call through createCallback. The task last made stays in task, so that a result arriving
 * later (from a screen started for a result) answers that call.
 */
public abstract class BaseJsHandler implements BridgeTaskFactory {

    protected final String fname;
    protected final WebViewFragment fragment;
    protected JsBridge.JsTask task;

    public BaseJsHandler(String fname, WebViewFragment fragment) {
        this.fname = fname;
        this.fragment = fragment;
    }

    public String getName() {
        return fname;
    }

    /**
     * Sets task to a new task for one call.
     */
    protected abstract void createCallback();

    @Override
    public JsBridge.JsTask create(int id) {
        createCallback();
        return task;
    }

    public void register(JsBridge bridge) {
        bridge.register(fname, this);
    }
}
