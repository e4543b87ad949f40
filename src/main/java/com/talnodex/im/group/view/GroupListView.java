package com.talnodex.im.group.view;

import java.util.List;

/** The list of the user's group chats as its presenter sees it. */
public interface GroupListView {

    void updateGroups(List groups);

    void onGroupChanged();
}
