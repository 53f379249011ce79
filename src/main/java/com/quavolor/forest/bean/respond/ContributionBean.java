package com.quavolor.forest.bean.respond;

import com.quavolor.forest.bean.PerformanceDetail;

import java.util.List;

/**
 * Reply of /v1/code/contribution: the agent task (total reached of grade needed) and its
 * records.
 */
public class ContributionBean {
    private int grade;
    private int total;
    private List<PerformanceDetail> list;

    public int getGrade() {
        return grade;
    }

    public int getTotal() {
        return total;
    }

    public List<PerformanceDetail> getList() {
        return list;
    }
}
