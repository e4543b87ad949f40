/*
 * A subtitle and content pair, used as an entry of StructureSection's subList.
 */
package com.talnodex.ent_plugin.detail.model;

public class SectionItem {
    private String subTitle;
    private String content;

    public String getSubTitle() {
        return subTitle;
    }

    public String getContent() {
        return content;
    }
}
