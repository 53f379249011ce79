/*
 * Maps YunInfo to the YUN_INFO table through greenDAO. Properties names the four columns, and
 * createTable and dropTable manage the table. bindValues writes an entity into statement slots 1
 * to 4, and readEntity reads it back from cursor offsets 0 to 3 in the same column order. uid is
 * the primary key, kept in the _id column, and after an insert the row id is written back into the
 * entity.
 */
package com.quavolor.forest.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of table "YUN_INFO", keyed by uid, in the form of UserInfoDao.
 */
public class YunInfoDao extends AbstractDao<YunInfo, Long> {

    public static final String TABLENAME = "YUN_INFO";

    /**
     * Properties of entity YunInfo; ordinals follow the column order of createTable.
     */
    public static class Properties {
        /**
         * Marked as the primary key and mapped to _id. As an INTEGER PRIMARY KEY, this column is
         * also SQLite's row id.
         */
        public final static Property Uid = new Property(0, long.class, "uid", true, "_id");
        public final static Property Accid = new Property(1, String.class, "accid", false, "ACCID");
        public final static Property NeteaseToken = new Property(2, String.class, "neteaseToken", false, "NETEASE_TOKEN");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
    }

    public YunInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * This form also gives the DAO the session it belongs to.
     */
    public YunInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the SQL becomes CREATE TABLE IF NOT EXISTS "YUN_INFO", so a
        // repeat call does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"YUN_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: uid
                "\"ACCID\" TEXT," + // 1: accid
                "\"NETEASE_TOKEN\" TEXT," + // 2: neteaseToken
                "\"NAME\" TEXT);"); // 3: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YUN_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, YunInfo entity) {
        // Clears old values first. A reused statement would otherwise keep a previous entity's
        // strings in the slots this entity leaves null, and those slots must bind as NULL.
        stmt.clearBindings();
        // Slot numbers start at one, so slot 1 holds the column at Properties ordinal 0.
        stmt.bindLong(1, entity.getUid());
        if (entity.getAccid() != null) {
            stmt.bindString(2, entity.getAccid());
        }
        if (entity.getNeteaseToken() != null) {
            stmt.bindString(3, entity.getNeteaseToken());
        }
        if (entity.getName() != null) {
            stmt.bindString(4, entity.getName());
        }
    }

    /** The same bindings, through greenDAO's wrapper of the statement. */
    @Override
    protected final void bindValues(SQLiteStatement stmt, YunInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so offset + 0 is the _id
        // column.
        return cursor.getLong(offset + 0);
    }

    @Override
    public YunInfo readEntity(Cursor cursor, int offset) {
        YunInfo entity = new YunInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, YunInfo entity, int offset) {
        entity.setUid(cursor.getLong(offset + 0));
        // The isNull check keeps a SQL NULL as a Java null in the entity.
        entity.setAccid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNeteaseToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(YunInfo entity, long rowId) {
        // Overwrites uid with the row id SQLite assigned. When uid was already set, the two values
        // match, because _id is the row id.
        entity.setUid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(YunInfo entity) {
        // getUid returns a primitive long that is boxed here, so the key is null only when entity
        // is null.
        return entity != null ? entity.getUid() : null;
    }

    @Override
    public boolean hasKey(YunInfo entity) {
        // Throws on every call, since the key is a primitive long and always has a value.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this entity.
        return true;
    }
}
