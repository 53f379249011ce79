/*
 * Parcelable record with sixteen fields. Eight are ints (mid, uid, gender, privacyType,
 * createTime, longitude, latitude, micStatus) and eight are Strings. writeToParcel and the
 * protected Parcel constructor move them in one fixed order, and CREATOR rebuilds instances from a
 * Parcel. isBeanNull tells an empty placeholder bean from a filled one by checking three of its
 * Strings.
 */
package com.quavolor.forest.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MicDetail implements Parcelable {

    private int mid;
    private int uid;
    private String micIntroduction;
    private String host;
    private String voicePath;
    /**
     * voiceDuration and micPrice are Strings, so they need parsing before arithmetic; a null
     * voiceDuration is also one of the three conditions isBeanNull checks.
     */
    private String voiceDuration;
    private String micPrice;
    private int gender;
    private int privacyType;
    /**
     * As an int, createTime is capped at 2147483647, so a millisecond timestamp would not fit.
     */
    private int createTime;
    /**
     * longitude and latitude are ints, so a value such as 116.4 cannot be stored as is; only whole
     * numbers fit.
     */
    private int longitude;
    private int latitude;
    private int micStatus;
    private String score;
    private String connectionRate;
    private String avgScore;

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getMicIntroduction() {
        return micIntroduction;
    }

    public void setMicIntroduction(String micIntroduction) {
        this.micIntroduction = micIntroduction;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public String getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(String voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public String getMicPrice() {
        return micPrice;
    }

    public void setMicPrice(String micPrice) {
        this.micPrice = micPrice;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getPrivacyType() {
        return privacyType;
    }

    public void setPrivacyType(int privacyType) {
        this.privacyType = privacyType;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getLongitude() {
        return longitude;
    }

    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public int getLatitude() {
        return latitude;
    }

    public void setLatitude(int latitude) {
        this.latitude = latitude;
    }

    public int getMicStatus() {
        return micStatus;
    }

    public void setMicStatus(int micStatus) {
        this.micStatus = micStatus;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getConnectionRate() {
        return connectionRate;
    }

    public void setConnectionRate(String connectionRate) {
        this.connectionRate = connectionRate;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order defines the Parcel layout, with ints and Strings in alternating groups, so
        // every change here needs the matching change in the Parcel constructor.
        dest.writeInt(this.mid);
        dest.writeInt(this.uid);
        dest.writeString(this.micIntroduction);
        dest.writeString(this.host);
        dest.writeString(this.voicePath);
        dest.writeString(this.voiceDuration);
        dest.writeString(this.micPrice);
        dest.writeInt(this.gender);
        dest.writeInt(this.privacyType);
        dest.writeInt(this.createTime);
        dest.writeInt(this.longitude);
        dest.writeInt(this.latitude);
        dest.writeInt(this.micStatus);
        dest.writeString(this.score);
        dest.writeString(this.connectionRate);
        dest.writeString(this.avgScore);
    }

    /**
     * A bean built here has all Strings null, so isBeanNull returns true until micIntroduction,
     * voiceDuration or voicePath is set.
     */
    public MicDetail() {
    }

    /**
     * True for the empty bean standing for "no mic published yet" (mic history without data).
     */
    public boolean isBeanNull() {
        // Only these three Strings decide the result, and the numeric fields and other Strings are
        // ignored. A bean with mid 5 but these three null still counts as empty, while setting
        // voicePath alone to any non-null value makes it non-empty.
        return micIntroduction == null && voiceDuration == null && voicePath == null;
    }

    /**
     * Reads the sixteen fields in exactly the order writeToParcel wrote them; one read out of
     * place shifts every later field.
     */
    protected MicDetail(Parcel in) {
        this.mid = in.readInt();
        this.uid = in.readInt();
        this.micIntroduction = in.readString();
        this.host = in.readString();
        this.voicePath = in.readString();
        this.voiceDuration = in.readString();
        this.micPrice = in.readString();
        this.gender = in.readInt();
        this.privacyType = in.readInt();
        this.createTime = in.readInt();
        this.longitude = in.readInt();
        this.latitude = in.readInt();
        this.micStatus = in.readInt();
        this.score = in.readString();
        this.connectionRate = in.readString();
        this.avgScore = in.readString();
    }

    public static final Creator<MicDetail> CREATOR = new Creator<MicDetail>() {
        @Override
        public MicDetail createFromParcel(Parcel source) {
            return new MicDetail(source);
        }

        @Override
        public MicDetail[] newArray(int size) {
            // Returns an array of the requested size whose elements start as null.
            return new MicDetail[size];
        }
    };
}
