/*
 * Holds the result describing an enterprise code: its name, code, employee count, creation date
 * and creator, logo, a list of review records and an employee binding result. Getters expose the
 * data, and the Parcelable methods let the object be passed between Android components.
 * writeToParcel and the Parcel constructor form a pair that must handle the fields in exactly the
 * same order.
 */
package com.talnodex.net.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetEntCodeInfoResultData implements Parcelable {

	String entName;
    String entCode;
    long empNumber;
    String createDate;
    String createEmpName;
    String entLogo;
    ArrayList<ExamineInfo> examineArr;
    BindResult empInfo;

    public String getEntName() {
		return entName;
	}

	public long getEmpNumber() {
		return empNumber;
	}

	public String getEntLogo() {
		return entLogo;
	}

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateEmpName() {
        return createEmpName;
    }

    public ArrayList<ExamineInfo> getExamineArr() {
        return examineArr;
    }

    /**
     * One review record, holding a state string, a reason and a createon timestamp stored as a
     * long; createon has no getter.
     */
    public static class ExamineInfo {

        String state;
        String examineReason;
        long createon;

        public String getExamineReason() {
            return examineReason;
        }

        public String getState() {
            return state;
        }
    }

    public BindResult getEmpInfo() {
        return empInfo;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    // Only the basic fields are parceled; examineArr and empInfo are not.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.entName);
        dest.writeString(this.entCode);
        dest.writeLong(this.empNumber);
        dest.writeString(this.createDate);
        dest.writeString(this.createEmpName);
        dest.writeString(this.entLogo);
    }

    /**
     * Reads the six values back in the order writeToParcel wrote them: two strings, the long, then
     * three strings. Reordering one side without the other shifts every later value into the wrong
     * field. examineArr and empInfo stay null on an object rebuilt here.
     */
    protected GetEntCodeInfoResultData(Parcel in) {
        this.entName = in.readString();
        this.entCode = in.readString();
        this.empNumber = in.readLong();
        this.createDate = in.readString();
        this.createEmpName = in.readString();
        this.entLogo = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name to rebuild instances; createFromParcel and
     * newArray only forward to the two helper methods declared first in this anonymous class.
     */
    public static final Creator<GetEntCodeInfoResultData> CREATOR = new Creator<GetEntCodeInfoResultData>() {
        public GetEntCodeInfoResultData newEntCodeInfo(Parcel source) {
            return new GetEntCodeInfoResultData(source);
        }

        public GetEntCodeInfoResultData[] newEntCodeInfoArray(int size) {
            return new GetEntCodeInfoResultData[size];
        }

        @Override
        public GetEntCodeInfoResultData createFromParcel(Parcel source) {
            return newEntCodeInfo(source);
        }

        @Override
        public GetEntCodeInfoResultData[] newArray(int size) {
            return newEntCodeInfoArray(size);
        }
    };

    /**
     * Unlike the parcel, the string form includes examineArr and empInfo, printed through their
     * own toString output.
     */
    @Override
    public String toString() {
        return "GetEntCodeInfoResultData{" +
                "entName='" + entName + '\'' +
                ", entCode='" + entCode + '\'' +
                ", empNumber=" + empNumber +
                ", createDate='" + createDate + '\'' +
                ", createEmpName='" + createEmpName + '\'' +
                ", entLogo='" + entLogo + '\'' +
                ", examineArr=" + examineArr +
                ", empInfo=" + empInfo +
                '}';
    }
}
