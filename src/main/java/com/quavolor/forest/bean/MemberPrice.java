/*
 * Record of a key, a title, three float amounts and a recommend int. Gson fills it from JSON and
 * Android moves it between components as a Parcelable. Through @SerializedName, Gson maps the JSON
 * key huiyuanPrice onto memberPrice, while the other fields bind by their own names. writeToParcel
 * and the protected Parcel constructor copy two Strings, three floats and one int in the same
 * order.
 */
package com.quavolor.forest.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MemberPrice implements Parcelable {

    private String key;
    private String title;
    /**
     * num, originalPrice and memberPrice are floats, so a value like 0.1 is stored approximately;
     * round before display or equality checks.
     */
    private float num;
    private float originalPrice;

    /**
     * Without this annotation, Gson would look for a key named memberPrice and leave the field at
     * 0.0 when only huiyuanPrice is present.
     */
    @SerializedName("huiyuanPrice")
    private float memberPrice;
    private int recommend;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getNum() {
        return num;
    }

    public void setNum(float num) {
        this.num = num;
    }

    public float getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(float originalPrice) {
        this.originalPrice = originalPrice;
    }

    public float getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(float memberPrice) {
        this.memberPrice = memberPrice;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.title);
        dest.writeFloat(this.num);
        dest.writeFloat(this.originalPrice);
        dest.writeFloat(this.memberPrice);
        dest.writeInt(this.recommend);
    }

    public MemberPrice() {
    }

    /**
     * The read order must match writeToParcel: key and title, then num, originalPrice and
     * memberPrice, then recommend.
     */
    protected MemberPrice(Parcel in) {
        this.key = in.readString();
        this.title = in.readString();
        this.num = in.readFloat();
        this.originalPrice = in.readFloat();
        this.memberPrice = in.readFloat();
        this.recommend = in.readInt();
    }

    public static final Creator<MemberPrice> CREATOR = new Creator<MemberPrice>() {
        @Override
        public MemberPrice createFromParcel(Parcel source) {
            return new MemberPrice(source);
        }

        @Override
        public MemberPrice[] newArray(int size) {
            return new MemberPrice[size];
        }
    };
}
