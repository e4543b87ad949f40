package com.talnodex.ent_plugin.data.data;

/**
 * The state of an installed plug-in as the server gives it by number: installed but not yet
 * enabled, enabled, or disabled by the enterprise's administrator.
 */
public enum PluginStatus {
    ENABLE(1),
    DISABLE(2),
    INACTIVATE(3);

    private final int code;

    PluginStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * @return the status with this code, or null for a code the server does not use
     */
    public static PluginStatus fromCode(int code) {
        for (PluginStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return null;
    }
}
