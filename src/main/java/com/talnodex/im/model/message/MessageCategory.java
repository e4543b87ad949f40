package com.talnodex.im.model.message;

/**
 * The work messages' categories.
 */
public class MessageCategory {

    /** The kinds the work messages' list can be narrowed to, with the kind the server names. */
    public enum Kind {
        SCHEDULE_FOR_WORK("schedule"),
        NOTICE("notice"),
        LOG("log");

        public final String kind;

        Kind(String kind) {
            this.kind = kind;
        }
    }
}
