/*
 * Holds one organisation's goal record. It has the organisation's identity, a date type and date,
 * an amount SingleGoal, an order SingleGoal and a list of GoalItem children. fillDefaultGoals or
 * copyMissingGoal fill the two SingleGoal slots, hasGoals checks them, and getGoalDateLabel turns
 * goalDate into display text. The object moves between Android components as a Parcelable, and
 * writeToParcel and the Parcel constructor keep the same field order.
 */
package com.talnodex.hqcrm.goal.entity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.common.format.DateFormatter;

import com.talnodex.StringResolver;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GoalDetail implements Parcelable {

    private String orgCode;
    private String orgName;
    private int objectType;
    private int goalDateType;
    private String goalDate;

    private SingleGoal amountDetail;
    private SingleGoal orderDetail;
    private List<GoalItem> childDepts;

    /**
     * A UI-side flag that writeToParcel skips and the Parcel constructor never reads, so a copy
     * made through CREATOR starts false; transient also keeps it out of Java serialization.
     */
    private transient boolean isAllResolve;

    public boolean isAllResolve() {
        return isAllResolve;
    }

    public void setAllResolve(boolean allResolve) {
        isAllResolve = allResolve;
    }


    public GoalDetail() {
    }

    public String getGoalDate() {
        return goalDate;
    }

    public void setGoalDate(String goalDate) {
        this.goalDate = goalDate;
    }

    public int getGoalDateType() {
        return goalDateType;
    }

    public void setGoalDateType(int goalDateType) {
        this.goalDateType = goalDateType;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public List<GoalItem> getChildDepts() {
        // An empty list is created on first call, so callers can add to the result directly; this
        // also covers a Parcel copy whose list was written as null.
        if (childDepts == null) {
            childDepts = new ArrayList<>();
        }
        return childDepts;
    }

    public void setChildDepts(List<GoalItem> childDepts) {
        this.childDepts = childDepts;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * A goalDateType of 0 parses goalDate as yyyy with the year pattern, and 1 parses yyyyMM with
     * the season pattern; every other value, including 2, parses yyyyMM with the month pattern.
     */
    public String getGoalDateLabel() {
        return goalDateType == 0
                ? DateFormatter.reformat(goalDate, "yyyy", StringResolver.getString(R.string.date_parttern_yyyy))
                : goalDateType == 1
                ? DateFormatter.reformat(goalDate, "yyyyMM", StringResolver.getString(R.string.date_parttern_yyyy_season))
                : DateFormatter.reformat(goalDate, "yyyyMM", StringResolver.getString(R.string.date_parttern_yyyy_mm));
    }

    public SingleGoal getAmountDetail() {
        return amountDetail;
    }

    public void setAmountDetail(SingleGoal amountDetail) {
        this.amountDetail = amountDetail;
    }

    public SingleGoal getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(SingleGoal orderDetail) {
        this.orderDetail = orderDetail;
    }

    public void fillDefaultGoals() {
        // Any existing details are replaced by two new SingleGoal objects of date type 2, both
        // dated to the current month as a yyyyMM string from the device clock.
        String goalDate = DateFormatter.format(new Date(), "yyyyMM");
        amountDetail = new SingleGoal();
        amountDetail.setGoalDateType(2); // default month
        amountDetail.setGoalDate(goalDate);
        orderDetail = new SingleGoal();
        orderDetail.setGoalDateType(2); // default month
        orderDetail.setGoalDate(goalDate);
    }

    public void copyMissingGoal() {
        // This acts only when exactly one detail is null, building it from the other through
        // copyWithOppositeType; if both are null or both are set, nothing changes.
        if (amountDetail == null && orderDetail != null) {
            amountDetail = orderDetail.copyWithOppositeType();
        } else if (orderDetail == null && amountDetail != null) {
            orderDetail = amountDetail.copyWithOppositeType();
        }
    }


    protected GoalDetail(Parcel in) {
        orgCode = in.readString();
        orgName = in.readString();
        objectType = in.readInt();
        goalDateType = in.readInt();
        goalDate = in.readString();

        // The reads must follow writeToParcel's order exactly; readParcelable gives back null for
        // a detail that was written as null.
        amountDetail = in.readParcelable(SingleGoal.class.getClassLoader());
        orderDetail = in.readParcelable(SingleGoal.class.getClassLoader());
        childDepts = in.createTypedArrayList(GoalItem.CREATOR);
    }

    public static final Creator<GoalDetail> CREATOR = new Creator<GoalDetail>() {
        @Override
        public GoalDetail createFromParcel(Parcel parcel) {
            return new GoalDetail(parcel);
        }

        @Override
        public GoalDetail[] newArray(int i) {
            return new GoalDetail[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(orgCode);
        parcel.writeString(orgName);
        parcel.writeInt(objectType);
        parcel.writeInt(goalDateType);
        parcel.writeString(goalDate);

        parcel.writeParcelable(amountDetail, flags);
        parcel.writeParcelable(orderDetail, flags);
        parcel.writeTypedList(childDepts);
    }

    public boolean hasGoals() {
        // This is false when both details are null; a detail that is present counts only if its
        // own hasGoal returns true.
        return (amountDetail != null && amountDetail.hasGoal())
                || (orderDetail != null && orderDetail.hasGoal());
    }
}
