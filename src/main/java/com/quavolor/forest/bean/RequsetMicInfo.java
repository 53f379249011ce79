/*
 * Carries a UserInfo together with an accid string through a Parcel, writing the user first as a
 * nested Parcelable and then the string.
 */
package com.quavolor.forest.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RequsetMicInfo implements Parcelable {
    private UserInfo userInfo;
    private String accid;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.userInfo, flags);
        dest.writeString(this.accid);
    }

    public RequsetMicInfo() {
    }

    protected RequsetMicInfo(Parcel in) {
        // Reads in write order: first the nested UserInfo, resolved with its class loader and null
        // if it was written as null, then accid.
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.accid = in.readString();
    }

    /**
     * The platform looks up this field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<RequsetMicInfo> CREATOR = new Parcelable.Creator<RequsetMicInfo>() {
        @Override
        public RequsetMicInfo createFromParcel(Parcel source) {
            return new RequsetMicInfo(source);
        }

        @Override
        public RequsetMicInfo[] newArray(int size) {
            return new RequsetMicInfo[size];
        }
    };
}
