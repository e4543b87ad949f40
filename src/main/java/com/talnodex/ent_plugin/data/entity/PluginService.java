/*
 * One service of a plugin entrance. Its on/off state is stored as the string isChecked, and
 * isEnabled treats only "1" as on. It is parcelled as three strings, and PluginEntrance rebuilds
 * its list through CREATOR.
 */
package com.talnodex.ent_plugin.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PluginService implements Parcelable {

    @SerializedName("serviceId")
    private String id;

    @SerializedName("serviceName")
    private String name;

    /**
     * Kept as a string so it maps directly to the JSON value; setChecked writes only "1" or "0".
     */
    private String isChecked;

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        // Calling equals on the literal is null-safe: null, "0" or any other string all give
        // false.
        return "1".equals(isChecked);
    }

    public void setChecked(boolean checked) {
        // After this call, isEnabled returns exactly the value that was passed.
        isChecked = checked ? "1" : "0";
    }

    @Override
    public String toString() {
        return "PluginService{" +
                "code='" + id + '\'' +
                ", name='" + name + '\'' +
                ", isChecked=" + isChecked +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, name, isChecked must match the read order in the Parcel constructor,
        // since PluginEntrance's createTypedArrayList rebuilds each service through CREATOR.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.isChecked);
    }

    public PluginService() {
    }

    protected PluginService(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.isChecked = in.readString();
    }

    public static final Creator<PluginService> CREATOR = new Creator<PluginService>() {
        @Override
        public PluginService createFromParcel(Parcel source) {
            return new PluginService(source);
        }

        @Override
        public PluginService[] newArray(int size) {
            return new PluginService[size];
        }
    };
}
