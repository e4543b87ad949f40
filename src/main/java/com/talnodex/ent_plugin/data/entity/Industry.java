package com.talnodex.ent_plugin.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * An industry of the plug-in market: its code, which names the market's page of plug-ins, and
 * its name, the page's tab title.
 */
public class Industry {

    @SerializedName("code")
    private String id;

    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "Industry{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
