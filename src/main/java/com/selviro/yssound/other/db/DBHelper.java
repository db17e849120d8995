/*
 * Opens the greenDAO-backed SQLite database named by DBNAME and handles schema upgrades. On
 * upgrade, databases older than version 5 lose all tables first. MigrationHelper then migrates the
 * device, EQ and product info tables, calling back into DaoMaster whenever it needs every table
 * created or dropped. isExistColumn is a standalone check against a table's stored CREATE
 * statement.
 */
package com.selviro.yssound.other.db;

import android.content.Context;
import android.database.Cursor;

import com.blankj.utilcode.util.LogUtils;
import com.selviro.yssound.other.bean.DaoMaster;
import com.selviro.yssound.other.bean.DeviceInfoDao;
import com.selviro.yssound.other.bean.DeviceProductInfoDao;
import com.selviro.yssound.other.bean.EqInfoDao;

import org.greenrobot.greendao.database.Database;

public class DBHelper extends DaoMaster.OpenHelper {

    public static final String DBNAME = "cyheadset-db";

    public DBHelper(Context context) {
        // The null argument is the SQLite cursor factory, so the default one is used.
        super(context, DBNAME, null);


    }

    @Override
    public void onUpgrade(Database database, int oldVersion, int newVersion) {
        LogUtils.i("onUpgrade oldVersion=" + oldVersion + " newVersion=" + newVersion);

        // Going from version 4 to 6 drops every table before migrating; going from 5 to 6 skips
        // the drop.
        if (oldVersion < 5) {
            DaoMaster.dropAllTables(database, true);
        }

        // Only the three DAO classes listed at the end of this call are passed to the migration.
        MigrationHelper.migrate(database, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, DeviceInfoDao.class, EqInfoDao.class, DeviceProductInfoDao.class);


    }


    /**
     * Looks up the table's CREATE statement in sqlite_master and reports whether the column name
     * appears anywhere in that text. A missing table gives false, and the cursor is closed before
     * returning.
     */
    public static boolean isExistColumn(Database database, String tableName, String columnName) {
        boolean result = false;
        String rawQuerySql = "SELECT sql FROM sqlite_master WHERE type='table' AND name=?;";
        Cursor cursor = database.rawQuery(rawQuerySql, new String[]{tableName});
        if (cursor.moveToFirst()) {
            String createSql = cursor.getString(0);
            if (createSql.indexOf(columnName) >= 0) {
                result = true;
            }
        }
        cursor.close();
        return result;
    }

}
