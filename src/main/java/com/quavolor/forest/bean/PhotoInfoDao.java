/*
 * Maps PhotoInfo to the PHOTO_INFO SQLite table for greenDAO, with photoId as the _id primary key.
 * Properties fixes each field's column position, and createTable, bindValues and readEntity all
 * rely on it: values are bound at position + 1 and read at offset + position. String columns may
 * hold NULL while int columns are NOT NULL, so binding skips null strings and reading checks
 * isNull only for the strings. After an insert, the new row id is written back into the entity.
 */
package com.quavolor.forest.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "PHOTO_INFO".
*/
public class PhotoInfoDao extends AbstractDao<PhotoInfo, Long> {

    public static final String TABLENAME = "PHOTO_INFO";

    /**
     * Properties of entity PhotoInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal is its column index. The true flag marks photoId as the primary
         * key, stored in the column "_id".
         */
        public final static Property PhotoId = new Property(0, long.class, "photoId", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Fire = new Property(2, int.class, "fire", false, "FIRE");
        public final static Property ImgBlurUrl = new Property(3, String.class, "imgBlurUrl", false, "IMG_BLUR_URL");
        public final static Property ImgNarrowUrl = new Property(4, String.class, "imgNarrowUrl", false, "IMG_NARROW_URL");
        public final static Property IsShow = new Property(5, int.class, "isShow", false, "IS_SHOW");
        public final static Property Sort = new Property(6, String.class, "sort", false, "SORT");
        public final static Property UpdateTime = new Property(7, int.class, "updateTime", false, "UPDATE_TIME");
        public final static Property CreateTime = new Property(8, int.class, "createTime", false, "CREATE_TIME");
        public final static Property MySelf = new Property(9, int.class, "mySelf", false, "MY_SELF");
        public final static Property Host = new Property(10, String.class, "host", false, "HOST");
        public final static Property Url = new Property(11, String.class, "url", false, "URL");
        public final static Property IsLook = new Property(12, int.class, "isLook", false, "IS_LOOK");
    }


    public PhotoInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public PhotoInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so running it against
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PHOTO_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: photoId
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"FIRE\" INTEGER NOT NULL ," + // 2: fire
                "\"IMG_BLUR_URL\" TEXT," + // 3: imgBlurUrl
                "\"IMG_NARROW_URL\" TEXT," + // 4: imgNarrowUrl
                "\"IS_SHOW\" INTEGER NOT NULL ," + // 5: isShow
                "\"SORT\" TEXT," + // 6: sort
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 7: updateTime
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 8: createTime
                "\"MY_SELF\" INTEGER NOT NULL ," + // 9: mySelf
                "\"HOST\" TEXT," + // 10: host
                "\"URL\" TEXT," + // 11: url
                "\"IS_LOOK\" INTEGER NOT NULL );"); // 12: isLook
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists, dropping a table that is not there does nothing instead of raising an SQL
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHOTO_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PhotoInfo entity) {
        // Clearing first matters because a null string is simply left unbound. Without this, a
        // reused statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
        // Parameter indexes are 1-based, so Properties position n is bound at n + 1; int fields
        // are widened to long.
        stmt.bindLong(1, entity.getPhotoId());
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getFire());
 
        String imgBlurUrl = entity.getImgBlurUrl();
        // A null value leaves parameter 4 unbound, which after clearBindings stores SQL NULL in
        // the nullable IMG_BLUR_URL column.
        if (imgBlurUrl != null) {
            stmt.bindString(4, imgBlurUrl);
        }
 
        String imgNarrowUrl = entity.getImgNarrowUrl();
        if (imgNarrowUrl != null) {
            stmt.bindString(5, imgNarrowUrl);
        }
        stmt.bindLong(6, entity.getIsShow());
 
        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(7, sort);
        }
        stmt.bindLong(8, entity.getUpdateTime());
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getMySelf());
 
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(11, host);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(12, url);
        }
        stmt.bindLong(13, entity.getIsLook());
    }

    /**
     * Performs the same bindings as the DatabaseStatement overload but on a raw Android
     * SQLiteStatement, so the two must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PhotoInfo entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getPhotoId());
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getFire());
 
        String imgBlurUrl = entity.getImgBlurUrl();
        if (imgBlurUrl != null) {
            stmt.bindString(4, imgBlurUrl);
        }
 
        String imgNarrowUrl = entity.getImgNarrowUrl();
        if (imgNarrowUrl != null) {
            stmt.bindString(5, imgNarrowUrl);
        }
        stmt.bindLong(6, entity.getIsShow());
 
        String sort = entity.getSort();
        if (sort != null) {
            stmt.bindString(7, sort);
        }
        stmt.bindLong(8, entity.getUpdateTime());
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getMySelf());
 
        String host = entity.getHost();
        if (host != null) {
            stmt.bindString(11, host);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(12, url);
        }
        stmt.bindLong(13, entity.getIsLook());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's slice of the cursor, where offset marks the first
        // column belonging to the entity.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PhotoInfo readEntity(Cursor cursor, int offset) {
        // Each nullable TEXT column is checked with isNull so that a NULL comes back as Java null.
        // INTEGER columns are read directly, since the schema forbids NULL there.
        PhotoInfo entity = new PhotoInfo(
            cursor.getLong(offset + 0), // photoId
            cursor.getInt(offset + 1), // type
            cursor.getInt(offset + 2), // fire
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imgBlurUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imgNarrowUrl
            cursor.getInt(offset + 5), // isShow
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sort
            cursor.getInt(offset + 7), // updateTime
            cursor.getInt(offset + 8), // createTime
            cursor.getInt(offset + 9), // mySelf
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // host
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // url
            cursor.getInt(offset + 12) // isLook
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PhotoInfo entity, int offset) {
        // Refills an existing instance instead of allocating a new one, using the same column
        // positions as the constructor-based overload.
        entity.setPhotoId(cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setFire(cursor.getInt(offset + 2));
        entity.setImgBlurUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImgNarrowUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsShow(cursor.getInt(offset + 5));
        entity.setSort(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUpdateTime(cursor.getInt(offset + 7));
        entity.setCreateTime(cursor.getInt(offset + 8));
        entity.setMySelf(cursor.getInt(offset + 9));
        entity.setHost(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsLook(cursor.getInt(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PhotoInfo entity, long rowId) {
        // Writes the row id that SQLite assigned back into photoId, so the in-memory entity
        // matches the stored row. The same id is returned as the key.
        entity.setPhotoId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PhotoInfo entity) {
        // Returns null for a null entity instead of reading a key.
        if(entity != null) {
            return entity.getPhotoId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PhotoInfo entity) {
        // photoId is a primitive long with no null state to test, and every call here throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Reports that entities of this type may be updated in place.
        return true;
    }
    
}
