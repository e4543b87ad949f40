/*
 * A contact entry for a selectable list. It carries an id, the contact's name and its pinyin form,
 * the customer name, a phone number, a raw contact string and a selection flag. It travels between
 * Android components as a Parcelable. writeToParcel writes the fields in a fixed sequence, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same sequence. The
 * selection flag can be toggled through setSelected.
 */
package com.talnodex.deprecated._customer.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 客户联系人信息条目
 */
public class CustomerContactItem implements Parcelable {

    private String id;
    /**
     * 联系人名称
     */
    private String contactName;
    /**
     * 联系人信息
     */
    private String contactJson;
    /**
     * 联系人名称拼音
     */
    private String contactNamePinyin;
    /**
     * 客户名称
     */
    private String customerName;
    /**
     * 电话号码
     */
    private String phoneNumber;
    /**
     * 是否被选中
     * 1、true：被选中
     * 2、false：没有被选中
     */
    private boolean isSelected;

    public CustomerContactItem() {
    }

    /**
     * Stores every argument directly with no checks, so a null argument stays null in the field.
     */
    public CustomerContactItem(String id, String contactName, String contactJson, String contactNamePinyin, String customerName, String phoneNumber, boolean isSelected) {
        this.id = id;
        this.contactName = contactName;
        this.contactJson = contactJson;
        this.contactNamePinyin = contactNamePinyin;
        this.customerName = customerName;
        this.phoneNumber = phoneNumber;
        this.isSelected = isSelected;
    }

    /**
     * 获取联系人名称
     *
     * @return 联系人名称
     */
    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    /**
     * 获取联系人名称拼音
     *
     * @return 联系人名称拼音
     */
    public String getContactNamePinyin() {
        return contactNamePinyin;
    }

    /**
     * 获取客户名称
     *
     * @return 客户名称
     */
    public String getCustomerName() {
        return customerName;
    }

    /**
     * 获取电话号码
     *
     * @return 电话号码
     */
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * 是否被选中
     *
     * @return 布尔值，1、true：被选中；2、false：没有被选中
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "CustomerContactItem{" +
                "id='" + id + '\'' +
                "contactName='" + contactName + '\'' +
                ", contactNamePinyin='" + contactNamePinyin + '\'' +
                ", customerName='" + customerName + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel. createFromParcel
     * delegates to the protected Parcel constructor, and newArray allocates an empty array of the
     * requested size.
     */
    public static final Creator<CustomerContactItem> CREATOR = new Creator<CustomerContactItem>() {
        @Override
        public CustomerContactItem createFromParcel(Parcel in) {
            return new CustomerContactItem(in);
        }

        @Override
        public CustomerContactItem[] newArray(int size) {
            return new CustomerContactItem[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly: id,
        // contactJson, contactName, contactNamePinyin, customerName, phoneNumber, then the flag.
        // Reordering only one side shifts every later field into the wrong place.
        dest.writeString(id);
        dest.writeString(contactJson);
        dest.writeString(contactName);
        dest.writeString(contactNamePinyin);
        dest.writeString(customerName);
        dest.writeString(phoneNumber);
        // The flag is stored as one byte, 1 for selected and 0 otherwise.
        dest.writeByte(isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. The constructor is protected,
     * so outside code obtains instances from a Parcel through CREATOR.
     */
    protected CustomerContactItem(Parcel in) {
        id = in.readString();
        contactJson = in.readString();
        contactName = in.readString();
        contactNamePinyin = in.readString();
        customerName = in.readString();
        phoneNumber = in.readString();
        // Any non-zero byte reads back as selected, which matches the 1 or 0 written by
        // writeToParcel.
        isSelected = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
