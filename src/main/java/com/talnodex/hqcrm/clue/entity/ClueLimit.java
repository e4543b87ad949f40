/*
 * Server answer on clue quota limits. Each ExceedItem names a limit that was hit, and its type is
 * matched against TYPE_SETTING_LIMIT ("1") or TYPE_POOL_LIMIT ("2"). result and desc have no
 * accessors; only the exceed list is readable.
 */
package com.talnodex.hqcrm.clue.entity;

import java.util.List;

/**
 * whether user exceeds clue quota limits
 * <p>
 */

public class ClueLimit {

    /**
     * 自己设置的限制
     */
    public static final String TYPE_SETTING_LIMIT = "1";
    /**
     * 线索池限制
     */
    public static final String TYPE_POOL_LIMIT = "2";

    private int result;

    private String desc;

    private List<ExceedItem> exceed;

    /**
     * Each entry pairs the limit type with the code and name of what was limited.
     */
    public static class ExceedItem {
        private String type;
        private String code;
        private String name;

        /**
         * 限制的类型
         */
        public String getType() {
            return type;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    public List<ExceedItem> getExceed() {
        return exceed;
    }
}
