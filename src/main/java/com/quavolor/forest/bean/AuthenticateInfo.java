/*
 * Holds one video-verification record. uid, reviewStatus and reviewRemarks have getters only, so
 * code shown here can read but not change them, while host and videoPath can also be set.
 */
package com.quavolor.forest.bean;

/**
 * Video verification status. uid 0 = nothing submitted; reviewStatus 0 reviewing, 1 passed,
 * 2 rejected (reviewRemarks says why).
 */
public class AuthenticateInfo {
    /**
     * A long, unlike the int uids of the comment and like beans.
     */
    private long uid;
    private String host;
    private String videoPath;
    private int reviewStatus;
    private String reviewRemarks;

    public long getUid() {
        return uid;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getReviewStatus() {
        return reviewStatus;
    }

    public String getReviewRemarks() {
        return reviewRemarks;
    }
}
