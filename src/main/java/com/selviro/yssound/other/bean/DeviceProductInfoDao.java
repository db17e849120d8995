/*
 * Stores and loads DeviceProductInfo rows through greenDAO, keyed by the BID_PID string rather
 * than a row id. Both bindValues overloads write the three fields as parameters 1 to 3. Both
 * readEntity overloads read them back from cursor columns offset+0 to offset+2. The Properties
 * ordinals, the CREATE TABLE column order, the bind indices and the cursor offsets therefore have
 * to stay aligned. A null field is stored as SQL NULL and comes back as null.
 */
package com.selviro.yssound.other.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEVICE_PRODUCT_INFO" (as greenDAO generates it).
 */
public class DeviceProductInfoDao extends AbstractDao<DeviceProductInfo, String> {

    public static final String TABLENAME = "DEVICE_PRODUCT_INFO";

    /**
     * Properties of entity DeviceProductInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key; its column is spelled BID__PID, so queries should go through this
         * Property instead of a typed column name.
         */
        public final static Property BID_PID = new Property(0, String.class, "BID_PID", true, "BID__PID");
        public final static Property Info = new Property(1, String.class, "info", false, "INFO");
        public final static Property TypeInfo = new Property(2, String.class, "typeInfo", false, "TYPE_INFO");
    }


    public DeviceProductInfoDao(DaoConfig config) {
        super(config);
    }

    public DeviceProductInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The key column is TEXT PRIMARY KEY NOT NULL, so an entity with a null BID_PID cannot be
        // inserted, and inserting a key already present raises a constraint error unless a
        // replacing insert is used.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_PRODUCT_INFO\" (" + //
                "\"BID__PID\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: BID_PID
                "\"INFO\" TEXT," + // 1: info
                "\"TYPE_INFO\" TEXT);"); // 2: typeInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_PRODUCT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceProductInfo entity) {
        // The statement can be reused for several entities; clearing first makes each skipped null
        // field bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        String BID_PID = entity.getBID_PID();
        if (BID_PID != null) {
            stmt.bindString(1, BID_PID);
        }

        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(2, info);
        }

        String typeInfo = entity.getTypeInfo();
        if (typeInfo != null) {
            stmt.bindString(3, typeInfo);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceProductInfo entity) {
        // Same bindings as the DatabaseStatement overload; any column change must be made in both.
        stmt.clearBindings();

        String BID_PID = entity.getBID_PID();
        if (BID_PID != null) {
            stmt.bindString(1, BID_PID);
        }

        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(2, info);
        }

        String typeInfo = entity.getTypeInfo();
        if (typeInfo != null) {
            stmt.bindString(3, typeInfo);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DeviceProductInfo readEntity(Cursor cursor, int offset) {
        DeviceProductInfo entity = new DeviceProductInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // BID_PID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // info
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // typeInfo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceProductInfo entity, int offset) {
        // Overwrites all three fields of the given entity, with null where the column is NULL, so
        // nothing from its earlier state survives.
        entity.setBID_PID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setInfo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTypeInfo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(DeviceProductInfo entity, long rowId) {
        // The key is the string the entity already holds; rowId is ignored because BID__PID, not
        // the SQLite rowid, is the key.
        return entity.getBID_PID();
    }

    @Override
    public String getKey(DeviceProductInfo entity) {
        if (entity != null) {
            return entity.getBID_PID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceProductInfo entity) {
        return entity.getBID_PID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
