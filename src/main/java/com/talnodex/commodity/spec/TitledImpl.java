package com.talnodex.commodity.spec;

/**
 * An entry of the unit, tag and brand lists: its title alone.
 */
public class TitledImpl implements Titled {
    String title;

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }
}
