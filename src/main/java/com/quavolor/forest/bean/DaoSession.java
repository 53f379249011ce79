/*
 * Holds one DAO for each of the three entities, built from the configs DaoMaster registered. The
 * constructor copies each config, gives the copy the requested identity scope, builds the DAO from
 * it and registers that DAO under its entity class. Each session therefore gets its own identity
 * scope rather than sharing one. clear empties those per-session caches.
 */
package com.quavolor.forest.bean;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig photoInfoDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig yunInfoDaoConfig;

    private final PhotoInfoDao photoInfoDao;
    private final UserInfoDao userInfoDao;
    private final YunInfoDao yunInfoDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type,
            Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Assumes DaoMaster registered this class. If the map has no entry, get returns null and
        // the clone() call throws NullPointerException.
        photoInfoDaoConfig = daoConfigMap.get(PhotoInfoDao.class).clone();
        photoInfoDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        yunInfoDaoConfig = daoConfigMap.get(YunInfoDao.class).clone();
        yunInfoDaoConfig.initIdentityScope(type);

        photoInfoDao = new PhotoInfoDao(photoInfoDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        yunInfoDao = new YunInfoDao(yunInfoDaoConfig, this);

        // Registering by entity class lets the base session's generic insert, load and query calls
        // find the right DAO for a given object.
        registerDao(PhotoInfo.class, photoInfoDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(YunInfo.class, yunInfoDao);
    }
    
    public void clear() {
        // This only drops cached entity instances; the database is untouched, and later loads read
        // fresh rows.
        photoInfoDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
        yunInfoDaoConfig.clearIdentityScope();
    }

    public PhotoInfoDao getPhotoInfoDao() {
        return photoInfoDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public YunInfoDao getYunInfoDao() {
        return yunInfoDao;
    }

}
