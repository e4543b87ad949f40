/*
 * Gson target for a page of entrances. Only contents is exposed; the paging counters are read
 * solely by toString.
 */
package com.talnodex.ent_plugin.data.entity;

import java.util.List;

public class PluginEntranceListQueryResult {

    private List<PluginEntrance> contents;

    private int pageIndex;
    private int pageNum;
    private int pageSize;

    private int totalCount;

    public List<PluginEntrance> getContents() {
        return contents;
    }

    @Override
    public String toString() {
        return "PluginEntranceListQueryResult{" +
                "contents=" + contents +
                ", pageIndex=" + pageIndex +
                ", pageNum=" + pageNum +
                ", pageSize=" + pageSize +
                ", totalCount=" + totalCount +
                '}';
    }
}
