package com.talnodex.im.model.bean;

/**
 * A contact as a simple page shows it: its name.
 */
public class ContactInfo {

    public String name;

    public ContactInfo(String name) {
        this.name = name;
    }
}
