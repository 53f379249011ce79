package com.quavolor.forest.bean;

import fs.d_2;

import ft.a_2;

import java.util.Map;

import org.greenrobot.greendao.c_2;

public class DaoSession extends c_2 {

    private final a_2 photoInfoDaoConfig;
    private final a_2 userInfoDaoConfig;
    private final a_2 yunInfoDaoConfig;

    private final PhotoInfoDao photoInfoDao;
    private final UserInfoDao userInfoDao;
    private final YunInfoDao yunInfoDao;

    public DaoSession(fr.a_2 db, d_2 type,
            Map<Class<? extends org.greenrobot.greendao.a_2<?, ?>>, a_2>
            daoConfigMap) {
        super(db);

        // Assumes DaoMaster registered this class. If the map has no entry, get returns null and
        // the Bm() call throws NullPointerException.
        photoInfoDaoConfig = daoConfigMap.get(PhotoInfoDao.class).Bm();
        photoInfoDaoConfig.a(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).Bm();
        userInfoDaoConfig.a(type);

        yunInfoDaoConfig = daoConfigMap.get(YunInfoDao.class).Bm();
        yunInfoDaoConfig.a(type);

        // The DAOs are built after their configs are prepared, because each DAO takes its config
        // at construction.
        photoInfoDao = new PhotoInfoDao(photoInfoDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        yunInfoDao = new YunInfoDao(yunInfoDaoConfig, this);

        registerDao(PhotoInfo.class, photoInfoDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(YunInfo.class, yunInfoDao);
    }
    
    /**
     * A DAO added to this session needs its config handled here as well.
     */
    public void clear() {
        photoInfoDaoConfig.Bn();
        userInfoDaoConfig.Bn();
        yunInfoDaoConfig.Bn();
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
