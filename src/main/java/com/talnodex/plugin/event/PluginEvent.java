package com.talnodex.plugin.event;

import com.talnodex.plugin.jsbridge.param.ParamSelectPoi;

/**
 * Posted on the EventBus when a plugin page reports a change of its data, with what the page sent.
 */
public class PluginEvent {

    private final ParamSelectPoi param;

    public PluginEvent(ParamSelectPoi param) {
        this.param = param;
    }

    public ParamSelectPoi getParam() {
        return param;
    }
}
