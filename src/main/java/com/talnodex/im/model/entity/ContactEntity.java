package com.talnodex.im.model.entity;

import java.io.Serializable;

/**
 * A colleague as the chat's contact lists show one: ids (the user id, the chat id and the chat
 * login id), name, phone, image and department, the index letter the lists sort and jump by
 * ("#" for a name that starts with no letter), and whether it is ticked in a picking list.
 */
public class ContactEntity implements Serializable {

    private String uid;
    private String userId;
    private String imContactId;
    private String name;
    private String phone;
    private String image;
    private String department;
    private String sectionLetter = "#";
    private boolean checked;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImContactId() {
        return imContactId;
    }

    public void setImContactId(String imContactId) {
        this.imContactId = imContactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getSectionLetter() {
        return sectionLetter;
    }

    public void setSectionLetter(String sectionLetter) {
        this.sectionLetter = sectionLetter;
    }

    /** The index letter as the character the side bar jumps by. */
    public char getSortLetter() {
        return sectionLetter.charAt(0);
    }

    /** The index letter's character code, the section of a sectioned list. */
    public int getSection() {
        return sectionLetter.charAt(0);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
