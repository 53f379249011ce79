/*
 * Gives the whole app one lazily created access point to the SQLite file "CityForest.db", storing
 * and reading user, photo and Yun records through greenDAO. Each operation wraps the helper's
 * readable or writable database in a fresh DaoMaster and session, so no DAO session is kept
 * between calls. The helper is built once in the constructor from the App context, which is held
 * only softly; the two database getters rebuild it if it is null and that context is still
 * reachable.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.quavolor.forest.App;
import com.quavolor.forest.bean.DaoMaster;
import com.quavolor.forest.bean.PhotoInfo;
import com.quavolor.forest.bean.PhotoInfoDao;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.bean.UserInfoDao;
import com.quavolor.forest.bean.YunInfo;
import com.quavolor.forest.bean.YunInfoDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.List;

public class DatabaseManager {
    /**
     * Volatile so that a thread seeing a non-null value in the unlocked check also sees a fully
     * constructed manager.
     */
    private static volatile DatabaseManager instance;

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                // Checked again under the lock so that two threads passing the first check
                // together still create only one manager.
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    private SoftReference<Context> appContextRef;
    private DatabaseOpenHelper dbHelper;

    private DatabaseManager() {
        // Soft reference: get() can return null after the garbage collector clears it.
        this.appContextRef = new SoftReference<>(App.getInstance());
        this.dbHelper = new DatabaseOpenHelper(this.appContextRef.get(), "CityForest.db");
    }

    private SQLiteDatabase getReadableDatabase() {
        if (this.dbHelper == null && this.appContextRef.get() != null) {
            this.dbHelper = new DatabaseOpenHelper(this.appContextRef.get(), "CityForest.db");
        }
        return this.dbHelper.getReadableDatabase();
    }

    public final SQLiteDatabase getWritableDatabase() {
        if (this.dbHelper == null && this.appContextRef.get() != null) {
            this.dbHelper = new DatabaseOpenHelper(this.appContextRef.get(), "CityForest.db");
        }
        return this.dbHelper.getWritableDatabase();
    }

    public final void clearAll() {
        DaoMaster master = new DaoMaster(this.getWritableDatabase());
        // Dropping with ifExists true and then creating with ifNotExists true empties every table
        // but keeps the schema.
        DaoMaster.dropAllTables(master.getDatabase(), true);
        DaoMaster.createAllTables(master.getDatabase(), true);
    }

    public final void insertUserInfo(UserInfo info) {
        DaoMaster master = new DaoMaster(this.getWritableDatabase());
        // insertOrReplace overwrites a row that has the same key instead of failing on it.
        master.newSession().getUserInfoDao().insertOrReplace(info);
    }

    public final void updateUserInfo(UserInfo info) {
        // Changes only the existing row that has this entity's key and inserts nothing.
        new DaoMaster(this.getWritableDatabase()).newSession().getUserInfoDao().update(info);
    }

    public final UserInfo getUserInfo(long uid) {
        DaoMaster master = new DaoMaster(this.getReadableDatabase());
        QueryBuilder<UserInfo> query = master.newSession().getUserInfoDao().queryBuilder();
        query.where(UserInfoDao.Properties.Uid.eq(uid));
        // unique() gives null when no row has this uid and throws when more than one does.
        return (UserInfo) query.build().unique();
    }

    /**
     * A null list is ignored. With clearFirst true the table's rows are replaced by photos. With
     * false, photos are added to the existing rows.
     */
    public final void replacePhotoInfos(List<PhotoInfo> photos, boolean clearFirst) {
        if (photos == null) {
            return;
        }
        PhotoInfoDao photoInfoDao = new DaoMaster(this.getWritableDatabase()).newSession().getPhotoInfoDao();
        if (clearFirst) {
            photoInfoDao.deleteAll();
        }
        // All rows are inserted in one transaction, using plain insert rather than
        // insertOrReplace.
        photoInfoDao.insertInTx(photos);
    }

    public final void updatePhotoInfos(List<PhotoInfo> photos) {
        if (photos == null) {
            return;
        }
        // Every update runs in one transaction, and each row is matched by its key.
        new DaoMaster(this.getWritableDatabase()).newSession().getPhotoInfoDao().updateInTx(photos);
    }

    public final List<PhotoInfo> getPhotoInfos() {
        DaoMaster master = new DaoMaster(this.getWritableDatabase());
        QueryBuilder<PhotoInfo> query = master.newSession().getPhotoInfoDao().queryBuilder();
        query.orderAsc(PhotoInfoDao.Properties.Sort);
        List list = query.build().list();
        // The final order comes from PhotoInfo's own compareTo. Because Collections.sort is
        // stable, elements that compare equal keep their ascending Sort order from the query.
        Collections.sort(list);
        return list;
    }

    public final void saveYunInfo(YunInfo info) {
        if (info == null) {
            return;
        }
        String accid = info.getAccid();
        // Records whose accid is null or empty are never stored.
        if (TextUtils.isEmpty(accid)) {
            return;
        }
        DaoMaster master = new DaoMaster(this.getWritableDatabase());
        master.newSession().getYunInfoDao().insertOrReplace(info);
    }

    public final YunInfo getYunInfo(long uid) {
        DaoMaster master = new DaoMaster(this.getReadableDatabase());
        QueryBuilder<YunInfo> query = master.newSession().getYunInfoDao().queryBuilder();
        query.where(YunInfoDao.Properties.Uid.eq(uid));
        return (YunInfo) query.build().unique();
    }
}
