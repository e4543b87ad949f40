package com.talnodex.db.entity;

import java.io.Serializable;

/**
 * A contact of the phone's address book as the invite and contact screens show it: name, number
 * and photo, the index letter it sorts under, whether the number belongs to a colleague, and the
 * invite state ("able" can be invited, "ing" is being invited, "ed" was invited).
 */
public class InviteContact implements Serializable {

    private String contactName;
    private String phoneNumber;
    private String photoUri;
    private char firstChar = '#';
    private String inviteState = "able";
    private boolean college;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public char getFirstChar() {
        return firstChar;
    }

    public void setFirstChar(char firstChar) {
        this.firstChar = firstChar;
    }

    public String getInviteState() {
        return inviteState;
    }

    public void setInviteState(String inviteState) {
        this.inviteState = inviteState;
    }

    /** True when the number belongs to an employee of the company. */
    public boolean isCollege() {
        return college;
    }

    public void setCollege(boolean college) {
        this.college = college;
    }
}
