/*
 * Gson target whose only field, contents, maps the JSON key "contents" to a list of Industry.
 */
package com.talnodex.ent_plugin.data.entity;

import java.util.List;

public class IndustryQueryResult {

    private List<Industry> contents;

    public List<Industry> getContents() {
        return contents;
    }

    @Override
    public String toString() {
        return "IndustryQueryResult{" +
                "contents=" + contents +
                '}';
    }
}
