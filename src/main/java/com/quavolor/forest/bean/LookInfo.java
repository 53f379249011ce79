/*
 * Parcelable record of four int values: useLookCount, lookCount, albumUseShowSatus and
 * contactShowSatus. writeToParcel and the protected Parcel constructor move them in the same fixed
 * order, and CREATOR rebuilds instances from a Parcel.
 */
package com.quavolor.forest.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LookInfo implements Parcelable {

    private int useLookCount;
    private int lookCount;
    /**
     * Starts at 1 rather than 0, so a bean made with the no-argument constructor has this one
     * non-zero field; the Parcel constructor overwrites it with the written value.
     */
    private int albumUseShowSatus = 1;
    private int contactShowSatus;

    public LookInfo() {
    }

    /**
     * Reads the four ints in the order writeToParcel wrote them, so a round trip restores each
     * value exactly.
     */
    protected LookInfo(Parcel in) {
        this.useLookCount = in.readInt();
        this.lookCount = in.readInt();
        this.albumUseShowSatus = in.readInt();
        this.contactShowSatus = in.readInt();
    }

    public int getUseLookCount() {
        return useLookCount;
    }

    public void setUseLookCount(int useLookCount) {
        this.useLookCount = useLookCount;
    }

    public int getLookCount() {
        return lookCount;
    }

    public void setLookCount(int lookCount) {
        this.lookCount = lookCount;
    }

    public int getAlbumUseShowSatus() {
        return albumUseShowSatus;
    }

    public void setAlbumUseShowSatus(int albumUseShowSatus) {
        this.albumUseShowSatus = albumUseShowSatus;
    }

    public int getContactShowSatus() {
        return contactShowSatus;
    }

    public void setContactShowSatus(int contactShowSatus) {
        this.contactShowSatus = contactShowSatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.useLookCount);
        dest.writeInt(this.lookCount);
        dest.writeInt(this.albumUseShowSatus);
        dest.writeInt(this.contactShowSatus);
    }

    public static final Creator<LookInfo> CREATOR = new Creator<LookInfo>() {
        @Override
        public LookInfo createFromParcel(Parcel source) {
            return new LookInfo(source);
        }

        @Override
        public LookInfo[] newArray(int size) {
            return new LookInfo[size];
        }
    };
}
