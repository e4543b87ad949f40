package com.talnodex.ent_plugin.data.data;

/**
 * Posted on the event bus when a plug-in of the enterprise changes, so that the screens showing
 * it reload.
 */
public enum PluginEvent {
    INSTALL,
    ENABLE,
    DISABLE,
    UNINSTALL,
    UPDATE_ALIAS_NAME
}
