/*
 * Holds one follower of a customer: the employee's name and code plus a source-type string, and
 * passes between components as a Parcelable. CustomerDetail.getFollowerNames reads the employee
 * code from each instance. isEmployeeSourceType treats "200" as the formal-record value, as
 * CustomerDetail does for its own source-type fields.
 */
package com.talnodex.customer.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class CustomerFollower implements Parcelable {

    private String employeeName;
    private String employeeCode;

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    private String employeeSourceType;

    public String getEmployeeSourceType() {
        return employeeSourceType;
    }

    public boolean isEmployeeSourceType() {
        // TextUtils.equals accepts null, so an unset source type gives false rather than throwing.
        return TextUtils.equals(getEmployeeSourceType(), "200");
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
        // The Parcel constructor reads the strings back in this same order, name then code, so
        // both sides must change together.
        dest.writeString(this.employeeName);
        dest.writeString(this.employeeCode);
    }

    public CustomerFollower() {
    }

    protected CustomerFollower(Parcel in) {
        this.employeeName = in.readString();
        this.employeeCode = in.readString();
    }

    public static final Parcelable.Creator<CustomerFollower> CREATOR = new Parcelable.Creator<CustomerFollower>() {
        @Override
        public CustomerFollower createFromParcel(Parcel source) {
            return new CustomerFollower(source);
        }

        @Override
        public CustomerFollower[] newArray(int size) {
            return new CustomerFollower[size];
        }
    };
}
