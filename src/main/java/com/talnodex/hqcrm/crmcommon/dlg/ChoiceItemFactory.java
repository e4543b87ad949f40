/*
 * Builds ChoiceItem values from a label and a code; the nested implementation stores both strings
 * as given and returns them unchanged from its getters.
 */
package com.talnodex.hqcrm.crmcommon.dlg;

public class ChoiceItemFactory {
    public static ChoiceItem createChoiceItem(String label, String code) {
        return new ChoiceItemImpl(label, code);
    }

    /**
     * Package-private, so callers outside this package get instances only through
     * createChoiceItem.
     */
    static class ChoiceItemImpl implements ChoiceItem {
        private String label;
        private String code;

        public ChoiceItemImpl(String label, String code) {
            this.label = label;
            this.code = code;
        }

        @Override
        public String getLabel() {
            return label;
        }

        @Override
        public String getCode() {
            return code;
        }
    }
}
