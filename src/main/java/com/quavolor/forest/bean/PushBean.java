package com.quavolor.forest.bean;

/**
 * One push-notification setting: its type (101, 102, ...) and status 1 = on.
 */
public class PushBean {
    private int type;
    private int status;

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }
}
