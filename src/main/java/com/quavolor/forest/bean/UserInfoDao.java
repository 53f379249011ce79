/*
 * Maps UserInfo objects to rows of the SQLite table USER_INFO through greenDAO's AbstractDao,
 * which calls the hooks defined here when it inserts, loads, refreshes or updates entities.
 * Properties lists each field's ordinal, Java type, field name and column name; createTable
 * declares the columns in that same order; the two bindValues overloads write fields into 1-based
 * statement parameters (ordinal + 1); and the readEntity methods read cursor columns at offset +
 * ordinal. These four orderings must stay in step, so adding, removing or moving a column means
 * editing all of them together. The meeting-city list is the only non-scalar field and passes
 * through a shared converter in both directions.
 */
package com.quavolor.forest.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/**
 * 用户基本信息表; 
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    /**
     * Only the greenDAO machinery can read this constant; createTable and dropTable spell out
     * "USER_INFO" literally, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     */
    public static class Properties {
        /**
         * Each Property's first argument is the column ordinal used for parameter and cursor
         * positions, and the fourth flags the primary key. Only uid is marked true, and it maps to
         * the "_id" column rather than a column named after the field.
         */
        public final static Property Uid = new Property(0, long.class, "uid", true, "_id");
        public final static Property Nickname = new Property(1, String.class, "nickname", false, "NICKNAME");
        public final static Property Gender = new Property(2, int.class, "gender", false, "GENDER");
        public final static Property Age = new Property(3, int.class, "age", false, "AGE");
        public final static Property Avatar = new Property(4, String.class, "avatar", false, "AVATAR");
        public final static Property BlurAvatar = new Property(5, String.class, "blurAvatar", false, "BLUR_AVATAR");
        public final static Property Profession = new Property(6, String.class, "profession", false, "PROFESSION");
        public final static Property Bust = new Property(7, String.class, "bust", false, "BUST");
        public final static Property MeetCity = new Property(8, String.class, "meetCity", false, "MEET_CITY");
        public final static Property MeetScene = new Property(9, String.class, "meetScene", false, "MEET_SCENE");
        public final static Property MeetCondition = new Property(10, String.class, "meetCondition", false, "MEET_CONDITION");
        public final static Property Signature = new Property(11, String.class, "signature", false, "SIGNATURE");
        public final static Property Height = new Property(12, String.class, "height", false, "HEIGHT");
        public final static Property Weight = new Property(13, String.class, "weight", false, "WEIGHT");
        public final static Property Longitude = new Property(14, String.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(15, String.class, "latitude", false, "LATITUDE");
        public final static Property VerifyStatus = new Property(16, int.class, "verifyStatus", false, "VERIFY_STATUS");
        public final static Property PrivacyStatus = new Property(17, int.class, "privacyStatus", false, "PRIVACY_STATUS");
        public final static Property PhotoLookCash = new Property(18, int.class, "photoLookCash", false, "PHOTO_LOOK_CASH");
        public final static Property LocationStatus = new Property(19, int.class, "locationStatus", false, "LOCATION_STATUS");
        public final static Property AccountStatus = new Property(20, int.class, "accountStatus", false, "ACCOUNT_STATUS");
        public final static Property IsVip = new Property(21, int.class, "isVip", false, "IS_VIP");
        /**
         * Declared long.class, so it is stored in an INTEGER column and read back with getLong
         * rather than getInt, keeping the full 64-bit value.
         */
        public final static Property VipExpiredTime = new Property(22, long.class, "vipExpiredTime", false, "VIP_EXPIRED_TIME");
        public final static Property LoginLabel = new Property(23, String.class, "loginLabel", false, "LOGIN_LABEL");
        public final static Property IsComplete = new Property(24, int.class, "isComplete", false, "IS_COMPLETE");
        public final static Property Adorn = new Property(25, String.class, "adorn", false, "ADORN");
        public final static Property Language = new Property(26, String.class, "language", false, "LANGUAGE");
        public final static Property Marriage = new Property(27, String.class, "marriage", false, "MARRIAGE");
        public final static Property Label = new Property(28, String.class, "label", false, "LABEL");
        public final static Property Temperament = new Property(29, String.class, "temperament", false, "TEMPERAMENT");
        public final static Property Weixin = new Property(30, String.class, "weixin", false, "WEIXIN");
        public final static Property WeixinStatus = new Property(31, int.class, "weixinStatus", false, "WEIXIN_STATUS");
        public final static Property Qq = new Property(32, String.class, "qq", false, "QQ");
        public final static Property QqStatus = new Property(33, int.class, "qqStatus", false, "QQ_STATUS");
        /**
         * The only floating-point field; it is stored in a REAL column, written with bindDouble
         * (the float widens to double) and read back with getFloat, which narrows it again.
         */
        public final static Property Wallet = new Property(34, float.class, "wallet", false, "WALLET");
        public final static Property VirtualCurrency = new Property(35, int.class, "virtualCurrency", false, "VIRTUAL_CURRENCY");
        public final static Property Account = new Property(36, String.class, "account", false, "ACCOUNT");
        /**
         * The field and column names are spelled exactly as they stand, and the column name must
         * match the "LOGIN_CITY_NMAE" text in createTable character for character.
         */
        public final static Property LoginCityNmae = new Property(37, String.class, "loginCityNmae", false, "LOGIN_CITY_NMAE");
        public final static Property RegisterTime = new Property(38, String.class, "registerTime", false, "REGISTER_TIME");
        public final static Property VideoPath = new Property(39, String.class, "videoPath", false, "VIDEO_PATH");
        public final static Property VideoVerifyStatus = new Property(40, int.class, "videoVerifyStatus", false, "VIDEO_VERIFY_STATUS");
        /**
         * Declared with String.class because the column holds the converter's text form, while the
         * entity itself holds a List of MeetCityListBean.
         */
        public final static Property MeetCityList = new Property(41, String.class, "meetCityList", false, "MEET_CITY_LIST");
    }

    /**
     * One converter per DAO instance, shared by both bindValues overloads and both readEntity
     * methods, so list-to-text and text-to-list conversion always use the same format.
     */
    private final UserInfo.MeetCityConverter meetCityListConverter = new UserInfo.MeetCityConverter();

    /**
     * Builds a DAO from table configuration alone, with no session attached.
     */
    public UserInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the other constructor but also hands the session to AbstractDao, which can then use
     * it for session-level operations.
     */
    public UserInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The trailing space inside "IF NOT EXISTS " keeps the joined SQL valid; with ifNotExists
        // true the statement starts CREATE TABLE IF NOT EXISTS "USER_INFO" (, and with false it
        // starts CREATE TABLE "USER_INFO" (, which fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns backed by primitive fields are NOT NULL because bindValues always binds them,
        // while TEXT columns for String fields stay nullable because a null string is left
        // unbound. The order of columns here fixes the positions that readEntity reads at offset +
        // n.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: uid
                "\"NICKNAME\" TEXT," + // 1: nickname
                "\"GENDER\" INTEGER NOT NULL ," + // 2: gender
                "\"AGE\" INTEGER NOT NULL ," + // 3: age
                "\"AVATAR\" TEXT," + // 4: avatar
                "\"BLUR_AVATAR\" TEXT," + // 5: blurAvatar
                "\"PROFESSION\" TEXT," + // 6: profession
                "\"BUST\" TEXT," + // 7: bust
                "\"MEET_CITY\" TEXT," + // 8: meetCity
                "\"MEET_SCENE\" TEXT," + // 9: meetScene
                "\"MEET_CONDITION\" TEXT," + // 10: meetCondition
                "\"SIGNATURE\" TEXT," + // 11: signature
                "\"HEIGHT\" TEXT," + // 12: height
                "\"WEIGHT\" TEXT," + // 13: weight
                "\"LONGITUDE\" TEXT," + // 14: longitude
                "\"LATITUDE\" TEXT," + // 15: latitude
                "\"VERIFY_STATUS\" INTEGER NOT NULL ," + // 16: verifyStatus
                "\"PRIVACY_STATUS\" INTEGER NOT NULL ," + // 17: privacyStatus
                "\"PHOTO_LOOK_CASH\" INTEGER NOT NULL ," + // 18: photoLookCash
                "\"LOCATION_STATUS\" INTEGER NOT NULL ," + // 19: locationStatus
                "\"ACCOUNT_STATUS\" INTEGER NOT NULL ," + // 20: accountStatus
                "\"IS_VIP\" INTEGER NOT NULL ," + // 21: isVip
                "\"VIP_EXPIRED_TIME\" INTEGER NOT NULL ," + // 22: vipExpiredTime
                "\"LOGIN_LABEL\" TEXT," + // 23: loginLabel
                "\"IS_COMPLETE\" INTEGER NOT NULL ," + // 24: isComplete
                "\"ADORN\" TEXT," + // 25: adorn
                "\"LANGUAGE\" TEXT," + // 26: language
                "\"MARRIAGE\" TEXT," + // 27: marriage
                "\"LABEL\" TEXT," + // 28: label
                "\"TEMPERAMENT\" TEXT," + // 29: temperament
                "\"WEIXIN\" TEXT," + // 30: weixin
                "\"WEIXIN_STATUS\" INTEGER NOT NULL ," + // 31: weixinStatus
                "\"QQ\" TEXT," + // 32: qq
                "\"QQ_STATUS\" INTEGER NOT NULL ," + // 33: qqStatus
                "\"WALLET\" REAL NOT NULL ," + // 34: wallet
                "\"VIRTUAL_CURRENCY\" INTEGER NOT NULL ," + // 35: virtualCurrency
                "\"ACCOUNT\" TEXT," + // 36: account
                "\"LOGIN_CITY_NMAE\" TEXT," + // 37: loginCityNmae
                "\"REGISTER_TIME\" TEXT," + // 38: registerTime
                "\"VIDEO_PATH\" TEXT," + // 39: videoPath
                "\"VIDEO_VERIFY_STATUS\" INTEGER NOT NULL ," + // 40: videoVerifyStatus
                "\"MEET_CITY_LIST\" TEXT);"); // 41: meetCityList
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true the result is DROP TABLE IF EXISTS "USER_INFO", which succeeds even
        // when the table is absent; with false, dropping a missing table raises an SQL error from
        // execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // The statement may be reused across entities, and null strings are skipped rather than
        // bound. Without clearing, a parameter left over from the previous entity would be written
        // in place of NULL.
        stmt.clearBindings();
 
        // Parameter indexes are 1-based, so each field is bound at its Property ordinal plus one;
        // uid has ordinal 0 and goes to parameter 1.
        stmt.bindLong(1, entity.getUid());
 
        // A null nickname is not bound at all; after clearBindings that parameter is NULL, so the
        // column stores SQL NULL, and readEntity later turns it back into null.
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }
        // Primitive fields have no null state and are bound unconditionally, which matches their
        // NOT NULL columns.
        stmt.bindLong(3, entity.getGender());
        stmt.bindLong(4, entity.getAge());
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        String blurAvatar = entity.getBlurAvatar();
        if (blurAvatar != null) {
            stmt.bindString(6, blurAvatar);
        }
 
        String profession = entity.getProfession();
        if (profession != null) {
            stmt.bindString(7, profession);
        }
 
        String bust = entity.getBust();
        if (bust != null) {
            stmt.bindString(8, bust);
        }
 
        String meetCity = entity.getMeetCity();
        if (meetCity != null) {
            stmt.bindString(9, meetCity);
        }
 
        String meetScene = entity.getMeetScene();
        if (meetScene != null) {
            stmt.bindString(10, meetScene);
        }
 
        String meetCondition = entity.getMeetCondition();
        if (meetCondition != null) {
            stmt.bindString(11, meetCondition);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(12, signature);
        }
 
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(13, height);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(14, weight);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(15, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(16, latitude);
        }
        stmt.bindLong(17, entity.getVerifyStatus());
        stmt.bindLong(18, entity.getPrivacyStatus());
        stmt.bindLong(19, entity.getPhotoLookCash());
        stmt.bindLong(20, entity.getLocationStatus());
        stmt.bindLong(21, entity.getAccountStatus());
        stmt.bindLong(22, entity.getIsVip());
        // vipExpiredTime is a long and is bound with bindLong just like the int fields, so no
        // widening or truncation happens here.
        stmt.bindLong(23, entity.getVipExpiredTime());
 
        String loginLabel = entity.getLoginLabel();
        if (loginLabel != null) {
            stmt.bindString(24, loginLabel);
        }
        stmt.bindLong(25, entity.getIsComplete());
 
        String adorn = entity.getAdorn();
        if (adorn != null) {
            stmt.bindString(26, adorn);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(27, language);
        }
 
        String marriage = entity.getMarriage();
        if (marriage != null) {
            stmt.bindString(28, marriage);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(29, label);
        }
 
        String temperament = entity.getTemperament();
        if (temperament != null) {
            stmt.bindString(30, temperament);
        }
 
        String weixin = entity.getWeixin();
        if (weixin != null) {
            stmt.bindString(31, weixin);
        }
        stmt.bindLong(32, entity.getWeixinStatus());
 
        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(33, qq);
        }
        stmt.bindLong(34, entity.getQqStatus());
        // The float wallet value is widened to double for bindDouble; readEntity narrows it back
        // with getFloat, so the value round-trips as a float.
        stmt.bindDouble(35, entity.getWallet());
        stmt.bindLong(36, entity.getVirtualCurrency());
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(37, account);
        }
 
        String loginCityNmae = entity.getLoginCityNmae();
        if (loginCityNmae != null) {
            stmt.bindString(38, loginCityNmae);
        }
 
        String registerTime = entity.getRegisterTime();
        if (registerTime != null) {
            stmt.bindString(39, registerTime);
        }
 
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(40, videoPath);
        }
        stmt.bindLong(41, entity.getVideoVerifyStatus());
 
        // The list is flattened to a single string by the shared converter before binding. A null
        // list leaves parameter 42 as NULL, while a non-null list, empty or not, is always passed
        // to the converter.
        List<UserInfo.MeetCityListBean> meetCityList = entity.getMeetCityList();
        if (meetCityList != null) {
            stmt.bindString(42, meetCityListConverter.convertToDatabaseValue(meetCityList));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        // This overload does the same work for Android's SQLiteStatement; its index mapping
        // repeats the DatabaseStatement version line for line, so any column change must be made
        // in both.
        stmt.clearBindings();
 
        // Parameter 1 again carries uid, following the ordinal-plus-one rule shared with the other
        // overload.
        stmt.bindLong(1, entity.getUid());
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(2, nickname);
        }
        stmt.bindLong(3, entity.getGender());
        stmt.bindLong(4, entity.getAge());
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(5, avatar);
        }
 
        String blurAvatar = entity.getBlurAvatar();
        if (blurAvatar != null) {
            stmt.bindString(6, blurAvatar);
        }
 
        String profession = entity.getProfession();
        if (profession != null) {
            stmt.bindString(7, profession);
        }
 
        String bust = entity.getBust();
        if (bust != null) {
            stmt.bindString(8, bust);
        }
 
        String meetCity = entity.getMeetCity();
        if (meetCity != null) {
            stmt.bindString(9, meetCity);
        }
 
        String meetScene = entity.getMeetScene();
        if (meetScene != null) {
            stmt.bindString(10, meetScene);
        }
 
        String meetCondition = entity.getMeetCondition();
        if (meetCondition != null) {
            stmt.bindString(11, meetCondition);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(12, signature);
        }
 
        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(13, height);
        }
 
        String weight = entity.getWeight();
        if (weight != null) {
            stmt.bindString(14, weight);
        }
 
        String longitude = entity.getLongitude();
        if (longitude != null) {
            stmt.bindString(15, longitude);
        }
 
        String latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindString(16, latitude);
        }
        stmt.bindLong(17, entity.getVerifyStatus());
        stmt.bindLong(18, entity.getPrivacyStatus());
        stmt.bindLong(19, entity.getPhotoLookCash());
        stmt.bindLong(20, entity.getLocationStatus());
        stmt.bindLong(21, entity.getAccountStatus());
        stmt.bindLong(22, entity.getIsVip());
        stmt.bindLong(23, entity.getVipExpiredTime());
 
        String loginLabel = entity.getLoginLabel();
        if (loginLabel != null) {
            stmt.bindString(24, loginLabel);
        }
        stmt.bindLong(25, entity.getIsComplete());
 
        String adorn = entity.getAdorn();
        if (adorn != null) {
            stmt.bindString(26, adorn);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(27, language);
        }
 
        String marriage = entity.getMarriage();
        if (marriage != null) {
            stmt.bindString(28, marriage);
        }
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(29, label);
        }
 
        String temperament = entity.getTemperament();
        if (temperament != null) {
            stmt.bindString(30, temperament);
        }
 
        String weixin = entity.getWeixin();
        if (weixin != null) {
            stmt.bindString(31, weixin);
        }
        stmt.bindLong(32, entity.getWeixinStatus());
 
        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(33, qq);
        }
        stmt.bindLong(34, entity.getQqStatus());
        // Same float-to-double widening as in the DatabaseStatement overload.
        stmt.bindDouble(35, entity.getWallet());
        stmt.bindLong(36, entity.getVirtualCurrency());
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(37, account);
        }
 
        String loginCityNmae = entity.getLoginCityNmae();
        if (loginCityNmae != null) {
            stmt.bindString(38, loginCityNmae);
        }
 
        String registerTime = entity.getRegisterTime();
        if (registerTime != null) {
            stmt.bindString(39, registerTime);
        }
 
        String videoPath = entity.getVideoPath();
        if (videoPath != null) {
            stmt.bindString(40, videoPath);
        }
        stmt.bindLong(41, entity.getVideoVerifyStatus());
 
        // Null and non-null lists are handled exactly as in the other overload, so both statement
        // types store the same text.
        List<UserInfo.MeetCityListBean> meetCityList = entity.getMeetCityList();
        if (meetCityList != null) {
            stmt.bindString(42, meetCityListConverter.convertToDatabaseValue(meetCityList));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. The offset lets this entity's columns begin partway along a
        // wider cursor; with offset 3 the uid is read from cursor column 3. The _id column is NOT
        // NULL, so no isNull check is made before getLong.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing all 42 column values to the UserInfo constructor in
        // ordinal order, so the argument order must match that constructor's parameter order.
        // Nullable TEXT columns are checked with isNull first so SQL NULL becomes Java null;
        // primitive columns are read directly. For example, with offset 0 the nickname comes from
        // cursor column 1, and with offset 10 it comes from column 11.
        UserInfo entity = new UserInfo( //
            cursor.getLong(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // nickname
            cursor.getInt(offset + 2), // gender
            cursor.getInt(offset + 3), // age
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatar
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // blurAvatar
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // profession
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // bust
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // meetCity
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // meetScene
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // meetCondition
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // signature
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // height
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // weight
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // longitude
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // latitude
            cursor.getInt(offset + 16), // verifyStatus
            cursor.getInt(offset + 17), // privacyStatus
            cursor.getInt(offset + 18), // photoLookCash
            cursor.getInt(offset + 19), // locationStatus
            cursor.getInt(offset + 20), // accountStatus
            cursor.getInt(offset + 21), // isVip
            cursor.getLong(offset + 22), // vipExpiredTime
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // loginLabel
            cursor.getInt(offset + 24), // isComplete
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // adorn
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // language
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // marriage
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // label
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // temperament
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // weixin
            cursor.getInt(offset + 31), // weixinStatus
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // qq
            cursor.getInt(offset + 33), // qqStatus
            cursor.getFloat(offset + 34), // wallet
            cursor.getInt(offset + 35), // virtualCurrency
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // account
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // loginCityNmae
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // registerTime
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // videoPath
            cursor.getInt(offset + 40), // videoVerifyStatus
            cursor.isNull(offset + 41) ? null : meetCityListConverter.convertToEntityProperty(cursor.getString(offset + 41)) // meetCityList
        );
        // The returned entity is a fresh instance; the three-argument readEntity below writes into
        // an existing one instead.
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Overwrites every field of the given entity from the cursor row, using the same offset
        // arithmetic and null handling as the constructor path, so an existing instance can be
        // brought in line with the stored row.
        entity.setUid(cursor.getLong(offset + 0));
        entity.setNickname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGender(cursor.getInt(offset + 2));
        entity.setAge(cursor.getInt(offset + 3));
        entity.setAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBlurAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProfession(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBust(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMeetCity(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMeetScene(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMeetCondition(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSignature(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setHeight(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setWeight(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setLongitude(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLatitude(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setVerifyStatus(cursor.getInt(offset + 16));
        entity.setPrivacyStatus(cursor.getInt(offset + 17));
        entity.setPhotoLookCash(cursor.getInt(offset + 18));
        entity.setLocationStatus(cursor.getInt(offset + 19));
        entity.setAccountStatus(cursor.getInt(offset + 20));
        entity.setIsVip(cursor.getInt(offset + 21));
        entity.setVipExpiredTime(cursor.getLong(offset + 22));
        entity.setLoginLabel(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setIsComplete(cursor.getInt(offset + 24));
        entity.setAdorn(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setLanguage(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setMarriage(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setLabel(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setTemperament(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setWeixin(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setWeixinStatus(cursor.getInt(offset + 31));
        entity.setQq(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setQqStatus(cursor.getInt(offset + 33));
        // The REAL column is read with getFloat, matching the float type of the field.
        entity.setWallet(cursor.getFloat(offset + 34));
        entity.setVirtualCurrency(cursor.getInt(offset + 35));
        entity.setAccount(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setLoginCityNmae(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setRegisterTime(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setVideoPath(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setVideoVerifyStatus(cursor.getInt(offset + 40));
        // The converter runs only for non-NULL text; a NULL column sets the list to null rather
        // than handing null to the converter.
        entity.setMeetCityList(cursor.isNull(offset + 41) ? null : meetCityListConverter.convertToEntityProperty(cursor.getString(offset + 41)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // After an insert, the row ID reported by SQLite is copied into uid. Because _id is
        // declared INTEGER PRIMARY KEY, SQLite uses it as the rowid, so inserting an entity whose
        // uid is 42 yields rowId 42 and leaves uid unchanged.
        entity.setUid(rowId);
        // Returning the row ID as a Long gives AbstractDao the entity's key after the insert.
        return rowId;
    }
    
    @Override
    public Long getKey(UserInfo entity) {
        // A null entity yields a null key; for a non-null entity the primitive uid is boxed, so
        // the result is never null in that case.
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        // Every call throws. The key is a primitive long, so there is no unset state this method
        // could detect, and no caller may rely on it returning a value.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that existing UserInfo instances can be updated in
        // place, which the three-argument readEntity supports by setting every field through its
        // setters.
        return true;
    }
    
}
