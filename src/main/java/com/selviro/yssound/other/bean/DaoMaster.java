/*
 * Binds three entity tables (device info, device product info and EQ info) to schema version 5.
 * The static helpers create or drop all three tables at once. The constructor registers each DAO
 * class so that its config lands in daoConfigMap, and newSession hands that map to a DaoSession.
 * OpenHelper creates the tables on a new database.
 */
package com.selviro.yssound.other.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 5): knows all DAOs (as greenDAO generates it).
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the open helper and to the super constructor, so a change here is what makes
     * an existing database report an older version.
     */
    public static final int SCHEMA_VERSION = 5;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // createAllTables and dropAllTables must list the same tables.
        DeviceInfoDao.createTable(db, ifNotExists);
        DeviceProductInfoDao.createTable(db, ifNotExists);
        EqInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DeviceInfoDao.dropTable(db, ifExists);
        DeviceProductInfoDao.dropTable(db, ifExists);
        EqInfoDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets a DaoConfig; DaoSession looks them up by class, so a DAO left
        // out here has no config there.
        registerDaoClass(DeviceInfoDao.class);
        registerDaoClass(DeviceProductInfoDao.class);
        registerDaoClass(EqInfoDao.class);
    }

    public DaoSession newSession() {
        // The Session scope means that loading the same key twice in one session returns the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            // The version given here decides whether the open helper treats the file as new or as
            // older.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false omits IF NOT EXISTS, because onCreate runs only on a new database.
            createAllTables(db, false);
        }
    }

}
