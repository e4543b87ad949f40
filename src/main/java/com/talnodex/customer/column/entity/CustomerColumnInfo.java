/*
 * A parcelable column record holding title, content, code, type and a free-form JSON extension,
 * plus a UI-only checked flag; identity rests on the code alone, so lists of these match entries
 * by code in contains and remove.
 */
package com.talnodex.customer.column.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class CustomerColumnInfo implements Parcelable {
    private String title;
    private String content;
    private String code;
    private String type;
    /**
     * Kept as a JsonElement and carried through a Parcel as a Gson JSON string.
     */
    private JsonElement extention;

    /**
     * Transient, so Gson ignores it; it is also not parceled, so a copy read back from a Parcel
     * starts unchecked.
     */
    private transient boolean checked;

    public CustomerColumnInfo() {

    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCode() {
        return code;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every value.
     */
    protected CustomerColumnInfo(Parcel in) {
        title = in.readString();
        content = in.readString();
        code = in.readString();
        type = in.readString();
        extention = new Gson().fromJson(in.readString(), JsonElement.class);
    }

    public static final Creator<CustomerColumnInfo> CREATOR = new Creator<CustomerColumnInfo>() {
        @Override
        public CustomerColumnInfo createFromParcel(Parcel in) {
            return new CustomerColumnInfo(in);
        }

        @Override
        public CustomerColumnInfo[] newArray(int size) {
            return new CustomerColumnInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(code);
        dest.writeString(type);
        dest.writeString(new Gson().toJson(extention));
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof CustomerColumnInfo)) {
            return false;
        }
        CustomerColumnInfo col = (CustomerColumnInfo) obj;
        return TextUtils.equals(code, col.getCode());
    }

    @Override
    public int hashCode() {
        return code != null ? code.hashCode() : 0;
    }
}
