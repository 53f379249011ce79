/*
 * Holds one plaza post as it is read: the author's UserInfo, plus a PlazaInfo with the content,
 * meeting details, and like, comment and apply state. Only type and the like, comment and
 * apply-status fields have setters, so these are the parts the app can change after reading.
 */
package com.quavolor.forest.bean;

import java.util.List;

/**
 * One plaza (appointment) post and its author. type is set on the client: 1 own, 2 other,
 * 3 notice.
 */
public class AppointmentInfo {
    private int type;
    private UserInfo userInfo;
    private PlazaInfo plazaInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public PlazaInfo getPlazaInfo() {
        return plazaInfo;
    }

    /**
     * Declared as a static nested class, so it can be created without an outer AppointmentInfo.
     */
    public static class PlazaInfo {
        private int plazaId;
        private String typeName;
        private String content;
        private List<String> imgList;
        /** Seconds; 0 = no date. */
        private long meetDate;
        private String meetTimeName;
        private String meetCityName;
        /** Seconds. */
        private long createTime;
        /**
         * likeNum, likeStatus and likeList are separate fields with separate setters, so a local
         * like must update all three to keep them consistent with one another.
         */
        private int likeNum;
        private int likeStatus;
        private List<LikeListBean> likeList;
        /**
         * commentStatus and commentList can both be replaced locally. No count field is kept for
         * comments.
         */
        private int commentStatus;
        private List<CommentListBean> commentList;
        /**
         * applyNum has no setter, unlike applyStatus, so setting applyStatus locally leaves the
         * count as it was read.
         */
        private int applyNum;
        private int applyStatus;
        private int isApply;

        public int getPlazaId() {
            return plazaId;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getContent() {
            return content;
        }

        public List<String> getImgList() {
            return imgList;
        }

        public long getMeetDate() {
            return meetDate;
        }

        public String getMeetTimeName() {
            return meetTimeName;
        }

        public String getMeetCityName() {
            return meetCityName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public int getLikeStatus() {
            return likeStatus;
        }

        public void setLikeStatus(int likeStatus) {
            this.likeStatus = likeStatus;
        }

        public List<LikeListBean> getLikeList() {
            return likeList;
        }

        public void setLikeList(List<LikeListBean> likeList) {
            this.likeList = likeList;
        }

        public int getCommentStatus() {
            return commentStatus;
        }

        public void setCommentStatus(int commentStatus) {
            this.commentStatus = commentStatus;
        }

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<CommentListBean> commentList) {
            this.commentList = commentList;
        }

        public int getApplyNum() {
            return applyNum;
        }

        public int getApplyStatus() {
            return applyStatus;
        }

        public void setApplyStatus(int applyStatus) {
            this.applyStatus = applyStatus;
        }

        public int getIsApply() {
            return isApply;
        }
    }
}
