/*
 * A user-defined column made of a title, its content and a type code. The two declared codes are
 * TYPE_TEXT ("0") and TYPE_DATE ("1"). The two-argument constructor defaults to text. As a
 * Parcelable it writes type, title and context in that order and rebuilds them in the same order
 * through CREATOR.
 */
package com.talnodex.deprecated._customer.net.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomColumn implements Parcelable {

    /**
     * The type codes are strings rather than ints, so callers must compare them to the type field
     * with equals.
     */
    public final static String TYPE_TEXT = "0";
    public final static String TYPE_DATE = "1";

    private String type;
    private String title;
    private String context;

    /**
     * Delegates to the three-argument constructor with TYPE_TEXT, so a column built from just a
     * title and content is a text column.
     */
    public CustomColumn(String title, String context) {
        this(TYPE_TEXT, title, context);
    }

    public CustomColumn(String type, String title, String context) {
        this.type = type;
        this.title = title;
        this.context = context;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContext() {
        return context;
    }

    @Override
    public String toString() {
        return "CustomColumn{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", context='" + context + '\'' +
                '}';
    }

    /**
     * Rebuilds a column through the protected Parcel constructor. newArray sizes the array used
     * when a list of columns is unparceled.
     */
    public static final Parcelable.Creator<CustomColumn> CREATOR = new Parcelable.Creator<CustomColumn>() {
        @Override
        public CustomColumn createFromParcel(Parcel in) {
            return new CustomColumn(in);
        }

        @Override
        public CustomColumn[] newArray(int size) {
            return new CustomColumn[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order type, title, context must match the reads in the Parcel constructor. Changing
        // one side alone would, for example, put the title into type.
        dest.writeString(this.type);
        dest.writeString(this.title);
        dest.writeString(this.context);
    }

    protected CustomColumn(Parcel in) {
        this.type = in.readString();
        this.title = in.readString();
        this.context = in.readString();
    }
}
