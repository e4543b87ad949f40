/*
 * Writes group change notices (members added, renamed, new owner) straight into the group's local
 * conversation instead of sending them. Each public method builds the line's text, and save wraps
 * it as a received text message dated with the given time. For added members, login ids are turned
 * into names through the employee store.
 */
package com.talnodex.im.utils;

import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talnodex.StringResolver;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.mgm.R;

/**
 * Puts the group's system lines (members added, group renamed, new owner) into the group's
 * conversation on this device, as received text messages marked "is_group_change" at the time
 * the change was pushed.
 */
public class GroupSystemMessageSender {

    /** "inviter invited a, b joined the group chat"; without an inviter only the members. */
    public static void sendMemberAddedMessage(String inviterLoginId, String dotMembers, String groupId, long time) {
        StringBuilder text = new StringBuilder();
        String inviter = nameOf(inviterLoginId);
        // An unknown or empty inviter leaves out the inviter part, so the line starts with the
        // member names.
        if (!TextUtils.isEmpty(inviter)) {
            text.append(inviter).append(StringResolver.resolve(R.string.yaoqing));
        }
        // For example inviter "u1" named A and members "u2,u3" named B and C give A, the invite
        // text, "B、C", then the joined text.
        text.append(namesOf(dotMembers)).append(StringResolver.resolve(R.string.jiaruqunliao));
        save(groupId, text.toString(), time);
    }

    public static void sendGroupRenamedMessage(String groupId, String text, long time) {
        save(groupId, text, time);
    }

    public static void sendOwnerChangedMessage(String groupId, String ownerName, long time) {
        save(groupId, ownerName + StringResolver.resolve(R.string.chengweixinqunzhu), time);
    }

    private static String nameOf(String loginId) {
        if (TextUtils.isEmpty(loginId)) {
            return "";
        }
        Employee employee = EmployeeManager.getInstance().findEmployee(EmployeeField.LOGIN_ID, loginId);
        return employee != null ? employee.getName() : "";
    }

    /**
     * Splits the comma list, trims each id and skips ids with no known name, so no empty entry or
     * doubled separator appears; null gives "".
     */
    private static String namesOf(String dotMembers) {
        StringBuilder names = new StringBuilder();
        if (dotMembers != null) {
            for (String loginId : dotMembers.split(",")) {
                String name = nameOf(loginId.trim());
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                if (names.length() > 0) {
                    names.append("、");
                }
                names.append(name);
            }
        }
        return names.toString();
    }

    private static void save(String groupId, String text, long time) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setChatType(EMMessage.ChatType.GroupChat);
        // Sender and receiver are both the group id, so the message files under the group's
        // conversation.
        message.setFrom(groupId);
        message.setTo(groupId);
        message.addBody(new EMTextMessageBody(text));
        message.setAttribute("is_group_change", true);
        message.setMsgTime(time);
        // Saved as already read, so the notice raises no unread count.
        message.setUnread(false);
        EMClient.getInstance().chatManager().saveMessage(message);
    }
}
