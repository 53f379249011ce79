/*
 * Holds the WeChat Pay request fields as strings, with getters only, so an instance gets its
 * values from the payStr JSON and not from calls here.
 */
package com.quavolor.forest.bean;

/**
 * The WeChat Pay parameters carried as JSON in ResponseOrder.payStr.
 */
public class WXOrder {
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    /**
     * Kept as a string, like every other field here, even though it holds a time value.
     */
    private String timeStamp;
    private String sign;

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
