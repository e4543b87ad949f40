package com.talnodex.DataCenter.DataModel;

import java.util.List;

/** The data of an event card of a configured work item: its icon, title and photos. */
public class ConfigEventData {

    private int headImgResId;
    private String title;
    private List<String> photoPathList;

    public int getHeadImgResId() {
        return headImgResId;
    }

    public void setHeadImgResId(int headImgResId) {
        this.headImgResId = headImgResId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getPhotoPathList() {
        return photoPathList;
    }

    public void setPhotoPathList(List<String> photoPathList) {
        this.photoPathList = photoPathList;
    }
}
