/*
 * Models one plaza comment with its author and, for a reply, the answered user. Both users share
 * one field shape, because BUserInfoBean adds nothing to UserInfoBean. A top-level comment is told
 * from a reply by the nickname inside bUserInfo, not by bUserInfo being absent.
 */
package com.quavolor.forest.bean;

/**
 * One plaza comment: its author (userInfo) and, for a reply, the user answered (bUserInfo, whose
 * nickname is empty on a top-level comment).
 */
public class CommentListBean {
    private int commentId;
    private String content;
    private UserInfoBean userInfo;
    /**
     * The accessors for this field are spelled getBUserInfo and setBUserInfo.
     */
    private BUserInfoBean bUserInfo;

    public int getCommentId() {
        return commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public BUserInfoBean getBUserInfo() {
        return bUserInfo;
    }

    public void setBUserInfo(BUserInfoBean bUserInfo) {
        this.bUserInfo = bUserInfo;
    }

    public static class UserInfoBean {
        private int uid;
        private String nickname;
        /**
         * No setter, unlike uid and nickname, so only the reply data fills it.
         */
        private int gender;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getGender() {
            return gender;
        }
    }

    /**
     * Declares no members of its own, so it carries exactly uid, nickname and gender, like the
     * author.
     */
    public static class BUserInfoBean extends UserInfoBean {
    }
}
