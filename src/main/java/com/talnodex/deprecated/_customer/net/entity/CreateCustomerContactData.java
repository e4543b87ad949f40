/*
 * Holds the data returned for a created customer contact. The snake_case field names mirror the
 * keys of the incoming data. There are no setters or constructor arguments, so the fields keep
 * their defaults unless a reflection-based reader such as a JSON parser fills them. Outside
 * toString, only the contact id and the follow flag are exposed.
 */
package com.talnodex.deprecated._customer.net.entity;

import com.google.gson.JsonObject;

import java.util.List;

public class CreateCustomerContactData {

    private String contacts_id;
    /**
     * createon is a long while updateon is a String, so a reader filling this object must find a
     * number for createon.
     */
    private long createon;
    private List<CustomColumn> customColumn;
    private String customer_code;
    private String customer_name;
    private JsonObject deployColumn;
    private String ent_code;
    private FixedColumn fixedColumn;
    private String id;
    private String templateId;
    private String updateon;
    private String isFollowed;

    public String getContactsId() {
        return contacts_id;
    }

    @Override
    public String toString() {
        return "CreateCustomerContactData{" +
                "contacts_id='" + contacts_id + '\'' +
                ", createon=" + createon +
                ", customColumn=" + customColumn +
                ", customer_code='" + customer_code + '\'' +
                ", customer_name='" + customer_name + '\'' +
                ", deployColumn=" + deployColumn +
                ", ent_code='" + ent_code + '\'' +
                ", fixedColumn=" + fixedColumn +
                ", id='" + id + '\'' +
                ", templateId='" + templateId + '\'' +
                ", updateon='" + updateon + '\'' +
                ", isFollowed='" + isFollowed + '\'' +
                '}';
    }

    public boolean isFollowed() {
        // Only the exact string "1" counts as followed; null, "0" or any other text gives false.
        // Putting the literal first means a null field returns false instead of throwing.
        return "1".equals(isFollowed);
    }
}
