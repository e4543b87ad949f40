/*
 * Holds a type string and a PoiSelection carrying a fixed type.
 */
package com.talnodex.plugin.jsbridge.param;

public class ParamSelectPoi extends ParamBase {
    private String type;
    /**
     * The only field with a setter, so it can be replaced after creation.
     */
    private PoiSelection data;

    public PoiSelection getData() {
        return data;
    }

    public void setData(PoiSelection data) {
        this.data = data;
    }

    @Override
    public boolean isValid() {
        // Always passes, so data may be null when getData is called.
        return true;
    }

    /**
     * Holds fixedType, readable and writable through its accessors.
     */
    public static class PoiSelection {
        private String fixedType;

        public String getFixedType() {
            return fixedType;
        }

        public void setFixedType(String fixedType) {
            this.fixedType = fixedType;
        }
    }
}
