package com.quavolor.forest.bean;

/**
 * An order to create: its type, the price key, the user paid for (buid), the photo, and the
 * amount in yuan.
 */
public class RequestOrder {
    private int type;
    private String key;
    private int buid;
    private int photoId;
    private float amount;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getBuid() {
        return buid;
    }

    public void setBuid(int buid) {
        this.buid = buid;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
