/*
 * A titled section holding a list of SectionItem subtitle and content pairs.
 */
package com.talnodex.ent_plugin.detail.model;

import java.util.List;

public class StructureSection {
    private List<SectionItem> subList;
    private String title;

    public String getTitle() {
        return title;
    }

    public List<SectionItem> getSubList() {
        return subList;
    }
}
