/*
 * The fixed fields of a contact: name, pinyin name, phone, card URL, plus two source-type codes
 * that mark whether the name and phone were verified. The class is Serializable. SerializedName
 * maps namePinyin to the JSON key "name_py" and cardUrl to "card_url".
 */
package com.talnodex.deprecated._customer.net.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FixedColumn implements Serializable {

    private String name;
    /**
     * Gson reads and writes this field under "name_py" rather than its Java name. cardUrl below
     * follows the same pattern with "card_url".
     */
    @SerializedName("name_py")
    private String namePinyin;
    private String phone;
    @SerializedName("card_url")
    private String cardUrl;
    private String nameSourceType;
    private String telephoneSourceType;

    /**
     * The explicit no-argument constructor is needed because declaring the two-argument
     * constructor removes the implicit default one.
     */
    public FixedColumn() {}

    public FixedColumn(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public String getNameSourceType() {
        return nameSourceType;
    }

    public String getTelephoneSourceType() {
        return telephoneSourceType;
    }

    public boolean isNameVerified(){
        // The name counts as verified only when its source type is exactly "200", the same code
        // ContactJson.isSuccess tests. A null source type gives false.
        return TextUtils.equals(getNameSourceType(), "200");
    }

    public boolean isTelephoneVerified(){
        // Applies the same "200" rule to the phone's source type.
        return TextUtils.equals(getTelephoneSourceType(), "200");
    }

    @Override
    public String toString() {
        // The two source-type fields are left out of this string.
        return "FixedColumn{" +
                "name='" + name + '\'' +
                ", name_py='" + namePinyin + '\'' +
                ", phone='" + phone + '\'' +
                ", card_url='" + cardUrl + '\'' +
                '}';
    }
}
