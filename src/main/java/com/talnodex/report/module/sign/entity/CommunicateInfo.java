package com.talnodex.report.module.sign.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice handed from a report list to its detail screen: the key the detail queries by and
 * the text it shows.
 */
public class CommunicateInfo implements Parcelable {

    public String key;
    public String value;

    public CommunicateInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }

    protected CommunicateInfo(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommunicateInfo> CREATOR = new Creator<CommunicateInfo>() {
        @Override
        public CommunicateInfo createFromParcel(Parcel in) {
            return new CommunicateInfo(in);
        }

        @Override
        public CommunicateInfo[] newArray(int size) {
            return new CommunicateInfo[size];
        }
    };
}
