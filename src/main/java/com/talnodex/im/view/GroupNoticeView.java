package com.talnodex.im.view;

import com.talnodex.user.data.entity.GroupNotice;

/**
 * Shows a group's current notice (null when it has none).
 */
public interface GroupNoticeView {

    void showGroupNotice(GroupNotice notice);
}
