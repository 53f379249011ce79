package com.quavolor.forest.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import fr.f_2;

import fs.d_2;

import org.greenrobot.greendao.b_2;

/**
 * Registers three DAO classes under SCHEMA_VERSION. Any DAO that DaoSession builds must also be
 * registered here.
 */
public class DaoMaster extends b_2 {

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(fr.a_2 db, boolean ifNotExists) {
        PhotoInfoDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        YunInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(fr.a_2 db, boolean ifExists) {
        PhotoInfoDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        YunInfoDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all tables on upgrade! Convenience method using a
     * {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        fr.a_2 db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();

        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }


    /**
     * Raising this sends existing databases through onUpgrade. With DevOpenHelper, that drops and
     * recreates every table.
     */
    public static final int SCHEMA_VERSION = 3;

    public DaoMaster(SQLiteDatabase db) {
        this(new f_2(db));
    }

    public DaoMaster(fr.a_2 db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(PhotoInfoDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(YunInfoDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, d_2.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(d_2 type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(fr.a_2, boolean)} in {@link OpenHelper#onCreate(fr.a_2)}
     * .
     */
    public static abstract class OpenHelper extends fr.b_2 {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(fr.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(fr.a_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so that a table missing from the old schema does not stop the drop.
            // onCreate then rebuilds the full current schema.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
