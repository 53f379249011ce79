package com.quavolor.forest.bean;

/**
 * Reply of /v1/code/invite-url: the page shared when inviting.
 */
public class InviteUrlBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
