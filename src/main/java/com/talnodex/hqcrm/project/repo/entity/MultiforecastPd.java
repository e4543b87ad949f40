/*
 * Holds one product line of a forecast entry: product and spec codes and names, plus price, amount
 * and money as strings, with no arithmetic done here. It is Parcelable so that Multiforecast can
 * write and rebuild its list of lines through Parcel typed lists. It is also Serializable so it
 * can travel inside a serialized Multiforecast.
 */
package com.talnodex.hqcrm.project.repo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MultiforecastPd implements Parcelable,Serializable{

    /**
     * Has no getter or setter; it is carried only through the Parcel.
     */
    private String id;
    private String productCode;
    private String productName;
    private String specCode;
    private String specName;
    private String price;
    private String amount;
    private String money;

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSpecCode() {
        return specCode;
    }

    public void setSpecCode(String specCode) {
        this.specCode = specCode;
    }

    public String getSpecName() {
        return specName;
    }

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The eight strings are written in field order, and the Parcel constructor must read them
        // in that same order. A new field has to be added at the same position in both places.
        dest.writeString(this.id);
        dest.writeString(this.productCode);
        dest.writeString(this.productName);
        dest.writeString(this.specCode);
        dest.writeString(this.specName);
        dest.writeString(this.price);
        dest.writeString(this.amount);
        dest.writeString(this.money);
    }

    public MultiforecastPd() {
    }

    protected MultiforecastPd(Parcel in) {
        this.id = in.readString();
        this.productCode = in.readString();
        this.productName = in.readString();
        this.specCode = in.readString();
        this.specName = in.readString();
        this.price = in.readString();
        this.amount = in.readString();
        this.money = in.readString();
    }

    /**
     * Parcel.createTypedArrayList in Multiforecast uses this to rebuild each line by calling the
     * Parcel constructor.
     */
    public static final Creator<MultiforecastPd> CREATOR = new Creator<MultiforecastPd>() {
        @Override
        public MultiforecastPd createFromParcel(Parcel source) {
            return new MultiforecastPd(source);
        }

        @Override
        public MultiforecastPd[] newArray(int size) {
            return new MultiforecastPd[size];
        }
    };

}
