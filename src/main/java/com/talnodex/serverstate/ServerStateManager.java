package com.talnodex.serverstate;

import java.util.HashSet;
import java.util.Set;

import de.greenrobot.event.EventBus;

/**
 * Knows which modules the server is updating, from the states the server reports, and tells
 * the screens through a {@link ServerStateEvent}. While a module is being updated the screens
 * that need it show the server-updating notice instead of its data.
 */
public class ServerStateManager {

    private static final ServerStateManager INSTANCE = new ServerStateManager();

    private final Set<String> updatingModules = new HashSet<>();

    private ServerStateManager() {
    }

    public static ServerStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Takes a state the server reported for a module: {@link ServerStateEvent#CODE_OK} ends the
     * update of the module (of all modules for "all"), any other code starts it.
     */
    public void onServerState(String module, int code) {
        synchronized (updatingModules) {
            if (code == ServerStateEvent.CODE_OK) {
                if (ServerStateEvent.MODULE_ALL.equals(module)) {
                    updatingModules.clear();
                } else {
                    updatingModules.remove(module);
                }
            } else {
                updatingModules.add(module);
            }
        }
        EventBus.getDefault().post(new ServerStateEvent(code, module));
    }

    /** Whether the server is updating the module. */
    public boolean isServerUpdating(String module) {
        synchronized (updatingModules) {
            return updatingModules.contains(module);
        }
    }

    public boolean isUpgrading(String module) {
        return isServerUpdating(module);
    }

    public boolean isRestricted(String module) {
        return isServerUpdating(module);
    }

    public boolean isProhibited(String module) {
        return isServerUpdating(module);
    }

    public boolean isUnavailable(String module) {
        return isServerUpdating(module);
    }

    public boolean isDisallowed(String module) {
        return isServerUpdating(module);
    }
}
