package com.quavolor.forest.bean;

import java.util.List;

/**
 * Reply of /v1/mic/report-list: the reasons a mic can be reported for.
 */
public class ReportSelectBean {
    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
