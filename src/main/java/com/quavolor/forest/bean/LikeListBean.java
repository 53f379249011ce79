/*
 * Holds one liker of a plaza post. gender has a getter only, while uid and avatar can also be set.
 */
package com.quavolor.forest.bean;

/**
 * A user who liked a plaza post.
 */
public class LikeListBean {
    private int uid;
    private String avatar;
    private int gender;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }
}
