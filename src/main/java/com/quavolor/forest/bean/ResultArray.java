package com.quavolor.forest.bean;

import java.util.List;

/**
 * The envelope of a reply whose data is a JSON array: {"ret": 0, "msg": "...", "data": [...]}.
 */
public class ResultArray<T> {
    private int ret;
    private String msg;
    private List<T> data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getData() {
        return data;
    }
}
