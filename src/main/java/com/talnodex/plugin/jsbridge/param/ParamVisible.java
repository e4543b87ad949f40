package com.talnodex.plugin.jsbridge.param;

/**
 * Holds a visibility flag, false when absent. It always validates.
 */
public class ParamVisible extends ParamBase{
    private boolean visible;

    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
