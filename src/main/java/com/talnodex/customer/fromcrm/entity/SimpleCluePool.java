/*
 * Parcelable summary of a clue pool that carries its name, id, availability flag, default flag and
 * manager codes, written and read back field by field so it can pass between Android components.
 * Availability is a string flag. The manager check is answered by a PublicSea built from this
 * pool's manager codes.
 */
package com.talnodex.customer.fromcrm.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.hqcrm.publicsea.entity.PublicSea;

public class SimpleCluePool implements Parcelable {

    public boolean isCanUse() {
        // The literal comes first, so a null canUse reads as unavailable rather than throwing, and
        // any other value, such as "0", is also false.
        return "1".equals(canUse);
    }

    public static final Creator<SimpleCluePool> CREATOR = new Creator<SimpleCluePool>() {
        public SimpleCluePool readFromParcel(Parcel source) {
            return new SimpleCluePool(source);
        }

        @Override
        public SimpleCluePool[] newArray(int size) {
            return new SimpleCluePool[size];
        }

        @Override
        public SimpleCluePool createFromParcel(Parcel source) {
            return readFromParcel(source);
        }
    };

    private String name;
    private String id;
    /** 1表示可用*/
    private String canUse;
    private String isDefault;
    private String managerCodes;

    /**
     * True when the current user is one of the pool's managers, as for a public sea.
     */
    public boolean isManager() {
        // Only managerCodes is copied into this temporary PublicSea; its other fields keep their
        // defaults.
        PublicSea sea = new PublicSea();
        sea.managerCodes = managerCodes;
        return sea.isManager();
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public SimpleCluePool() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: name, id, canUse,
        // isDefault, managerCodes.
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeString(this.canUse);
        dest.writeString(this.isDefault);
        dest.writeString(this.managerCodes);
    }

    protected SimpleCluePool(Parcel in) {
        // A field written as null reads back as null here.
        this.name = in.readString();
        this.id = in.readString();
        this.canUse = in.readString();
        this.isDefault = in.readString();
        this.managerCodes = in.readString();
    }
}
