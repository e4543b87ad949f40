/*
 * Holds a single- or multi-select list of key/value items, each with a checked flag.
 */
package com.talnodex.plugin.jsbridge.param;

import java.io.Serializable;
import java.util.ArrayList;

public class ParamMultiSelect extends ParamBase implements Serializable {
    private String multiple;
    /**
     * May be null. isValid always passes, so callers of getSource must handle that.
     */
    private ArrayList<SelectItem> source;

    public String getMultiple() {
        return multiple;
    }

    public ArrayList<SelectItem> getSource() {
        return source;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    /**
     * Serializable like its outer class, so the list can be written out with Java serialization as
     * a whole.
     */
    public static class SelectItem implements Serializable {
        private String key;
        private String value;
        private boolean isChecked;

        public boolean isChecked() {
            return isChecked;
        }

        /**
         * The only mutator on an item. Key and value are read-only here.
         */
        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
