package com.talnodex.birthday.model;

import java.io.Serializable;

/**
 * A colleague with a birthday today and the user's wish to them: the colleague's code, name and
 * department, and the wish's text and picture (both empty before the user wished).
 */
public class BirthdayWish implements Serializable {

    private String code;
    private String name;
    private String deptName;
    private String content;
    private String imageUrl;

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

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
