package com.talnodex.entity;

import java.io.Serializable;

/**
 * One row of a grouped agenda list: its title and description, the texts shown in their place
 * when set (a search's highlighted match, say), and the item it stands for (a schedule).
 */
public class AgendaItem implements Serializable {

    private String title;
    private String desc;
    private String displayTitle;
    private String displayDesc;
    private Serializable data;

    public AgendaItem() {
    }

    public AgendaItem(String title, String desc, Serializable data) {
        this.title = title;
        this.desc = desc;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public void setDisplayTitle(String displayTitle) {
        this.displayTitle = displayTitle;
    }

    public String getDisplayDesc() {
        return displayDesc;
    }

    public void setDisplayDesc(String displayDesc) {
        this.displayDesc = displayDesc;
    }

    public Serializable getData() {
        return data;
    }

    public void setData(Serializable data) {
        this.data = data;
    }
}
