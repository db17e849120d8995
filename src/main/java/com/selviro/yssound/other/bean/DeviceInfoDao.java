/*
 * Maps DeviceInfo onto the DEVICE_INFO table. Properties lists the nineteen columns with their
 * indexes, and each index appears three ways that must stay in step: the 1-based bind position in
 * bindValues (index + 1), the cursor offset in readEntity (offset + index), and the column order
 * in createTable. The key is the classic Bluetooth address string, so an insert yields no row-id
 * key; updateKeyAfterInsert returns the entity's own address. The two bindValues overloads write
 * identical values, one for each statement type.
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
 * DAO for table "DEVICE_INFO" (as greenDAO generates it).
 */
public class DeviceInfoDao extends AbstractDao<DeviceInfo, String> {

    /**
     * Must match the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DEVICE_INFO";

    /**
     * Properties of entity DeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key, and only index 0 has it.
         */
        public final static Property ClassicsAddress = new Property(0, String.class, "classicsAddress", true, "CLASSICS_ADDRESS");
        public final static Property BleAddress = new Property(1, String.class, "bleAddress", false, "BLE_ADDRESS");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property License = new Property(3, String.class, "license", false, "LICENSE");
        /**
         * Primitive fields map to NOT NULL INTEGER columns because they always have a value.
         */
        public final static Property IcType = new Property(4, int.class, "icType", false, "IC_TYPE");
        public final static Property BID = new Property(5, int.class, "BID", false, "BID");
        public final static Property PID = new Property(6, int.class, "PID", false, "PID");
        public final static Property LeftBattery = new Property(7, int.class, "leftBattery", false, "LEFT_BATTERY");
        public final static Property RightBattery = new Property(8, int.class, "rightBattery", false, "RIGHT_BATTERY");
        public final static Property CaseBattery = new Property(9, int.class, "caseBattery", false, "CASE_BATTERY");
        /**
         * Booleans are stored as INTEGER 1 or 0.
         */
        public final static Property IsLeftCharging = new Property(10, boolean.class, "isLeftCharging", false, "IS_LEFT_CHARGING");
        public final static Property IsRightCharging = new Property(11, boolean.class, "isRightCharging", false, "IS_RIGHT_CHARGING");
        public final static Property IsCaseCharging = new Property(12, boolean.class, "isCaseCharging", false, "IS_CASE_CHARGING");
        public final static Property NoiseMode = new Property(13, int.class, "noiseMode", false, "NOISE_MODE");
        public final static Property ImageIndex = new Property(14, int.class, "imageIndex", false, "IMAGE_INDEX");
        /**
         * long keeps the full 64-bit value that the INTEGER column can hold.
         */
        public final static Property LastTime = new Property(15, long.class, "lastTime", false, "LAST_TIME");
        /**
         * Text columns are nullable and are left unbound when the field is null.
         */
        public final static Property NameCustomEq1 = new Property(16, String.class, "nameCustomEq1", false, "NAME_CUSTOM_EQ1");
        public final static Property NameCustomEq2 = new Property(17, String.class, "nameCustomEq2", false, "NAME_CUSTOM_EQ2");
        public final static Property LastPresetEqTag = new Property(18, String.class, "lastPresetEqTag", false, "LAST_PRESET_EQ_TAG");
    }


    /**
     * Builds the DAO without a session, so it is not tied to one.
     */
    public DeviceInfoDao(DaoConfig config) {
        super(config);
    }

    /**
     * The constructor that DaoSession uses, so the DAO shares that session's identity scope.
     */
    public DeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, running against an existing table is a no-op instead of an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must follow the Property indexes. The address is NOT NULL, so an
        // entity without one cannot be inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_INFO\" (" + //
                "\"CLASSICS_ADDRESS\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: classicsAddress
                "\"BLE_ADDRESS\" TEXT," + // 1: bleAddress
                "\"NAME\" TEXT," + // 2: name
                "\"LICENSE\" TEXT," + // 3: license
                "\"IC_TYPE\" INTEGER NOT NULL ," + // 4: icType
                "\"BID\" INTEGER NOT NULL ," + // 5: BID
                "\"PID\" INTEGER NOT NULL ," + // 6: PID
                "\"LEFT_BATTERY\" INTEGER NOT NULL ," + // 7: leftBattery
                "\"RIGHT_BATTERY\" INTEGER NOT NULL ," + // 8: rightBattery
                "\"CASE_BATTERY\" INTEGER NOT NULL ," + // 9: caseBattery
                "\"IS_LEFT_CHARGING\" INTEGER NOT NULL ," + // 10: isLeftCharging
                "\"IS_RIGHT_CHARGING\" INTEGER NOT NULL ," + // 11: isRightCharging
                "\"IS_CASE_CHARGING\" INTEGER NOT NULL ," + // 12: isCaseCharging
                "\"NOISE_MODE\" INTEGER NOT NULL ," + // 13: noiseMode
                "\"IMAGE_INDEX\" INTEGER NOT NULL ," + // 14: imageIndex
                "\"LAST_TIME\" INTEGER NOT NULL ," + // 15: lastTime
                "\"NAME_CUSTOM_EQ1\" TEXT," + // 16: nameCustomEq1
                "\"NAME_CUSTOM_EQ2\" TEXT," + // 17: nameCustomEq2
                "\"LAST_PRESET_EQ_TAG\" TEXT);"); // 18: lastPresetEqTag
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a missing table is a no-op instead of an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DeviceInfo entity) {
        // Clears first because statements are reused; otherwise a null field would keep the value
        // bound for the previous entity instead of NULL.
        stmt.clearBindings();

        String classicsAddress = entity.getClassicsAddress();
        if (classicsAddress != null) {
            // Bind position 1 is Property index 0; every position is the index plus one.
            stmt.bindString(1, classicsAddress);
        }

        String bleAddress = entity.getBleAddress();
        if (bleAddress != null) {
            stmt.bindString(2, bleAddress);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String license = entity.getLicense();
        if (license != null) {
            stmt.bindString(4, license);
        }
        // Primitives are always bound, matching their NOT NULL columns.
        stmt.bindLong(5, entity.getIcType());
        stmt.bindLong(6, entity.getBID());
        stmt.bindLong(7, entity.getPID());
        stmt.bindLong(8, entity.getLeftBattery());
        stmt.bindLong(9, entity.getRightBattery());
        stmt.bindLong(10, entity.getCaseBattery());
        // true becomes 1 and false 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(11, entity.getIsLeftCharging() ? 1L : 0L);
        stmt.bindLong(12, entity.getIsRightCharging() ? 1L : 0L);
        stmt.bindLong(13, entity.getIsCaseCharging() ? 1L : 0L);
        stmt.bindLong(14, entity.getNoiseMode());
        stmt.bindLong(15, entity.getImageIndex());
        // lastTime keeps its full long value.
        stmt.bindLong(16, entity.getLastTime());

        String nameCustomEq1 = entity.getNameCustomEq1();
        if (nameCustomEq1 != null) {
            stmt.bindString(17, nameCustomEq1);
        }

        String nameCustomEq2 = entity.getNameCustomEq2();
        if (nameCustomEq2 != null) {
            stmt.bindString(18, nameCustomEq2);
        }

        String lastPresetEqTag = entity.getLastPresetEqTag();
        if (lastPresetEqTag != null) {
            // Position 19, the last one, for Property index 18.
            stmt.bindString(19, lastPresetEqTag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DeviceInfo entity) {
        // Same values and positions as the overload above, for the android SQLiteStatement type.
        stmt.clearBindings();

        String classicsAddress = entity.getClassicsAddress();
        if (classicsAddress != null) {
            stmt.bindString(1, classicsAddress);
        }

        String bleAddress = entity.getBleAddress();
        if (bleAddress != null) {
            stmt.bindString(2, bleAddress);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String license = entity.getLicense();
        if (license != null) {
            stmt.bindString(4, license);
        }
        stmt.bindLong(5, entity.getIcType());
        stmt.bindLong(6, entity.getBID());
        stmt.bindLong(7, entity.getPID());
        stmt.bindLong(8, entity.getLeftBattery());
        stmt.bindLong(9, entity.getRightBattery());
        stmt.bindLong(10, entity.getCaseBattery());
        stmt.bindLong(11, entity.getIsLeftCharging() ? 1L : 0L);
        stmt.bindLong(12, entity.getIsRightCharging() ? 1L : 0L);
        stmt.bindLong(13, entity.getIsCaseCharging() ? 1L : 0L);
        stmt.bindLong(14, entity.getNoiseMode());
        stmt.bindLong(15, entity.getImageIndex());
        stmt.bindLong(16, entity.getLastTime());

        String nameCustomEq1 = entity.getNameCustomEq1();
        if (nameCustomEq1 != null) {
            stmt.bindString(17, nameCustomEq1);
        }

        String nameCustomEq2 = entity.getNameCustomEq2();
        if (nameCustomEq2 != null) {
            stmt.bindString(18, nameCustomEq2);
        }

        String lastPresetEqTag = entity.getLastPresetEqTag();
        if (lastPresetEqTag != null) {
            stmt.bindString(19, lastPresetEqTag);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so every read adds the
        // column index to it.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DeviceInfo readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which is also the column order.
        DeviceInfo entity = new DeviceInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // classicsAddress
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bleAddress
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // license
                cursor.getInt(offset + 4), // icType
                cursor.getInt(offset + 5), // BID
                cursor.getInt(offset + 6), // PID
                cursor.getInt(offset + 7), // leftBattery
                cursor.getInt(offset + 8), // rightBattery
                cursor.getInt(offset + 9), // caseBattery
                cursor.getShort(offset + 10) != 0, // isLeftCharging
                cursor.getShort(offset + 11) != 0, // isRightCharging
                cursor.getShort(offset + 12) != 0, // isCaseCharging
                cursor.getInt(offset + 13), // noiseMode
                cursor.getInt(offset + 14), // imageIndex
                cursor.getLong(offset + 15), // lastTime
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // nameCustomEq1
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // nameCustomEq2
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // lastPresetEqTag
        );
        // A new instance, so its transient fields have their defaults.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceInfo entity, int offset) {
        // Refreshes an existing object in place with the same columns as the constructor path.
        entity.setClassicsAddress(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBleAddress(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLicense(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIcType(cursor.getInt(offset + 4));
        entity.setBID(cursor.getInt(offset + 5));
        entity.setPID(cursor.getInt(offset + 6));
        entity.setLeftBattery(cursor.getInt(offset + 7));
        entity.setRightBattery(cursor.getInt(offset + 8));
        entity.setCaseBattery(cursor.getInt(offset + 9));
        // Any nonzero value reads as true.
        entity.setIsLeftCharging(cursor.getShort(offset + 10) != 0);
        entity.setIsRightCharging(cursor.getShort(offset + 11) != 0);
        entity.setIsCaseCharging(cursor.getShort(offset + 12) != 0);
        entity.setNoiseMode(cursor.getInt(offset + 13));
        entity.setImageIndex(cursor.getInt(offset + 14));
        entity.setLastTime(cursor.getLong(offset + 15));
        entity.setNameCustomEq1(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setNameCustomEq2(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // The transient fields are not touched by the refresh.
        entity.setLastPresetEqTag(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
    }

    @Override
    protected final String updateKeyAfterInsert(DeviceInfo entity, long rowId) {
        // rowId is ignored because the key is the address text, not a row number.
        return entity.getClassicsAddress();
    }

    @Override
    public String getKey(DeviceInfo entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getClassicsAddress();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceInfo entity) {
        // A null address counts as no key.
        return entity.getClassicsAddress() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update and refresh existing entities.
        return true;
    }

}
