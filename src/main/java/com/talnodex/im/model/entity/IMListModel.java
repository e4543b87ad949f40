package com.talnodex.im.model.entity;

/**
 * The secretary's message list and its filters.
 */
public class IMListModel {

    /** The kinds the secretary's list can be narrowed to, with the kind the server names. */
    public enum FilterType {
        SCHEDULE_FOR_SEC("schedule"),
        EXAMIN("approval"),
        OTHER("other");

        public final String kind;

        FilterType(String kind) {
            this.kind = kind;
        }
    }
}
