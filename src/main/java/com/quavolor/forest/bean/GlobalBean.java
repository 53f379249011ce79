package com.quavolor.forest.bean;

/**
 * Reply of /v1/global/index: the OSS bucket and endpoint, the protocol pages and the mic tab
 * switch. nextPage is set on the client (0 login, 1 main, 2 app lock).
 */
public class GlobalBean {
    private String bucket;
    private String endPoint;
    private String urlPact;
    private String urlMic;
    private int micSwitch;
    private int nextPage;

    public String getBucket() {
        return bucket;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getUrlPact() {
        return urlPact;
    }

    public String getUrlMic() {
        return urlMic;
    }

    public int getMicSwitch() {
        return micSwitch;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }
}
