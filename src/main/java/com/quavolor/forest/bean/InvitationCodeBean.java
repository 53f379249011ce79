package com.quavolor.forest.bean;

/**
 * One row of the local invite-code list: the code and when it was made (ms).
 */
public class InvitationCodeBean {
    private String code;
    private long time;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
