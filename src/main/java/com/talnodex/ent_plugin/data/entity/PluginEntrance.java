/*
 * An entrance together with its services, read from JSON (entranceCode and entranceName are
 * renamed) and passed between components as a Parcelable. The two helpers scan services with
 * PluginService.isEnabled: one answers whether any service is on, and the other collects the names
 * of those that are. Parcelling writes and reads the four fields in the same order and uses
 * PluginService.CREATOR for the nested list.
 */
package com.talnodex.ent_plugin.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PluginEntrance implements Parcelable {

    @SerializedName("entranceCode")
    private String id;

    @SerializedName("entranceName")
    private String name;

    private String imgUrl;

    private List<PluginService> services;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns at the first enabled service. A null or empty list gives false; for services flagged
     * "0","1" it returns true on the second.
     */
    public boolean hasEnabledService() {
        if (!CollectionUtils.isEmpty(services)) {
            for (PluginService s : services) {
                if (s.isEnabled()) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<PluginService> getServices() {
        return services;
    }

    /**
     * Replacing the list changes what both helpers and parcelling see.
     */
    public void setServices(List<PluginService> services) {
        this.services = services;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String toString() {
        return "PluginEntrance{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", imageUrl='" + imgUrl + '\'' +
                ", services=" + services +
                '}';
    }

    /**
     * Builds a new list on each call, never null, and keeps the service order; a service with a
     * null name adds a null entry.
     */
    public List<String> getEnabledServiceNames() {
        List<String> result = new ArrayList<>();

        if (services != null) {
            for (PluginService s : services) {
                if (s.isEnabled()) {
                    result.add(s.getName());
                }
            }
        }

        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.imgUrl);
        // writeTypedList pairs with createTypedArrayList in the Parcel constructor. A null list is
        // written as a -1 length and comes back as null, not as an empty list.
        dest.writeTypedList(this.services);
    }

    public PluginEntrance() {
    }

    protected PluginEntrance(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.imgUrl = in.readString();
        this.services = in.createTypedArrayList(PluginService.CREATOR);
    }

    public static final Creator<PluginEntrance> CREATOR = new Creator<PluginEntrance>() {
        @Override
        public PluginEntrance createFromParcel(Parcel source) {
            return new PluginEntrance(source);
        }

        @Override
        public PluginEntrance[] newArray(int size) {
            return new PluginEntrance[size];
        }
    };
}
