package com.talnodex.sync.model.param;

import java.util.List;

/**
 * Answer of the base-data time query: the server's envelope with, for each requested type, the
 * time its data last changed.
 */
public class SyncBaseDataTimeResponse {

    private String result;
    private String desc;
    private List<TypeTime> data;

    public String getResult() {
        return result;
    }

    public String getDesc() {
        return desc;
    }

    public List<TypeTime> getData() {
        return data;
    }

    /**
     * One base-data type and the time (milliseconds) its data last changed.
     */
    public static class TypeTime {

        private String type;
        private long time;

        public String getType() {
            return type;
        }

        public long getTime() {
            return time;
        }
    }
}
