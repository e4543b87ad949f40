/*
 * Holds one history entry for a customer: id, name, timestamp, type code, content and title, all
 * as strings, and passes between components as a Parcelable. The type constants are string codes
 * for the kinds of change their comments list. getDateText and getTimeText turn the stored
 * timestamp into display text on each call.
 */
package com.talnodex.customer.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.util.NumberParser;
import com.talnodex.util.TimeUtils;

public class HistoryLog implements Parcelable {

    /**
     * Kept as a string like the codes below, matching the String type of the type field.
     */
    public static final String ADD_TRANSFORM = "9";

    /**
     * 新建客户类型
     */
    public static final String ADD = "1";

    /**
     * 修改客户类型
     */
    public static final String EDIT = "2";

    /**
     * 删除客户类型
     */
    public static final String DEL = "3";

    /**
     * 恢复客户类型
     */
    public static final String REVERT = "4";

    /**
     * 增加联系人类型
     */
    public static final String ADD_CONTACTS = "5";

    /**
     * 修改联系人类型
     */
    public static final String EDIT_CONTACTS = "6";

    /**
     * 删除联系人类型
     */
    public static final String DEL_CONTACTS = "7";

    /**
     * 标记（取消标记）客户类型
     */
    public static final String EDIT_MARK = "8";


    private String id;
    private String name;
    private String timestamp;
    private String type;
    private String content;
    private String title;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "HistoryRecords{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the six strings in a fixed order, and the Parcel constructor reads them back in
        // exactly the same order.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.timestamp);
        dest.writeString(this.type);
        dest.writeString(this.content);
        dest.writeString(this.title);
    }

    public HistoryLog() {
    }

    protected HistoryLog(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.timestamp = in.readString();
        this.type = in.readString();
        this.content = in.readString();
        this.title = in.readString();
    }

    public static final Parcelable.Creator<HistoryLog> CREATOR = new Parcelable.Creator<HistoryLog>() {
        @Override
        public HistoryLog createFromParcel(Parcel source) {
            return new HistoryLog(source);
        }

        @Override
        public HistoryLog[] newArray(int size) {
            return new HistoryLog[size];
        }
    };

    /**
     * Parses the raw timestamp string through NumberParser.parseTimestamp and formats it with
     * TimeUtils.formatDate. Nothing is cached, so each call parses again.
     */
    public String getDateText() {
        return TimeUtils.formatDate(NumberParser.parseTimestamp(timestamp));
    }

    /**
     * Uses the same parse as getDateText, but formats with TimeUtils.formatTime.
     */
    public String getTimeText() {
        return TimeUtils.formatTime(NumberParser.parseTimestamp(timestamp));
    }
}
