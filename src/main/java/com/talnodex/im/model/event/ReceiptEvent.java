package com.talnodex.im.model.event;

/**
 * Posted on the event bus when the user confirmed having read something of a group (type 1: a
 * group notice), with the notice's and the group's codes; a change of the group for the chat.
 */
public class ReceiptEvent extends GroupChangeEvent {

    private int type;
    private String noticeCode;
    private String groupCode;

    public ReceiptEvent() {
        super(0, null);
    }

    @Override
    public String getGroupId() {
        return groupCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNoticeCode() {
        return noticeCode;
    }

    public void setNoticeCode(String noticeCode) {
        this.noticeCode = noticeCode;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }
}
