/*
 * Carries one selectable list item: an id that Gson fills from the JSON key "code", a name, and a
 * check flag. The item can travel through an Android Parcel. The display hooks at the end all
 * report nothing to show, and subclasses override them to add a subtitle, money or customer.
 */
package com.talnodex.hqcrm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BaseOnlineBean implements Parcelable {

    public static final Creator<BaseOnlineBean> CREATOR = new Creator<BaseOnlineBean>() {
        public BaseOnlineBean createFromParcel(Parcel source) {
            return new BaseOnlineBean(source);
        }

        public BaseOnlineBean[] newArray(int size) {
            return new BaseOnlineBean[size];
        }
    };

    @SerializedName("code")
    private String id;

    private String name;

    private boolean check;

    public BaseOnlineBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, name, then check. Subclasses call this
     * first and then read their own fields after it.
     */
    public BaseOnlineBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.check = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // The flag travels as a byte, 1 or 0; the reading constructor treats any nonzero byte as
        // true.
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Default display hooks: no money and no customer are shown, and there is no subtitle or
     * amount text.
     */
    public boolean isMoneyVisible() {
        return false;
    }

    public String getSubtitle() {
        return null;
    }

    public boolean isCustomerVisible() {
        return false;
    }

    public String getAmountText() {
        return null;
    }


}
