package com.talnodex.DataCenter.DataModel;

/** The data of an attendance event card: when and how the user checked in, and the photo taken. */
public class AttendEventData {

    private long attendTime;
    private String attendType;
    private String imgPath;

    public long getAttendTime() {
        return attendTime;
    }

    public void setAttendTime(long attendTime) {
        this.attendTime = attendTime;
    }

    public String getAttendType() {
        return attendType;
    }

    public void setAttendType(String attendType) {
        this.attendType = attendType;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
