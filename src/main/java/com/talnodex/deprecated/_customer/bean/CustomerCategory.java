package com.talnodex.deprecated._customer.bean;

import java.io.Serializable;

/**
 * An entry of a customer dictionary (a customer category, level or type): its id, code and name.
 */
public class CustomerCategory implements Serializable {

    private String id;
    private String code;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Entries of one id are one entry: the report subscription drops the subscribed ones from a fresh load. */
    @Override
    public boolean equals(Object o) {
        return o instanceof CustomerCategory && id != null && id.equals(((CustomerCategory) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
