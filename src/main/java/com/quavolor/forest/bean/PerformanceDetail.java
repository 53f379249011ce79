/*
 * Holds three string values (add time, source and grade) and can be passed between Android
 * components as a Parcel. writeToParcel and the Parcel constructor handle the same three fields in
 * the same order, and CREATOR is what the platform calls to rebuild an instance.
 */
package com.quavolor.forest.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PerformanceDetail implements Parcelable {
    private String addTime;
    private String source;
    private String grade;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order addTime, source, grade must match the reads in the Parcel constructor, because
        // a Parcel carries values by position, not by field name.
        dest.writeString(this.addTime);
        dest.writeString(this.source);
        dest.writeString(this.grade);
    }

    public PerformanceDetail() {
    }

    protected PerformanceDetail(Parcel in) {
        this.addTime = in.readString();
        this.source = in.readString();
        this.grade = in.readString();
    }

    /**
     * The platform looks up this static field by name to rebuild single instances and arrays from
     * a Parcel.
     */
    public static final Parcelable.Creator<PerformanceDetail> CREATOR = new Parcelable.Creator<PerformanceDetail>() {
        @Override
        public PerformanceDetail createFromParcel(Parcel source) {
            return new PerformanceDetail(source);
        }

        @Override
        public PerformanceDetail[] newArray(int size) {
            return new PerformanceDetail[size];
        }
    };
}
