/*
 * A serializable code and name pair, ordered by code. compareTo casts its argument to
 * CustomerArea, so comparing with any other type throws ClassCastException, and a null code throws
 * NullPointerException.
 */
package com.talnodex.hqcrm.price.model;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class CustomerArea implements Serializable, Comparable {

    private String code;
    private String name;
    private boolean isSelect;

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


    @Override
    public int compareTo(@NonNull Object object) {
        return compareByCode((CustomerArea) object);
    }

    /**
     * Plain String order, so code "10" sorts before "9".
     */
    public int compareByCode(@NonNull CustomerArea customerArea) {
        return code.compareTo(customerArea.getCode());
    }
}
