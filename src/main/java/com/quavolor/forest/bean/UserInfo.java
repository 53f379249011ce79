/*
 * Holds one user's profile as a mutable bean that Android can pass between components by
 * flattening it into a Parcel and rebuilding it from one. writeToParcel writes every field in a
 * fixed sequence, and the Parcel constructor reads them back in that same sequence, so the two
 * lists must stay aligned. The nested city list travels through its own Parcelable type and
 * Creator. A nested converter also turns that city list to and from a JSON string with Gson. No
 * setter or constructor checks any value.
 */
package com.quavolor.forest.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.reflect.TypeToken;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

/**
 * A plain holder with no equals, hashCode or toString of its own, so two instances with the same
 * data still compare as different objects.
 */
public class UserInfo implements Parcelable {

    private long uid;
    private String nickname;
    private int gender;
    private int age;
    private String avatar;
    private String blurAvatar;
    private String profession;
    private String bust;
    private String meetCity;
    private String meetScene;
    private String meetCondition;
    private String signature;
    private String height;
    private String weight;
    private String longitude;
    private String latitude;
    private int verifyStatus;
    private int privacyStatus;
    private int photoLookCash;
    private int locationStatus;
    private int accountStatus;
    private int isVip;
    private long vipExpiredTime;
    private String loginLabel;
    private int isComplete;
    private String adorn;
    private String language;
    private String marriage;
    private String label;
    private String temperament;
    private String weixin;
    private int weixinStatus;
    private String qq;
    private int qqStatus;
    /**
     * Kept as a 32-bit float and parcelled with writeFloat, so it holds only about seven
     * significant digits; 123456.78 is stored as 123456.78125.
     */
    private float wallet;
    private int virtualCurrency;
    private String account;
    private String loginCityNmae;
    private String registerTime;
    private String videoPath;
    private int videoVerifyStatus;
    /**
     * May be null; the parcel code below writes and reads null as null rather than turning it into
     * an empty list.
     */
    private List<MeetCityListBean> meetCityList;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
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

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBlurAvatar() {
        return blurAvatar;
    }

    public void setBlurAvatar(String blurAvatar) {
        this.blurAvatar = blurAvatar;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getBust() {
        return bust;
    }

    public void setBust(String bust) {
        this.bust = bust;
    }

    public String getMeetCity() {
        return meetCity;
    }

    public void setMeetCity(String meetCity) {
        this.meetCity = meetCity;
    }

    public String getMeetScene() {
        return meetScene;
    }

    public void setMeetScene(String meetScene) {
        this.meetScene = meetScene;
    }

    public String getMeetCondition() {
        return meetCondition;
    }

    public void setMeetCondition(String meetCondition) {
        this.meetCondition = meetCondition;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public int getPrivacyStatus() {
        return privacyStatus;
    }

    public void setPrivacyStatus(int privacyStatus) {
        this.privacyStatus = privacyStatus;
    }

    public int getPhotoLookCash() {
        return photoLookCash;
    }

    public void setPhotoLookCash(int photoLookCash) {
        this.photoLookCash = photoLookCash;
    }

    public int getLocationStatus() {
        return locationStatus;
    }

    public void setLocationStatus(int locationStatus) {
        this.locationStatus = locationStatus;
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(int accountStatus) {
        this.accountStatus = accountStatus;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public long getVipExpiredTime() {
        return vipExpiredTime;
    }

    public void setVipExpiredTime(long vipExpiredTime) {
        this.vipExpiredTime = vipExpiredTime;
    }

    public String getLoginLabel() {
        return loginLabel;
    }

    public void setLoginLabel(String loginLabel) {
        this.loginLabel = loginLabel;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public String getAdorn() {
        return adorn;
    }

    public void setAdorn(String adorn) {
        this.adorn = adorn;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getMarriage() {
        return marriage;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTemperament() {
        return temperament;
    }

    public void setTemperament(String temperament) {
        this.temperament = temperament;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public int getWeixinStatus() {
        return weixinStatus;
    }

    public void setWeixinStatus(int weixinStatus) {
        this.weixinStatus = weixinStatus;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public int getQqStatus() {
        return qqStatus;
    }

    public void setQqStatus(int qqStatus) {
        this.qqStatus = qqStatus;
    }

    public float getWallet() {
        return wallet;
    }

    public void setWallet(float wallet) {
        this.wallet = wallet;
    }

    public int getVirtualCurrency() {
        return virtualCurrency;
    }

    public void setVirtualCurrency(int virtualCurrency) {
        this.virtualCurrency = virtualCurrency;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getLoginCityNmae() {
        return loginCityNmae;
    }

    public void setLoginCityNmae(String loginCityNmae) {
        this.loginCityNmae = loginCityNmae;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getVideoVerifyStatus() {
        return videoVerifyStatus;
    }

    public void setVideoVerifyStatus(int videoVerifyStatus) {
        this.videoVerifyStatus = videoVerifyStatus;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * object's list too.
     */
    public List<MeetCityListBean> getMeetCityList() {
        return meetCityList;
    }

    /**
     * Stores the caller's list by reference without copying it, so later changes the caller makes
     * to that list show up here.
     */
    public void setMeetCityList(List<MeetCityListBean> meetCityList) {
        this.meetCityList = meetCityList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // uid is a long, so it takes writeLong here and readLong when reading; reading it with
        // readInt would leave every later value misaligned.
        dest.writeLong(this.uid);
        dest.writeString(this.nickname);
        dest.writeInt(this.gender);
        dest.writeInt(this.age);
        dest.writeString(this.avatar);
        dest.writeString(this.blurAvatar);
        dest.writeString(this.profession);
        dest.writeString(this.bust);
        dest.writeString(this.meetCity);
        dest.writeString(this.meetScene);
        dest.writeString(this.meetCondition);
        dest.writeString(this.signature);
        dest.writeString(this.height);
        dest.writeString(this.weight);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeInt(this.verifyStatus);
        dest.writeInt(this.privacyStatus);
        dest.writeInt(this.photoLookCash);
        dest.writeInt(this.locationStatus);
        dest.writeInt(this.accountStatus);
        dest.writeInt(this.isVip);
        // A long placed between ints, so its read must also be readLong at this exact position.
        dest.writeLong(this.vipExpiredTime);
        dest.writeString(this.loginLabel);
        dest.writeInt(this.isComplete);
        dest.writeString(this.adorn);
        dest.writeString(this.language);
        dest.writeString(this.marriage);
        dest.writeString(this.label);
        dest.writeString(this.temperament);
        dest.writeString(this.weixin);
        dest.writeInt(this.weixinStatus);
        dest.writeString(this.qq);
        dest.writeInt(this.qqStatus);
        // The only float in the sequence; the matching read is readFloat at the same position.
        dest.writeFloat(this.wallet);
        dest.writeInt(this.virtualCurrency);
        dest.writeString(this.account);
        dest.writeString(this.loginCityNmae);
        dest.writeString(this.registerTime);
        dest.writeString(this.videoPath);
        dest.writeInt(this.videoVerifyStatus);
        // Writes the element count and then each element through MeetCityListBean.writeToParcel; a
        // null list is written as a count of -1.
        dest.writeTypedList(this.meetCityList);
    }

    /**
     * Leaves every number at zero and every string and the list at null until setters fill them
     * in.
     */
    public UserInfo() {
    }

    /**
     * Called only through CREATOR when a Parcel is turned back into an object. It reads values in
     * exactly the order writeToParcel wrote them, so the Parcel must have been produced by that
     * method.
     */
    protected UserInfo(Parcel in) {
        this.uid = in.readLong();
        this.nickname = in.readString();
        this.gender = in.readInt();
        this.age = in.readInt();
        this.avatar = in.readString();
        this.blurAvatar = in.readString();
        this.profession = in.readString();
        this.bust = in.readString();
        this.meetCity = in.readString();
        this.meetScene = in.readString();
        this.meetCondition = in.readString();
        this.signature = in.readString();
        this.height = in.readString();
        this.weight = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.verifyStatus = in.readInt();
        this.privacyStatus = in.readInt();
        this.photoLookCash = in.readInt();
        this.locationStatus = in.readInt();
        this.accountStatus = in.readInt();
        this.isVip = in.readInt();
        this.vipExpiredTime = in.readLong();
        this.loginLabel = in.readString();
        this.isComplete = in.readInt();
        this.adorn = in.readString();
        this.language = in.readString();
        this.marriage = in.readString();
        this.label = in.readString();
        this.temperament = in.readString();
        this.weixin = in.readString();
        this.weixinStatus = in.readInt();
        this.qq = in.readString();
        this.qqStatus = in.readInt();
        this.wallet = in.readFloat();
        this.virtualCurrency = in.readInt();
        this.account = in.readString();
        this.loginCityNmae = in.readString();
        this.registerTime = in.readString();
        this.videoPath = in.readString();
        this.videoVerifyStatus = in.readInt();
        // Rebuilds each element through MeetCityListBean.CREATOR; a count of -1 gives null, and a
        // count of 0 gives an empty ArrayList, so both cases come back as they were sent.
        this.meetCityList = in.createTypedArrayList(MeetCityListBean.CREATOR);
    }

    /**
     * Copies each argument straight into its field with no checks, so null strings, negative ages
     * or a null list are all accepted.
     */
    public UserInfo(long uid, String nickname, int gender, int age, String avatar, String blurAvatar, String profession,
                    String bust, String meetCity, String meetScene, String meetCondition, String signature,
                    String height, String weight, String longitude, String latitude, int verifyStatus,
                    int privacyStatus, int photoLookCash,
                    int locationStatus, int accountStatus, int isVip, long vipExpiredTime,
                    String loginLabel, int isComplete, String adorn, String language, String marriage, String label,
                    String temperament,
                    String weixin, int weixinStatus, String qq, int qqStatus, float wallet, int virtualCurrency,
                    String account,
                    String loginCityNmae, String registerTime, String videoPath, int videoVerifyStatus,
                    List<MeetCityListBean> meetCityList) {
        this.uid = uid;
        this.nickname = nickname;
        this.gender = gender;
        this.age = age;
        this.avatar = avatar;
        this.blurAvatar = blurAvatar;
        this.profession = profession;
        this.bust = bust;
        this.meetCity = meetCity;
        this.meetScene = meetScene;
        this.meetCondition = meetCondition;
        this.signature = signature;
        this.height = height;
        this.weight = weight;
        this.longitude = longitude;
        this.latitude = latitude;
        this.verifyStatus = verifyStatus;
        this.privacyStatus = privacyStatus;
        this.photoLookCash = photoLookCash;
        this.locationStatus = locationStatus;
        this.accountStatus = accountStatus;
        this.isVip = isVip;
        this.vipExpiredTime = vipExpiredTime;
        this.loginLabel = loginLabel;
        this.isComplete = isComplete;
        this.adorn = adorn;
        this.language = language;
        this.marriage = marriage;
        this.label = label;
        this.temperament = temperament;
        this.weixin = weixin;
        this.weixinStatus = weixinStatus;
        this.qq = qq;
        this.qqStatus = qqStatus;
        this.wallet = wallet;
        this.virtualCurrency = virtualCurrency;
        this.account = account;
        this.loginCityNmae = loginCityNmae;
        this.registerTime = registerTime;
        this.videoPath = videoPath;
        this.videoVerifyStatus = videoVerifyStatus;
        // The list is kept by reference, not copied, so the caller and this object share it.
        this.meetCityList = meetCityList;
    }

    /**
     * Android looks up this field by the name CREATOR when it unparcels a UserInfo, so the name
     * and the static final modifiers must stay as they are.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }

        @Override
        public UserInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null; Android fills the slots
            // itself.
            return new UserInfo[size];
        }
    };

    /**
     * A city entry with an id and a name, both kept as strings; it is parcelled on its own so that
     * it can sit inside the user's typed list.
     */
    public static class MeetCityListBean implements Parcelable {

        private String cityId;
        private String cityName;

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // cityId is written before cityName, and the Parcel constructor reads them in that
            // order; swapping either side would swap the two values.
            dest.writeString(this.cityId);
            dest.writeString(this.cityName);
        }

        /**
         * Gson uses this no-argument constructor when it builds entries from JSON, and any key
         * missing from the JSON leaves its field null.
         */
        public MeetCityListBean() {
        }

        /**
         * Reached only through CREATOR, once per list element during UserInfo's
         * createTypedArrayList.
         */
        protected MeetCityListBean(Parcel in) {
            this.cityId = in.readString();
            this.cityName = in.readString();
        }

        /**
         * Also found by the name CREATOR, and passed explicitly to createTypedArrayList in
         * UserInfo's Parcel constructor.
         */
        public static final Parcelable.Creator<MeetCityListBean> CREATOR = new Parcelable.Creator<MeetCityListBean>() {
            @Override
            public MeetCityListBean createFromParcel(Parcel source) {
                return new MeetCityListBean(source);
            }

            @Override
            public MeetCityListBean[] newArray(int size) {
                return new MeetCityListBean[size];
            }
        };
    }

    /**
     * Holds no state and builds a new Gson for each call, so both methods can be called in any
     * order and from any thread.
     */
    public static class MeetCityConverter {
        public List<MeetCityListBean> convertToEntityProperty(String json) {
            // The anonymous TypeToken subclass keeps the generic element type at runtime. Without
            // it Gson would see only a raw List and would fill it with generic maps instead of
            // MeetCityListBean objects.
            Type type = new TypeToken<List<MeetCityListBean>>() {
            }.getType();
            Gson gson = new Gson();
            // A null input gives a null list, and malformed JSON makes Gson throw
            // JsonSyntaxException. For example, [{"cityId":"1","cityName":"A"}] becomes a
            // one-element list whose entry has cityId "1" and cityName "A".
            List<MeetCityListBean> list = gson.fromJson(json, type);
            return list;
        }

        public String convertToDatabaseValue(List<MeetCityListBean> list) {
            // The same TypeToken is needed here so that Gson serializes the entries by the
            // declared element type.
            Type type = new TypeToken<List<MeetCityListBean>>() {
            }.getType();
            Gson gson = new Gson();
            // Gson leaves out null fields by default, so an entry with only cityId "1" set becomes
            // {"cityId":"1"}. A null list becomes the text null, which convertToEntityProperty
            // turns back into a null list.
            String s = gson.toJson(list, type);
            return s;
        }
    }
}
