package com.quavolor.forest.bean;

/**
 * A user's NetEase IM account (accid, token and display name), stored per uid by YunInfoDao.
 */
public class YunInfo {
    private long uid;
    private String accid;
    private String neteaseToken;
    private String name;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getNeteaseToken() {
        return neteaseToken;
    }

    public void setNeteaseToken(String neteaseToken) {
        this.neteaseToken = neteaseToken;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
