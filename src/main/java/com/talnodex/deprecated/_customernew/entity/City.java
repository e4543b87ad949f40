package com.talnodex.deprecated._customernew.entity;

import com.talnodex.widget.LabelSelectRecyclerView;

/**
 * A city of the area table, with the label (its name's initial) it is listed under.
 */
public class City implements LabelSelectRecyclerView.Labeled {

    private String code;
    private String name;
    private String key;

    public City(String code, String name, String key) {
        this.code = code;
        this.name = name;
        this.key = key;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** The label the city is listed under: the initial of its name, or "#". */
    @Override
    public String getKey() {
        return key;
    }
}
