package com.quavolor.forest.bean;

/**
 * Reply of /v1/report/report-list: the report reasons as the data list of the envelope.
 */
public class ReportList extends ResultArray<String> {
}
