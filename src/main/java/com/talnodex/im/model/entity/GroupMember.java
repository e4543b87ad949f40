package com.talnodex.im.model.entity;

import java.io.Serializable;

/**
 * A member of a group chat as the group's data describes it: the member's code and chat id, the
 * name and image shown when the phone has no employee record, and whether the member owns the
 * group. The group settings grid also holds two button rows, whose codes are "code_add_member"
 * and "code_remove_member".
 */
public class GroupMember implements Serializable {

    private String code;
    private String uid;
    private String name;
    private String imageUrl;
    private boolean owner;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }
}
