package com.talnodex.user.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * A notice of a chat group: its code, the group, who wrote it (uid), its text and when it was
 * last changed. A notice pushed as deleted carries the status 1; one the user has not opened yet
 * is unread.
 */
public class GroupNotice implements Parcelable {

    public static final Creator<GroupNotice> CREATOR = new Creator<GroupNotice>() {
        @Override
        public GroupNotice createFromParcel(Parcel source) {
            return new GroupNotice(source);
        }

        @Override
        public GroupNotice[] newArray(int size) {
            return new GroupNotice[size];
        }
    };

    public String code;
    public String groupId;
    public String uid;
    public String content;
    public long updateon;
    public int status;
    public boolean read;

    public GroupNotice() {
    }

    protected GroupNotice(Parcel in) {
        code = in.readString();
        groupId = in.readString();
        uid = in.readString();
        content = in.readString();
        updateon = in.readLong();
        status = in.readInt();
        read = in.readInt() == 1;
    }

    /** Reads a notice from its JSON; null when the text is not a notice. */
    public static GroupNotice fromJson(String json) {
        try {
            return new Gson().fromJson(json, GroupNotice.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** Reads the notice a group message carries in its "noticeObject" attribute. */
    public static GroupNotice parse(String noticeObject) {
        return fromJson(noticeObject);
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public boolean isDeleted() {
        return status == 1;
    }

    public boolean isEmpty() {
        return isDeleted() || TextUtils.isEmpty(content);
    }

    public boolean isUnread() {
        return !read;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(groupId);
        dest.writeString(uid);
        dest.writeString(content);
        dest.writeLong(updateon);
        dest.writeInt(status);
        dest.writeInt(read ? 1 : 0);
    }
}
