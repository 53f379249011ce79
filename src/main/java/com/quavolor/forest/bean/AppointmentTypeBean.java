/*
 * Holds an int url, an int type and a String name, and lets them travel through Android Parcels.
 * writeToParcel writes the three fields and the protected Parcel constructor reads them back in
 * the same order. CREATOR hands that constructor to the platform so instances and arrays can be
 * rebuilt from a Parcel.
 */
package com.quavolor.forest.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AppointmentTypeBean implements Parcelable {

    /**
     * Declared as int, not String, so whatever this field holds is a number despite its name.
     */
    private int url;
    private int type;
    private String name;

    @Override
    public String toString() {
        return "AppointmentTypeBean{" +
                "url=" + url +
                ", type=" + type +
                ", name='" + name + '\'' +
                '}';
    }

    public int getUrl() {
        return url;
    }

    public void setUrl(int url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.url);
        dest.writeInt(this.type);
        dest.writeString(this.name);
    }

    public AppointmentTypeBean() {
    }

    /**
     * Must read url, type, then name, the order writeToParcel wrote them; swapping the two int
     * reads would silently exchange their values.
     */
    protected AppointmentTypeBean(Parcel in) {
        this.url = in.readInt();
        this.type = in.readInt();
        this.name = in.readString();
    }

    public static final Creator<AppointmentTypeBean> CREATOR = new Creator<AppointmentTypeBean>() {
        @Override
        public AppointmentTypeBean createFromParcel(Parcel source) {
            return new AppointmentTypeBean(source);
        }

        @Override
        public AppointmentTypeBean[] newArray(int size) {
            return new AppointmentTypeBean[size];
        }
    };
}
