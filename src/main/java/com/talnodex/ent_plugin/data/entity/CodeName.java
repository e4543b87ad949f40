/*
 * A code and name pair that can be sent between Android components as a Parcelable.
 */
package com.talnodex.ent_plugin.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CodeName implements Parcelable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "CodeName{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, code then name, must match the read order in the Parcel constructor;
        // swapping one side would swap the two values after unparcelling.
        dest.writeString(this.code);
        dest.writeString(this.name);
    }

    public CodeName() {
    }

    protected CodeName(Parcel in) {
        this.code = in.readString();
        this.name = in.readString();
    }

    /**
     * Android's Parcelable contract requires CREATOR; newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<CodeName> CREATOR = new Parcelable.Creator<CodeName>() {
        @Override
        public CodeName createFromParcel(Parcel source) {
            return new CodeName(source);
        }

        @Override
        public CodeName[] newArray(int size) {
            return new CodeName[size];
        }
    };
}
