package com.quavolor.forest.bean;

/**
 * The envelope of every reply: {"ret": 0, "msg": "...", "data": {...}}. ret 0 is success; msg
 * is the server's message.
 */
public class ResultObject<T> {
    private int ret;
    private String msg;
    private T data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
