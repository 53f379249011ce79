/*
 * Carries a user id with its new favourite status. uid is a long, as in AuthenticateInfo and
 * YunInfo, rather than the int uids of other beans.
 */
package com.quavolor.forest.bean;

/**
 * Event that a user's favourite status changed (favoriteStatus 1 = favourite).
 */
public class UserCollectBean {
    private long uid;
    private int favoriteStatus;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getFavoriteStatus() {
        return favoriteStatus;
    }

    public void setFavoriteStatus(int favoriteStatus) {
        this.favoriteStatus = favoriteStatus;
    }
}
