package com.talnodex.im.view;

import com.talnodex.user.data.entity.GroupNotice;

import java.util.List;

/**
 * The screens that show group notices: the results of the changes they ask for.
 */
public interface NoticeDataView {

    void onReceiptSuccess();

    void onDeleted(boolean success);

    /** The group's notices, newest first. */
    default void onNoticesLoaded(List<GroupNotice> notices) {
    }

    /** The notice was saved; null when the server refused it (with its message). */
    default void onSaved(GroupNotice notice, String error) {
    }
}
