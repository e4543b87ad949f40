package com.talnodex.debugsetting.pages.maptest.environment;

/**
 * The map environment that the debug screen switches: oversea or not, kept for the process.
 */
public class MapEnvironment {

    private static final MapEnvironment INSTANCE = new MapEnvironment();

    private boolean oversea;

    public static MapEnvironment getInstance() {
        return INSTANCE;
    }

    public boolean isOversea() {
        return oversea;
    }

    public void setOversea(boolean oversea) {
        this.oversea = oversea;
    }
}
