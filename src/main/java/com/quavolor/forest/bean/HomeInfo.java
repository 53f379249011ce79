/*
 * Parcelable record of nine fields. distance, cityName, onlineString and photoNum are Strings, and
 * favoriteStatus, onlineStatus, showDetailStatus, appraiseStatus and blackStatus are ints.
 * writeToParcel writes the fields in declaration order, and the protected Parcel constructor reads
 * them back in that same order. CREATOR lets the platform rebuild single instances and arrays from
 * a Parcel.
 */
package com.quavolor.forest.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeInfo implements Parcelable {

    /**
     * distance and photoNum are kept as Strings, so they need parsing before any arithmetic or
     * numeric comparison.
     */
    private String distance;
    private int favoriteStatus;
    private String cityName;
    private String onlineString;
    private int onlineStatus;
    private int showDetailStatus;
    private int appraiseStatus;
    private int blackStatus;
    private String photoNum;

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getFavoriteStatus() {
        return favoriteStatus;
    }

    public void setFavoriteStatus(int favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getOnlineString() {
        return onlineString;
    }

    public void setOnlineString(String onlineString) {
        this.onlineString = onlineString;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public int getShowDetailStatus() {
        return showDetailStatus;
    }

    public void setShowDetailStatus(int showDetailStatus) {
        this.showDetailStatus = showDetailStatus;
    }

    public int getAppraiseStatus() {
        return appraiseStatus;
    }

    public void setAppraiseStatus(int appraiseStatus) {
        this.appraiseStatus = appraiseStatus;
    }

    public int getBlackStatus() {
        return blackStatus;
    }

    public void setBlackStatus(int blackStatus) {
        this.blackStatus = blackStatus;
    }

    public String getPhotoNum() {
        return photoNum;
    }

    public void setPhotoNum(String photoNum) {
        this.photoNum = photoNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout. Strings and ints are interleaved, so a new field needs
        // its write and its matching read at the same position.
        dest.writeString(this.distance);
        dest.writeInt(this.favoriteStatus);
        dest.writeString(this.cityName);
        dest.writeString(this.onlineString);
        dest.writeInt(this.onlineStatus);
        dest.writeInt(this.showDetailStatus);
        dest.writeInt(this.appraiseStatus);
        dest.writeInt(this.blackStatus);
        dest.writeString(this.photoNum);
    }

    /**
     * Strings start as null and ints as 0 until setters run.
     */
    public HomeInfo() {
    }

    /**
     * A read out of order shifts every later value; for example, reading onlineStatus before
     * onlineString would take an int from where a String was written.
     */
    protected HomeInfo(Parcel in) {
        this.distance = in.readString();
        this.favoriteStatus = in.readInt();
        this.cityName = in.readString();
        this.onlineString = in.readString();
        this.onlineStatus = in.readInt();
        this.showDetailStatus = in.readInt();
        this.appraiseStatus = in.readInt();
        this.blackStatus = in.readInt();
        this.photoNum = in.readString();
    }

    public static final Creator<HomeInfo> CREATOR = new Creator<HomeInfo>() {
        @Override
        public HomeInfo createFromParcel(Parcel source) {
            return new HomeInfo(source);
        }

        @Override
        public HomeInfo[] newArray(int size) {
            // Elements of the returned array start as null.
            return new HomeInfo[size];
        }
    };
}
