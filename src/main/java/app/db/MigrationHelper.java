/*
 * Rebuilds the schema for the given DAO classes while keeping their rows. migrate first copies
 * each existing table into a temporary _TEMP table, then has the callback drop and recreate the
 * tables, then fills each recreated table from its copy through the columns both share and drops
 * the copy. The callback's two methods run once each, drop before create, between those two loops.
 */
package app.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Schema upgrade that keeps the rows: each listed table is copied aside, all tables are dropped
 * and created anew, and the columns both versions share are copied back. A new NOT NULL number
 * column starts at 0.
 */
final class MigrationHelper {

    interface TablesCallback {
        void createTables(Database db);

        void dropTables(Database db);
    }

    static void migrate(SQLiteDatabase sqLiteDatabase, TablesCallback callback,
                        Class<? extends AbstractDao<?, ?>>[] daoClasses) {
        Database db = new StandardDatabase(sqLiteDatabase);
        List<DaoConfig> saved = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            // Tables that are new in this schema have no old rows, so they stay out of saved and
            // are never copied back.
            Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                    new String[]{config.tablename});
            boolean exists = c.moveToFirst() && c.getInt(0) > 0;
            c.close();
            if (exists) {
                db.execSQL("DROP TABLE IF EXISTS \"" + config.tablename + "_TEMP\"");
                // CREATE TABLE AS keeps only the rows and the column names, which is all the
                // copy-back needs.
                db.execSQL("CREATE TEMPORARY TABLE \"" + config.tablename + "_TEMP\" AS SELECT * FROM \""
                        + config.tablename + "\"");
                saved.add(config);
            }
        }
        callback.dropTables(db);
        callback.createTables(db);
        for (DaoConfig config : saved) {
            String temp = "\"" + config.tablename + "_TEMP\"";
            // LIMIT 0 returns no rows, only the copy's column names.
            Cursor c = db.rawQuery("SELECT * FROM " + temp + " LIMIT 0", null);
            List<String> oldColumns = Arrays.asList(c.getColumnNames());
            c.close();
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            // Example: old columns _id and NAME, with new properties _id, NAME, AGE (int) and NICK
            // (String), give INSERT (_id, NAME, AGE) SELECT _id, NAME, 0. NICK is left out and
            // takes its column default.
            for (int i = 0; i < config.properties.length; i++) {
                String column = config.properties[i].columnName;
                boolean kept = oldColumns.contains(column);
                if (!kept && !config.properties[i].type.isPrimitive()) {
                    continue;
                }
                into.append(into.length() > 0 ? "," : "").append('"').append(column).append('"');
                select.append(select.length() > 0 ? "," : "").append(kept ? "\"" + column + "\"" : "0");
            }
            db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + into + ") SELECT " + select + " FROM " + temp);
            db.execSQL("DROP TABLE " + temp);
        }
    }
}
