/*
 * Adds no fields to BaseOnlineBean. Its parcel layout is the base layout, and its display hooks
 * give the same results as the base: nothing visible, and null text.
 */
package com.talnodex.hqcrm.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomerOnlineBean extends BaseOnlineBean implements Parcelable {

    public static final Parcelable.Creator<CustomerOnlineBean> CREATOR = new Parcelable.Creator<CustomerOnlineBean>() {
        public CustomerOnlineBean createFromParcel(Parcel source) {
            return new CustomerOnlineBean(source);
        }

        public CustomerOnlineBean[] newArray(int size) {
            return new CustomerOnlineBean[size];
        }
    };

    public CustomerOnlineBean() {
    }

    /**
     * Used by CREATOR, and it only delegates to the base reader, so it must stay in step with
     * writeToParcel, which also only delegates.
     */
    protected CustomerOnlineBean(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * These overrides repeat the base defaults, so a customer entry never shows money, a subtitle
     * or a customer line.
     */
    @Override
    public boolean isMoneyVisible() {
        return false;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public boolean isCustomerVisible() {
        return false;
    }

    @Override
    public String getAmountText() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
