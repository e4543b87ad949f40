/*
 * Declares the callbacks a presenter uses to push member lists, filtered lists and add/remove
 * permissions to a view.
 */
package com.talnodex.im.contact_member;

import com.talnodex.im.model.entity.ContactEntity;

import java.util.List;

public interface GroupMemberContract {
    interface GroupMemberView {
        void showMembers(List<ContactEntity> members);

        void updateOperateButtons(boolean allowAdd, boolean allowRemove);

        void showFilteredMembers(List<ContactEntity> members);
    }
}
