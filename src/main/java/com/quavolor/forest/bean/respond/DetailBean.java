/*
 * Models a profile-detail reply as a Parcelable bean. Through JsonParcelable, the whole object,
 * nested beans and the HashMap included, crosses between screens as one JSON string, and CREATOR
 * parses it back. Every field can be read, but only contactInfo has a setter, so the client can
 * replace the contact block of an instance it already holds.
 */
package com.quavolor.forest.bean.respond;

import com.quavolor.forest.bean.HomeInfo;
import com.quavolor.forest.bean.JsonParcelable;
import com.quavolor.forest.bean.LookInfo;
import com.quavolor.forest.bean.MicDetail;
import com.quavolor.forest.bean.PhotoInfo;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.bean.YunInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Reply of /v1/home/detail and the unlock calls: a user's profile with what the viewer may see
 * and pay for. url is the unlocked photo of a pay-look.
 */
public class DetailBean extends JsonParcelable {
    private UserInfo userInfo;
    private HomeInfo homeInfo;
    private LookInfo lookInfo;
    private MicDetail micInfo;
    /**
     * A YunInfo, the same type YunInfoDao stores.
     */
    private YunInfo yunInfo;
    private List<PhotoInfo> photoList;
    private String url;
    /**
     * Keys and integer values are taken as the JSON gives them. The field stays null when the
     * reply has no such object.
     */
    private HashMap<String, Integer> appraiseInfo;
    private ContactInfoBean contactInfo;
    private MicDataInfoBean micDataInfo;
    private PaymentInfoBean paymentInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public HomeInfo getHomeInfo() {
        return homeInfo;
    }

    public LookInfo getLookInfo() {
        return lookInfo;
    }

    public MicDetail getMicInfo() {
        return micInfo;
    }

    public YunInfo getYunInfo() {
        return yunInfo;
    }

    public List<PhotoInfo> getPhotoList() {
        return photoList;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, Integer> getAppraiseInfo() {
        return appraiseInfo;
    }

    public ContactInfoBean getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(ContactInfoBean contactInfo) {
        this.contactInfo = contactInfo;
    }

    public MicDataInfoBean getMicDataInfo() {
        return micDataInfo;
    }

    public PaymentInfoBean getPaymentInfo() {
        return paymentInfo;
    }

    public static class ContactInfoBean {
        private String weixin;
        private String qq;

        public String getWeixin() {
            return weixin;
        }

        public String getQq() {
            return qq;
        }
    }

    public static class MicDataInfoBean {
        /**
         * connectionRate and totalConnect stay strings, while avgScore is parsed as a float.
         */
        private String connectionRate;
        private String totalConnect;
        private float avgScore;

        public String getConnectionRate() {
            return connectionRate;
        }

        public String getTotalConnect() {
            return totalConnect;
        }

        public float getAvgScore() {
            return avgScore;
        }
    }

    /** The prices (yuan) of unlocking the album, a photo and the contact. */
    public static class PaymentInfoBean {
        /**
         * Each price sits in its own Fee object and is read as, for example, getAlbum().getFee().
         * A missing entry makes its getter return null.
         */
        private Fee album;
        private Fee photo;
        private Fee contact;

        public Fee getAlbum() {
            return album;
        }

        public Fee getPhoto() {
            return photo;
        }

        public Fee getContact() {
            return contact;
        }
    }

    public static class Fee {
        private int fee;

        public int getFee() {
            return fee;
        }
    }

    /**
     * Built by JsonParcelable.creator, so unparcelling runs Gson on the parcelled JSON string with
     * DetailBean.class.
     */
    public static final Creator<DetailBean> CREATOR = creator(DetailBean.class);
}
