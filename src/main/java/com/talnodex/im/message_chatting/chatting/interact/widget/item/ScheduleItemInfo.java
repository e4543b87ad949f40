/*
 * Holds a title and a drawable resource id for one entry shown by FunctionColumnAdapter. The
 * private constructor leaves create as the only way to build one, and with no setters the values
 * stay fixed after creation.
 */
package com.talnodex.im.message_chatting.chatting.interact.widget.item;

/**
 * 日程安排的item
 *
 */

public class ScheduleItemInfo {
    private String title;
    private int resId;

    private ScheduleItemInfo() {
    }

    public static ScheduleItemInfo create(String title, int resId) {
        ScheduleItemInfo info = new ScheduleItemInfo();
        info.title = title;
        info.resId = resId;
        return info;
    }

    public String getTitle() {
        return title;
    }

    public int getResId() {
        return resId;
    }

    @Override
    public String toString() {
        return "ScheduleItemInfo{" +
                "title='" + title + '\'' +
                ", resId=" + resId +
                '}';
    }
}
