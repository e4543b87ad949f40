/*
 * Holds a customer contact's card fields as plain getters and setters, and is Serializable so a
 * whole card can be passed on. The setters do no checks, so any field may be null.
 */
package com.talnodex.db.entity;

import java.io.Serializable;

/**
 * A customer contact as a list card shows it, as the contact list calls of the server send it.
 */
public class ContactCard implements Serializable {

    private String id;
    private String name;
    /**
     * Gson fills namePy from either the key namePy or name_py, and writes it back only under
     * namePy.
     */
    @com.google.gson.annotations.SerializedName(value = "namePy", alternate = "name_py")
    private String namePy;
    private String telephone;
    /**
     * customerCode and customerName tie the contact to its customer; nothing here keeps the two in
     * step.
     */
    private String customerCode;
    private String customerName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePy() {
        return namePy;
    }

    public void setNamePy(String namePy) {
        this.namePy = namePy;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
}
