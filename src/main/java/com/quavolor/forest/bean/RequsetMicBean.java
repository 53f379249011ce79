/*
 * Bundles a MicDetail, a UserInfo and a MicComment so all three can travel in one Parcel. Each is
 * written as a nested Parcelable and read back in the same order.
 */
package com.quavolor.forest.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RequsetMicBean implements Parcelable {
    private MicDetail micDetail;
    private UserInfo userInfo;
    private MicComment micComment;

    public MicDetail getMicDetail() {
        return micDetail;
    }

    public void setMicDetail(MicDetail micDetail) {
        this.micDetail = micDetail;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public MicComment getMicComment() {
        return micComment;
    }

    public void setMicComment(MicComment micComment) {
        this.micComment = micComment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores each object's class name before its data. A null field is written
        // as null and read back as null, so any of the three may be absent.
        dest.writeParcelable(this.micDetail, flags);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.micComment, flags);
    }

    public RequsetMicBean() {
    }

    protected RequsetMicBean(Parcel in) {
        // Each read passes the class loader of the expected type so the platform can resolve the
        // stored class name. The three reads must stay in write order.
        this.micDetail = in.readParcelable(MicDetail.class.getClassLoader());
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.micComment = in.readParcelable(MicComment.class.getClassLoader());
    }

    public static final Parcelable.Creator<RequsetMicBean> CREATOR = new Parcelable.Creator<RequsetMicBean>() {
        @Override
        public RequsetMicBean createFromParcel(Parcel source) {
            return new RequsetMicBean(source);
        }

        @Override
        public RequsetMicBean[] newArray(int size) {
            return new RequsetMicBean[size];
        }
    };
}
