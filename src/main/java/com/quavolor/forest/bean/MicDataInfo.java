/*
 * Plain data holder with five int totals and two values kept as Strings, score and connectionRate.
 * It is exposed only through getters and setters and has no parsing, validation or Parcel support
 * of its own.
 */
package com.quavolor.forest.bean;

public class MicDataInfo {

    /**
     * All totals start at 0, so an unset total cannot be told apart from a real zero count.
     */
    private int totalStar;
    private int totalConnect;
    private int totalEven;
    private int totalComment;
    private int totalNoComment;
    /**
     * score and connectionRate are Strings, so any sum or numeric comparison needs parsing first,
     * unlike the int totals.
     */
    private String score;
    private String connectionRate;

    public int getTotalStar() {
        return totalStar;
    }

    public void setTotalStar(int totalStar) {
        this.totalStar = totalStar;
    }

    public int getTotalConnect() {
        return totalConnect;
    }

    public void setTotalConnect(int totalConnect) {
        this.totalConnect = totalConnect;
    }

    public int getTotalEven() {
        return totalEven;
    }

    public void setTotalEven(int totalEven) {
        this.totalEven = totalEven;
    }

    public int getTotalComment() {
        return totalComment;
    }

    public void setTotalComment(int totalComment) {
        this.totalComment = totalComment;
    }

    public int getTotalNoComment() {
        return totalNoComment;
    }

    public void setTotalNoComment(int totalNoComment) {
        this.totalNoComment = totalNoComment;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getConnectionRate() {
        return connectionRate;
    }

    public void setConnectionRate(String connectionRate) {
        this.connectionRate = connectionRate;
    }
}
