/*
 * Serializable address entry holding province, city and district names, a region code and a
 * checked flag. AddressChooseActivity hands its chosen results back as a list of these. The
 * display name is the most specific level that is filled in.
 */
package com.talnodex.customer.page.address_choose;

import android.text.TextUtils;

import com.talnodex.util.NoProguard;

import java.io.Serializable;

@NoProguard
public class Address2 implements Serializable {
    private String province;
    private String city;
    private String district;
    private String code;
    private boolean isChecked;

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public String toString() {
        return "Address{" +
                "province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", district='" + district + '\'' +
                ", code='" + code + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }

    /**
     * Falls back from district to city to province: with district empty and city set, the city is
     * returned, and when both are empty the province is returned even if it is null or empty.
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(district)) {
            return district;
        } else if (!TextUtils.isEmpty(city)) {
            return city;
        } else {
            return province;
        }
    }
}
