/*
 * Carries a list of TopSortConversationInfo entries in info, which can only be set from outside;
 * toString prints the list.
 */
package com.talnodex.im.net.entity;

import com.talnodex.im.model.entity.TopSortConversationInfo;

import java.util.List;

public class UpdateTopSortConversationParam {

    private List<TopSortConversationInfo> info;

    public void setInfo(List<TopSortConversationInfo> info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "UpdateTopSortConversationParam{" +
                "info=" + info +
                '}';
    }
}
