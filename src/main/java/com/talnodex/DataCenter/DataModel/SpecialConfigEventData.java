package com.talnodex.DataCenter.DataModel;

import java.util.List;

/** The data of an event card of a special configured work item: its icon, title and item lines. */
public class SpecialConfigEventData {

    private int headImgResId;
    private String title;
    private List<String> specialConfigItemList;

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

    public List<String> getSpecialConfigItemList() {
        return specialConfigItemList;
    }

    public void setSpecialConfigItemList(List<String> specialConfigItemList) {
        this.specialConfigItemList = specialConfigItemList;
    }
}
