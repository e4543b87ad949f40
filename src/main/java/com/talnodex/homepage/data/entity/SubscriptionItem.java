/*
 * Describes one subscribable entry, which may be a report statistic, a card or a function module.
 * Each entry has a code, a name, a validity flag stored as the string "1" or "0", a sort index and
 * a selection flag. Equality and hash code depend only on code, so items with the same code but
 * different names or indexes are equal and collapse to one in sets and maps. The copy constructor
 * and copyItems make separate objects that can be reindexed without changing the source.
 * Parcelable support writes and reads the fields in one fixed order.
 */
package com.talnodex.homepage.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnodex.util.CollectionUtils;
import com.talnodex.work.entity.WorkItem;

import java.util.List;

/**
 * 该实体类可为报表、卡片、功能模块
 *
 */
public class SubscriptionItem implements Parcelable{
    private String code;    //统计项code、功能模块code、功能code
    private String name;    //统计项名称、功能模块名称
    private String isValid; //功能是否可用
    private int index;      //排序
    private boolean isSelected; //是否已被选中

    /*
    *功能模块属性
     */
    private String icon;
    private String funDiv;
    private String pluginId;
    private String serviceId;
    private String mobileUrl;

    /**
     * Copies the fields one by one. serviceId is not copied: it is set to the source's code only
     * when funDiv equals WorkItem.TYPE_PLUGIN, and otherwise it stays null.
     */
    public SubscriptionItem(SubscriptionItem another){
        this.code = another.code;
        this.name = another.name;
        this.isValid = another.isValid;
        this.index = another.index;
        this.isSelected = another.isSelected;

        this.funDiv = another.funDiv;
        this.mobileUrl = another.mobileUrl;
        this.pluginId = another.pluginId;
        this.icon = another.icon;

        if (TextUtils.equals(WorkItem.TYPE_PLUGIN, another.funDiv)) {
            this.serviceId = another.code;
        }
    }

    public String getFunDiv() {
        return funDiv;
    }

    public String getIcon() {
        return icon;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "SubscriptionItem{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", isValid='" + isValid + '\'' +
                ", index=" + index +
                ", isSelected=" + isSelected +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        boolean result;
        if (this == o) result = true;
        else if (o != null && getClass() == o.getClass()) {

            SubscriptionItem ts = (SubscriptionItem) o;

            // TextUtils.equals treats two null codes as equal, so two items without codes compare
            // equal.
            result = TextUtils.equals(code, ts.code);
        } else result = false;

        return result;
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    /**
     * Only the exact string "1" counts as valid. null, "0" and every other value read as false.
     */
    public boolean isValid() {
        return "1".equals(isValid);
    }

    public void setValid(boolean validS) {
        if (validS) {
            isValid = "1";
        } else {
            isValid = "0";
        }
    }

    /**
     * Rebuilds each element with the copy constructor, so later setIndex or setSelected calls on
     * the returned items leave the items in src unchanged.
     */
    public static List<SubscriptionItem> copyItems(List<SubscriptionItem> src){
        return CollectionUtils.convertAll(src, new CollectionUtils.Converter<SubscriptionItem, SubscriptionItem>() {
            @Override
            public SubscriptionItem convert(SubscriptionItem source) {
                return new SubscriptionItem(source);
            }
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the Parcel constructor exactly. A Parcel carries no field
        // names, so adding or reordering a field means changing both places together.
        dest.writeString(this.icon);
        dest.writeString(this.funDiv);
        dest.writeString(this.pluginId);
        dest.writeString(this.serviceId);
        dest.writeString(this.mobileUrl);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.isValid);
        dest.writeInt(this.index);
        // The boolean is sent as a byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected SubscriptionItem(Parcel in) {
        this.icon = in.readString();
        this.funDiv = in.readString();
        this.pluginId = in.readString();
        this.serviceId = in.readString();
        this.mobileUrl = in.readString();
        this.code = in.readString();
        this.name = in.readString();
        this.isValid = in.readString();
        this.index = in.readInt();
        this.isSelected = in.readByte() != 0;
    }

    /**
     * The Parcelable contract requires this static CREATOR field, and Android looks it up by name
     * to rebuild items from a Parcel.
     */
    public static final Parcelable.Creator<SubscriptionItem> CREATOR = new Parcelable.Creator<SubscriptionItem>() {
        @Override
        public SubscriptionItem createFromParcel(Parcel source) {
            return new SubscriptionItem(source);
        }

        @Override
        public SubscriptionItem[] newArray(int size) {
            return new SubscriptionItem[size];
        }
    };
}
