/*
 * Gson target for a page of market plugins. Only content is exposed; the paging fields are read
 * solely by toString.
 */
package com.talnodex.ent_plugin.data.entity;

import java.util.List;

public class PluginMarketQueryResult {


    private List<Plugin> content;
    private boolean last;
    private int totalPages;
    private int totalElements;
    private int size;
    private int number;
    /**
     * Typed as List<Object>, so Gson takes the sort entries in any shape without a dedicated
     * class.
     */
    private List<Object> sort;
    private boolean first;
    private int numberOfElements;

    public List<Plugin> getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "PluginMarketQueryResult{" +
                "content=" + content +
                ", last=" + last +
                ", totalPages=" + totalPages +
                ", totalElements=" + totalElements +
                ", size=" + size +
                ", number=" + number +
                ", sort='" + sort + '\'' +
                ", first=" + first +
                ", numberOfElements=" + numberOfElements +
                '}';
    }
}
