/*
 * Carries one customer contact's name, phone, card URL, pinyin name and contact id as strings, and
 * lets Android pass it between components as a Parcelable. The getters are read-only and there are
 * no setters, so values get in only through the Parcel constructor or by reflection.
 */
package com.talnodex.customer.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomerContact implements Parcelable {

    private String name;
    private String phone;
    private String card_url;
    private String name_py;
    private String contacts_id;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getCardUrl() {
        return card_url;
    }

    public String getNamePy() {
        return name_py;
    }

    public String getContactsId() {
        return contacts_id;
    }

    @Override
    public String toString() {
        return "Contact{" +
                "name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", card_url='" + card_url + '\'' +
                ", name_py='" + name_py + '\'' +
                ", contacts_id='" + contacts_id + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.card_url);
        dest.writeString(this.name_py);
        dest.writeString(this.contacts_id);
    }

    public CustomerContact() {
    }

    protected CustomerContact(Parcel in) {
        this.name = in.readString();
        this.phone = in.readString();
        this.card_url = in.readString();
        this.name_py = in.readString();
        this.contacts_id = in.readString();
    }

    /**
     * Android uses this creator to rebuild contacts from a parcel, including the contact list that
     * CustomerDetail reads with createTypedArrayList.
     */
    public static final Parcelable.Creator<CustomerContact> CREATOR = new Parcelable.Creator<CustomerContact>() {
        @Override
        public CustomerContact createFromParcel(Parcel source) {
            return new CustomerContact(source);
        }

        @Override
        public CustomerContact[] newArray(int size) {
            return new CustomerContact[size];
        }
    };
}
