package com.talnodex.im.model.dao;

import android.content.Context;

import com.talnodex.application.SOSApplication;

import java.io.Serializable;

/**
 * The current user's settings of one group chat: pinned to the top of the conversation list,
 * no notification for new messages, and whether member names show beside their messages. A
 * switch stores the group with its new settings.
 */
public class GroupSettings implements Serializable {

    private String groupId;
    private boolean top;
    private boolean nodisturbing;
    private boolean showGroupMemuserName = true;

    void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public boolean isTop() {
        return top;
    }

    public boolean isNodisturbing() {
        return nodisturbing;
    }

    public boolean isShowGroupMemuserName() {
        return showGroupMemuserName;
    }

    public void switchTop(Context context, boolean top) {
        this.top = top;
        save(context);
    }

    public void switchNodisturb(Context context, boolean nodisturbing) {
        this.nodisturbing = nodisturbing;
        save(context);
    }

    public void switchShowName(Context context, boolean showName) {
        this.showGroupMemuserName = showName;
        save(context);
    }

    private void save(Context context) {
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
        if (group != null) {
            new IMGroup.GroupDao(context).saveOrUpdategroup(group);
        }
    }
}
