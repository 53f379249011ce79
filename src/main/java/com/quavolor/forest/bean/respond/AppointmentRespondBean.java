/*
 * Carries three AppointmentInfo lists in one response object. Each list is stored and returned as
 * the same reference, with no copying and no empty-list default.
 */
package com.quavolor.forest.bean.respond;

import com.quavolor.forest.bean.AppointmentInfo;

import java.util.List;

public class AppointmentRespondBean {
    /**
     * Left null until set, so callers must check before iterating.
     */
    private List<AppointmentInfo> selfList;
    private List<AppointmentInfo> noticeList;
    private List<AppointmentInfo> list;

    public List<AppointmentInfo> getSelfList() {
        return selfList;
    }

    public void setSelfList(List<AppointmentInfo> selfList) {
        this.selfList = selfList;
    }

    public List<AppointmentInfo> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<AppointmentInfo> noticeList) {
        this.noticeList = noticeList;
    }

    public List<AppointmentInfo> getList() {
        return list;
    }

    public void setList(List<AppointmentInfo> list) {
        this.list = list;
    }
}
