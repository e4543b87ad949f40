/*
 * Describes one public sea pool by id, name, default flag and a comma-separated string of manager
 * codes, and can be passed through an Android Parcel. isManager checks whether the logged-in
 * employee is one of the listed managers.
 */
package com.talnodex.hqcrm.publicsea.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.data.UserInfo;

public class PublicSea implements Parcelable {

    public final static Parcelable.Creator<PublicSea> CREATOR = new Creator<PublicSea>() {
        @Override
        public PublicSea createFromParcel(Parcel source) {
            return new PublicSea(source);
        }

        @Override
        public PublicSea[] newArray(int size) {
            return new PublicSea[size];
        }
    };

    public String id;
    public String name;
    public String isDefault;
    public String managerCodes;

    public PublicSea() {
    }

    /**
     * Splits managerCodes on commas and compares each part exactly with the current user's
     * employee code. For "A1,B2" and user B2 it returns true, but "A1, B2" does not match because
     * the space stays in the part. Null managerCodes gives false.
     */
    public boolean isManager(){
        if(managerCodes != null){
            String[] codes = managerCodes.split(",");
            if(codes != null){
                String empCode = UserInfo.getUserInfo().getEmpCode();
                for(String code : codes){
                    if(empCode.equals(code)){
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (name, id, isDefault, managerCodes) must stay the same as the read order
        // in the Parcel constructor, or the fields load swapped.
        dest.writeString(this.name);
        dest.writeString(this.id);
        dest.writeString(this.isDefault);
        dest.writeString(this.managerCodes);
    }

    protected PublicSea(Parcel in) {
        this.name = in.readString();
        this.id = in.readString();
        this.isDefault = in.readString();
        this.managerCodes = in.readString();

    }

}
