/*
 * Parcelable record of two String identifiers, cid and accid, and an int maxDuration.
 * writeToParcel writes them in that order and the protected Parcel constructor reads them back in
 * the same order, so CREATOR can rebuild the object from a Parcel.
 */
package com.quavolor.forest.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MicComment implements Parcelable {

    private String cid;
    private String accid;
    private int maxDuration;

    public int getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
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
        dest.writeString(this.cid);
        dest.writeString(this.accid);
        dest.writeInt(this.maxDuration);
    }

    /**
     * Leaves both identifiers null and maxDuration 0 until setters run.
     */
    public MicComment() {
    }

    protected MicComment(Parcel in) {
        this.cid = in.readString();
        this.accid = in.readString();
        // maxDuration is written last, so it must be read last; reading it before the Strings
        // would misplace all three values.
        this.maxDuration = in.readInt();
    }

    public static final Creator<MicComment> CREATOR = new Creator<MicComment>() {
        @Override
        public MicComment createFromParcel(Parcel source) {
            return new MicComment(source);
        }

        @Override
        public MicComment[] newArray(int size) {
            return new MicComment[size];
        }
    };
}
