/*
 * Clue pool entity that can be passed between Android components as a Parcelable and shown in a
 * choice dialog as a ChoiceItem, with name as the label and id as the code. isManager checks the
 * signed-in user's employee code against the pool's comma-separated managerCodes. The parcel write
 * and read order must stay in step.
 */
package com.talnodex.hqcrm.clue.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.data.UserInfo;
import com.talnodex.hqcrm.crmcommon.dlg.ChoiceItem;

/**
 * entity class for POJO: CluePool
 * <p>
 */

public class CluePool implements Parcelable, ChoiceItem {
    public String name;
    public String id;
    public String isDefault;
    public String managerCodes;

    public CluePool() {
    }

    /**
     * Splits on "," and compares exactly. With "E1,E2" and current code "E2" it returns true; "E1,
     * E2" would not match, because the second part is " E2". A null managerCodes returns false.
     */
    public boolean isManager() {
        if (managerCodes != null) {
            String[] codes = managerCodes.split(",");
            if (codes != null) {
                String currEmpCode = UserInfo.getUserInfo().getEmpCode();
                for (String managerCode : codes) {
                    if (currEmpCode.equals(managerCode)) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the read order in CluePool(Parcel): name, id, isDefault,
     * managerCodes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeString(this.isDefault);
        dest.writeString(this.managerCodes);
    }

    /**
     * Reads in the same order writeToParcel writes; reordering either side shifts every value.
     */
    protected CluePool(Parcel in) {
        this.name = in.readString();
        this.id = in.readString();
        this.isDefault = in.readString();
        this.managerCodes = in.readString();
    }

    /**
     * Required by Parcelable so the framework can rebuild instances and arrays.
     */
    public static final Creator<CluePool> CREATOR = new Creator<CluePool>() {
        @Override
        public CluePool createFromParcel(Parcel source) {
            return new CluePool(source);
        }

        @Override
        public CluePool[] newArray(int size) {
            return new CluePool[size];
        }
    };

    @Override
    public String getLabel() {
        return name;
    }

    @Override
    public String getCode() {
        return id;
    }
}
