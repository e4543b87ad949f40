/*
 * A customer category with a code, a name and a selection flag. CustomerTypeAdapter keys its
 * selectedMap by the code, treats the code "all_type" as select-all and flips the flag in place.
 * compareTo casts to CustomerType and compares codes.
 */
package com.talnodex.hqcrm.price.model;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class CustomerType implements Serializable, Comparable {

    private String code;
    private String name;
    /**
     * UI selection state; it is serialized together with code and name.
     */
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

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public int compareTo(@NonNull Object object) {
        return compareByCode((CustomerType) object);
    }

    /**
     * Plain String order on codes; a null code on this object throws NullPointerException.
     */
    public int compareByCode(@NonNull CustomerType customerType) {
        return code.compareTo(customerType.getCode());
    }
}
