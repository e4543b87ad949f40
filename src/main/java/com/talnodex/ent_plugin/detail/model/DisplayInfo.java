/*
 * Pairs an image URL with a text description; only getters are declared.
 */
package com.talnodex.ent_plugin.detail.model;

public class DisplayInfo {
    private String imgUrl;
    private String textDesc;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getTextDesc() {
        return textDesc;
    }
}
