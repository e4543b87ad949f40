/*
 * Holds a list of TopSortConversationInfo entries in the field info, with a getter, a setter and a
 * toString that prints the list.
 */
package com.talnodex.im.net.entity;

import com.talnodex.im.model.entity.TopSortConversationInfo;

import java.util.List;

public class TopSortConversationInfoList {
    private List<TopSortConversationInfo> info;

    public List<TopSortConversationInfo> getInfo() {
        return info;
    }

    public void setInfo(List<TopSortConversationInfo> info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "TopSortConversationInfoList{" +
                "info=" + info +
                '}';
    }
}
