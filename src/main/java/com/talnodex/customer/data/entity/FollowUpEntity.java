/*
 * Holds an employee's name and code as a read-only pair that passes between Android components as
 * a Parcelable. Its fields and parcel layout match CustomerFollower's name and code, but it has no
 * setters and no source type.
 */
package com.talnodex.customer.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FollowUpEntity implements Parcelable {

    private String employeeName;
    private String employeeCode;

    public String getEmployeeName() {
        return employeeName;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    @Override
    public String toString() {
        return "FollowUp{" +
                "employeeName='" + employeeName + '\'' +
                ", employeeCode='" + employeeCode + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name is written before the code, and the Parcel constructor reads them in that
        // order, so keep both sides in step when changing fields.
        dest.writeString(this.employeeName);
        dest.writeString(this.employeeCode);
    }

    public FollowUpEntity() {
    }

    protected FollowUpEntity(Parcel in) {
        this.employeeName = in.readString();
        this.employeeCode = in.readString();
    }

    public static final Parcelable.Creator<FollowUpEntity> CREATOR = new Parcelable.Creator<FollowUpEntity>() {
        @Override
        public FollowUpEntity createFromParcel(Parcel source) {
            return new FollowUpEntity(source);
        }

        @Override
        public FollowUpEntity[] newArray(int size) {
            return new FollowUpEntity[size];
        }
    };
}
