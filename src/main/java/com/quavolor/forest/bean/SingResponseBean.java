/*
 * Holds the micStatus and mid integers alongside a list of SingListBean entries. It has only plain
 * accessors and no Parcel support, and list stays null until it is set.
 */
package com.quavolor.forest.bean;

import java.util.List;

public class SingResponseBean {
    private int micStatus;
    private int mid;
    private List<SingListBean> list;

    public int getMicStatus() {
        return micStatus;
    }

    public void setMicStatus(int micStatus) {
        this.micStatus = micStatus;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public List<SingListBean> getList() {
        return list;
    }

    public void setList(List<SingListBean> list) {
        this.list = list;
    }
}
