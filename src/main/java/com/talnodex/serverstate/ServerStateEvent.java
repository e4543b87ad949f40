package com.talnodex.serverstate;

/**
 * Posted on the EventBus when the server reports a new state for a module: {@link #CODE_UPDATING}
 * while the module is being updated, {@link #CODE_OK} when it is back ("all" for every module).
 */
public class ServerStateEvent {

    public static final int CODE_OK = 200;
    public static final int CODE_UPDATING = -902;
    public static final String MODULE_ALL = "all";

    private final int code;
    private final String module;

    public ServerStateEvent(int code, String module) {
        this.code = code;
        this.module = module;
    }

    public int getCode() {
        return code;
    }

    public int getStateCode() {
        return code;
    }

    public int getState() {
        return code;
    }

    /** The module code (M_...), or "all". */
    public String getModule() {
        return module;
    }

    public String getKey() {
        return module;
    }

    public String getModuleCode() {
        return module;
    }

    public String getModules() {
        return module;
    }
}
