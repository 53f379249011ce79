/*
 * Describes one media item, with its blur and original addresses, visibility, read state and
 * timestamps, and orders items by their sort string. It is Parcelable so it can be passed between
 * components. It is also the entity that PhotoInfoDao maps to the PHOTO_INFO table, through the
 * all-fields constructor and the setters. compareTo treats shorter sort keys as smaller.
 */
package com.quavolor.forest.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoInfo implements Parcelable, Comparable<PhotoInfo> {


    //主键 照片ID
    private long photoId;
    //类型(0图片,1视频,2语音)
    private int type;

    private int fire;
    //模糊图地址
    private String imgBlurUrl;
    //原图地址
    private String imgNarrowUrl;
    //是否可见 0不可见 1可见
    private int isShow = 1;
    //关联字段
    private String sort;
    /**
     * Both timestamps are plain ints in the Parcel and are stored in NOT NULL integer columns, so
     * every value must fit in 32 bits.
     */
    private int updateTime;
    private int createTime;
    //是否是自己的照片
    private int mySelf;
    //资源图片域名地址
    private String host;
    //资源图片访问地址
    private String url;
    //查看状态1已阅读 0未阅读
    private int isLook;


    @Override
    public int compareTo(PhotoInfo o) {
        // Sort strings are compared by length first and only compared character by character when
        // their lengths match. As a result, digit keys without leading zeros sort numerically: "9"
        // against "10" gives 1 - 2 = -1, so "9" comes first, while "12" against "10" have equal
        // length and "12".compareTo("10") is positive. Both sort values must be non-null, since
        // length() is called on each.
        int i = this.sort.length() - o.getSort().length();
        if (i == 0)
            return this.sort.compareTo(o.getSort());
        else
            return i;
    }

    /**
     * PhotoInfoDao.readEntity uses this constructor, passing cursor columns in exactly this
     * parameter order.
     */
    public PhotoInfo(long photoId, int type, int fire, String imgBlurUrl,
            String imgNarrowUrl, int isShow, String sort, int updateTime,
            int createTime, int mySelf, String host, String url, int isLook) {
        this.photoId = photoId;
        this.type = type;
        this.fire = fire;
        this.imgBlurUrl = imgBlurUrl;
        this.imgNarrowUrl = imgNarrowUrl;
        this.isShow = isShow;
        this.sort = sort;
        this.updateTime = updateTime;
        this.createTime = createTime;
        this.mySelf = mySelf;
        this.host = host;
        this.url = url;
        this.isLook = isLook;
    }

    /**
     * Keeps isShow at its field default of 1, whereas the full constructor and readEntity
     * overwrite it.
     */
    public PhotoInfo() {
    }

    public long getPhotoId() {
        return this.photoId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFire() {
        return this.fire;
    }

    public void setFire(int fire) {
        this.fire = fire;
    }

    public String getImgBlurUrl() {
        return this.imgBlurUrl;
    }

    public void setImgBlurUrl(String imgBlurUrl) {
        this.imgBlurUrl = imgBlurUrl;
    }

    public String getImgNarrowUrl() {
        return this.imgNarrowUrl;
    }

    public void setImgNarrowUrl(String imgNarrowUrl) {
        this.imgNarrowUrl = imgNarrowUrl;
    }

    public int getIsShow() {
        return this.isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getSort() {
        return this.sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public int getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getMySelf() {
        return this.mySelf;
    }

    public void setMySelf(int mySelf) {
        this.mySelf = mySelf;
    }

    public String getHost() {
        return this.host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsLook() {
        return this.isLook;
    }

    public void setIsLook(int isLook) {
        this.isLook = isLook;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them, starting with the long photoId.
     * Reordering or adding a field on only one side would misassign every later field.
     */
    protected PhotoInfo(Parcel in) {
        photoId = in.readLong();
        type = in.readInt();
        fire = in.readInt();
        imgBlurUrl = in.readString();
        imgNarrowUrl = in.readString();
        isShow = in.readInt();
        sort = in.readString();
        updateTime = in.readInt();
        createTime = in.readInt();
        mySelf = in.readInt();
        host = in.readString();
        url = in.readString();
        isLook = in.readInt();
    }

    /**
     * The platform uses this to rebuild a PhotoInfo, or an array of them, from a Parcel.
     */
    public static final Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel in) {
            return new PhotoInfo(in);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must mirror the Parcel constructor, so a new field has to be added at the
        // same position in both.
        dest.writeLong(photoId);
        dest.writeInt(type);
        dest.writeInt(fire);
        dest.writeString(imgBlurUrl);
        dest.writeString(imgNarrowUrl);
        dest.writeInt(isShow);
        dest.writeString(sort);
        dest.writeInt(updateTime);
        dest.writeInt(createTime);
        dest.writeInt(mySelf);
        dest.writeString(host);
        dest.writeString(url);
        dest.writeInt(isLook);
    }
}
