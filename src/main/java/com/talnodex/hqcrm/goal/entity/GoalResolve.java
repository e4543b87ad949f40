/*
 * Holds one object's goal breakdown: the goalList of SingleGoal plus a working resolveList of
 * AmountGoal entries, with resolve, current and tag values. Both lists are created on demand so
 * callers never get null. hasAnyEdited and resetAllEdited walk the working list to track edits.
 * The Parcel carries every field, including the transient ones.
 */
package com.talnodex.hqcrm.goal.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GoalResolve implements Parcelable {

    private String objectId;
    private String objectName;
    private int goalDateType;
    private String goalDate;
    private int objectType;
    private List<SingleGoal> goalList;
    /**
     * transient keeps these out of Java serialization only; writeToParcel still writes all four,
     * so a Parcel copy keeps them.
     */
    private transient List<AmountGoal> resolveList;
    private transient boolean isResolve;
    private transient boolean isCurrent;
    private transient int assignTag;

    /**
     * The list is created on first call, so hasAnyEdited and resetAllEdited can loop over it
     * without a null check.
     */
    public List<AmountGoal> getResolveList() {
        if (resolveList == null) {
            resolveList = new ArrayList<>();
        }
        return resolveList;
    }

    public boolean isResolve() {
        return isResolve;
    }

    public void setResolve(boolean resolve) {
        isResolve = resolve;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    public GoalResolve() {
    }

    public String getObjectName() {
        return objectName;
    }

    public List<SingleGoal> getGoalList() {
        // Created lazily like the resolve list, so a Parcel copy whose goalList was written as
        // null gets an empty list here.
        if (goalList == null) {
            goalList = new ArrayList<>();
        }
        return goalList;
    }


    protected GoalResolve(Parcel in) {
        objectId = in.readString();
        objectName = in.readString();
        goalDateType = in.readInt();
        goalDate = in.readString();
        objectType = in.readInt();
        goalList = in.createTypedArrayList(SingleGoal.CREATOR);
        // The list exists before readList fills it, so resolveList is never null after a Parcel
        // read, even when a null list was written.
        resolveList = new ArrayList<>();
        in.readList(resolveList, AmountGoal.class.getClassLoader());
        isResolve = in.readByte() != 0;
        isCurrent = in.readByte() != 0;
        assignTag = in.readInt();
    }

    public static final Creator<GoalResolve> CREATOR = new Creator<GoalResolve>() {
        @Override
        public GoalResolve createFromParcel(Parcel parcel) {
            return new GoalResolve(parcel);
        }

        @Override
        public GoalResolve[] newArray(int i) {
            return new GoalResolve[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order must match the Parcel constructor field for field, including the three
        // trailing transient values.
        parcel.writeString(objectId);
        parcel.writeString(objectName);
        parcel.writeInt(goalDateType);
        parcel.writeString(goalDate);
        parcel.writeInt(objectType);
        parcel.writeTypedList(goalList);
        parcel.writeList(resolveList);
        parcel.writeByte((byte) (isResolve ? 1 : 0));
        parcel.writeByte((byte) (isCurrent ? 1 : 0));
        parcel.writeInt(assignTag);
    }

    /**
     * True when any entry has been edited since its flag was last reset. Returns false for an
     * empty list.
     */
    public boolean hasAnyEdited() {
        for (AmountGoal amountGoal : getResolveList()) {
            if (amountGoal.isEdited()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets the edited flag of every entry. An empty list is left as is.
     */
    public void resetAllEdited() {
        for (AmountGoal amountGoal : getResolveList()) {
            amountGoal.resetEdited();
        }
    }
}
