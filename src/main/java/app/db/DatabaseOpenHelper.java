/*
 * Opens the database through greenDAO's generated OpenHelper, passing a null cursor factory so
 * SQLite's default is used. When the schema version changes, it hands the three DAO classes to
 * MigrationHelper along with callbacks that drop and recreate every table.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quavolor.forest.bean.DaoMaster;
import com.quavolor.forest.bean.PhotoInfoDao;
import com.quavolor.forest.bean.UserInfoDao;
import com.quavolor.forest.bean.YunInfoDao;

import org.greenrobot.greendao.database.Database;

public final class DatabaseOpenHelper extends DaoMaster.OpenHelper {
    DatabaseOpenHelper(Context context, String name) {
        super(context, name, null);
    }

    @Override
    public final void onCreate(Database db) {
        // The greenDAO superclass creates all tables here.
        super.onCreate(db);
    }

    // Migrates the listed tables, recreating them through the callbacks below.
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        MigrationHelper.migrate(db, new MigrationHelper.TablesCallback() {
            @Override
            public final void createTables(Database database) {
                // ifNotExists is false, so a table still present at this point makes creation
                // fail.
                DaoMaster.createAllTables(database, false);
            }

            @Override
            public final void dropTables(Database database) {
                DaoMaster.dropAllTables(database, true);
            }
        }, new Class[]{UserInfoDao.class, PhotoInfoDao.class, YunInfoDao.class});
    }
}
