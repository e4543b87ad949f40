/*
 * Gson target for a page of plugin search results. Only content is exposed; the paging fields
 * appear only in toString.
 */
package com.talnodex.ent_plugin.data.entity;

import java.util.List;

public class PluginMarketSearchResult {

    private List<Plugin> content;
    private boolean last;
    private int totalElements;
    private int totalPages;
    private int size;
    private int number;
    /**
     * Like the other paged results, sort accepts any JSON element shape because it is typed as
     * List<Object>.
     */
    private List<Object> sort;
    private boolean first;
    private int numberOfElements;

    public List<Plugin> getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "PluginMarketSearchResult{" +
                "content=" + content +
                ", last=" + last +
                ", totalElements=" + totalElements +
                ", totalPages=" + totalPages +
                ", size=" + size +
                ", number=" + number +
                ", sort='" + sort + '\'' +
                ", first=" + first +
                ", numberOfElements=" + numberOfElements +
                '}';
    }
}
