package com.talnodex.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.InviteContact;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The default avatars of people in chat and contact lists, and the chat helpers that go with
 * them.
 */
public class StringUtils {

    /** The default avatar for the person with this name, id or code. */
    public static int getDefaultAvatar(String key) {
        return AvatarUtils.getDefaultAvatar(key);
    }

    public static int getAvatarPlaceholder(String key) {
        return AvatarUtils.getDefaultAvatar(key);
    }

    public static int getDefaultHead(String key) {
        return AvatarUtils.getDefaultAvatar(key);
    }

    public static int getDefaultHeadResId(String key) {
        return AvatarUtils.getDefaultAvatar(key);
    }

    public static int getDefaultHeadImage(String key) {
        return AvatarUtils.getDefaultAvatar(key);
    }

    /** The default avatar shown for a person of the given sex. */
    public static int toDisplayText(String sex) {
        return AvatarUtils.getDefaultAvatar(sex);
    }

    /** The codes joined by commas into one request value. */
    public static String join(Collection<?> codes) {
        return NumberParser.join(codes);
    }

    /** Tells the user a chat message could not be sent. */
    public static void showSendFailure(Context context) {
        ToastUtils.show(context, R.string.message_send_failed);
    }

    public static void notifySendFailed(Context context) {
        showSendFailure(context);
    }

    public static void showErrorToast(Context context) {
        showSendFailure(context);
    }

    /**
     * The contacts of the phone's address book that have a number, one per number, in the order
     * the address book gives them. Empty when the address book can't be read.
     */
    public static List<InviteContact> getPhoneContacts(Context context) {
        List<InviteContact> contacts = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.PHOTO_URI},
                null, null, null);
        if (cursor == null) {
            return contacts;
        }
        try {
            while (cursor.moveToNext()) {
                String number = cursor.getString(1);
                if (number == null || number.trim().isEmpty()) {
                    continue;
                }
                InviteContact contact = new InviteContact();
                contact.setContactName(cursor.getString(0));
                contact.setPhoneNumber(number);
                contact.setPhotoUri(cursor.getString(2));
                contacts.add(contact);
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }

    /** The chat login ids of the group's members joined by commas; empty for a group not known. */
    public static String getGroupMemberIds(String groupId) {
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
        return group == null ? "" : group.getStringDotMembers();
    }

    /** True for the company's group of all employees. */
    public static boolean isCompanyGroup(String groupId) {
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
        return group != null && group.getType() == IMGroup.TYPE_COMPANY;
    }

    /** True for a department's group. */
    public static boolean isDepartmentGroup(String groupId) {
        IMGroup group = SOSApplication.getInstance().getGroupMap().get(groupId);
        return group != null && group.getType() == IMGroup.TYPE_DEPARTMENT;
    }
}
