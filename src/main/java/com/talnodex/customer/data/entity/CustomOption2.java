/*
 * Describes one configurable custom field: a code, a display text, a type string and, for select
 * types, a list of code/text choices held in the nested Selection class. The class only exposes
 * getters, and nothing in it assigns the fields.
 */
package com.talnodex.customer.data.entity;

import java.util.List;

public class CustomOption2 {

    /**
     * Type codes are compared as strings; CustomerQuery tests its CustomOption types against the
     * same four values, where 3 and 20 are the two select kinds.
     */
    public static final String OPTION_TYPE_TEXT = "1";
    public static final String OPTION_TYPE_NUMBER = "2";
    public static final String OPTION_TYPE_SINGLE_SELECT = "3";
    public static final String OPTION_TYPE_MULTIPLE_SELECT = "20";

    private String code;
    private String desc;
    private String type;
    private List<Selection> selections;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }


    public String getType() {
        return type;
    }

    public List<Selection> getSelections() {
        return selections;
    }

    @Override
    public String toString() {
        return "CustomOption{" +
                "code='" + code + '\'' +
                ", desc='" + desc + '\'' +
                ", type='" + type + '\'' +
                ", selections=" + selections +
                '}';
    }


    public static class Selection {

        private String code;
        private String desc;

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        @Override
        public String toString() {
            return "Selection{" +
                    "code='" + code + '\'' +
                    ", desc='" + desc + '\'' +
                    '}';
        }
    }
}
