/*
 * Gson target for a page of plugins under the key "contents"; its page counters are only printed
 * by toString.
 */
package com.talnodex.ent_plugin.data.entity;

import java.util.List;

public class PluginQueryResult {

    private List<Plugin> contents;

    private int pageIndex;
    private int pageSize;
    private int pageNum;

    private int totalCount;

    public List<Plugin> getContents() {
        return contents;
    }

    @Override
    public String toString() {
        return "PluginQueryResult{" +
                "contents=" + contents +
                ", pageIndex=" + pageIndex +
                ", pageSize=" + pageSize +
                ", pageNum=" + pageNum +
                ", totalCount=" + totalCount +
                '}';
    }
}
