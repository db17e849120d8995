/*
 * Maps EqInfo objects to rows of EQ_INFO for greenDAO. The two bindValues overloads write an
 * entity as statement parameters 1 to 10, and the two readEntity overloads rebuild it from cursor
 * columns offset+0 to offset+9. The value and frequency lists pass through two converter instances
 * held by the DAO, and booleans become 1 or 0. The id is the SQLite row id assigned on insert and
 * copied back into the entity. The Properties ordinals, table columns, bind indices and cursor
 * offsets share one order and must be changed together.
 */
package com.selviro.yssound.other.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.selviro.yssound.other.db.EqFreqConverter;
import com.selviro.yssound.other.db.EqValueConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EQ_INFO" (as greenDAO generates it).
 */
public class EqInfoDao extends AbstractDao<EqInfo, Long> {

    public static final String TABLENAME = "EQ_INFO";

    /**
     * Properties of entity EqInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id maps to column _id, the AUTOINCREMENT primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tag = new Property(1, String.class, "tag", false, "TAG");
        public final static Property DeviceAddress = new Property(2, String.class, "deviceAddress", false, "DEVICE_ADDRESS");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * Typed String although EqInfo holds a List<Float>, because the column stores the
         * converted text.
         */
        public final static Property Values = new Property(4, String.class, "values", false, "VALUES");
        public final static Property Freqs = new Property(5, String.class, "freqs", false, "FREQS");
        public final static Property IsCustom = new Property(6, boolean.class, "isCustom", false, "IS_CUSTOM");
        public final static Property CustomIndex = new Property(7, int.class, "customIndex", false, "CUSTOM_INDEX");
        public final static Property ModeId = new Property(8, int.class, "modeId", false, "MODE_ID");
        public final static Property IsSelect = new Property(9, boolean.class, "isSelect", false, "IS_SELECT");
    }

    /**
     * One converter of each kind per DAO, used on both the write and the read path so stored text
     * round-trips through the same pair.
     */
    private final EqValueConverter valuesConverter = new EqValueConverter();
    private final EqFreqConverter freqsConverter = new EqFreqConverter();

    public EqInfoDao(DaoConfig config) {
        super(config);
    }

    public EqInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TAG is UNIQUE, so SQLite rejects a second row with an existing tag; the four primitive
        // fields are NOT NULL and are bound on every write.
        db.execSQL("CREATE TABLE " + constraint + "\"EQ_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TAG\" TEXT UNIQUE ," + // 1: tag
                "\"DEVICE_ADDRESS\" TEXT," + // 2: deviceAddress
                "\"NAME\" TEXT," + // 3: name
                "\"VALUES\" TEXT," + // 4: values
                "\"FREQS\" TEXT," + // 5: freqs
                "\"IS_CUSTOM\" INTEGER NOT NULL ," + // 6: isCustom
                "\"CUSTOM_INDEX\" INTEGER NOT NULL ," + // 7: customIndex
                "\"MODE_ID\" INTEGER NOT NULL ," + // 8: modeId
                "\"IS_SELECT\" INTEGER NOT NULL );"); // 9: isSelect
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EQ_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EqInfo entity) {
        // Bindings are cleared because the statement can be reused; a null field below is skipped
        // and so binds as NULL rather than the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so SQLite assigns the next AUTOINCREMENT value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(2, tag);
        }

        String deviceAddress = entity.getDeviceAddress();
        if (deviceAddress != null) {
            stmt.bindString(3, deviceAddress);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        // A null list gives a NULL column; a non-null one, even if empty, is stored as the
        // converter's text.
        List values = entity.getValues();
        if (values != null) {
            stmt.bindString(5, valuesConverter.convertToDatabaseValue(values));
        }

        List freqs = entity.getFreqs();
        if (freqs != null) {
            stmt.bindString(6, freqsConverter.convertToDatabaseValue(freqs));
        }
        // Booleans are stored as 1 and 0, matching the getShort(...) != 0 check when reading.
        stmt.bindLong(7, entity.getIsCustom() ? 1L : 0L);
        stmt.bindLong(8, entity.getCustomIndex());
        stmt.bindLong(9, entity.getModeId());
        stmt.bindLong(10, entity.getIsSelect() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EqInfo entity) {
        // Same bindings as the DatabaseStatement overload for the platform statement type; both
        // must list the same columns in the same order.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(2, tag);
        }

        String deviceAddress = entity.getDeviceAddress();
        if (deviceAddress != null) {
            stmt.bindString(3, deviceAddress);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        List values = entity.getValues();
        if (values != null) {
            stmt.bindString(5, valuesConverter.convertToDatabaseValue(values));
        }

        List freqs = entity.getFreqs();
        if (freqs != null) {
            stmt.bindString(6, freqsConverter.convertToDatabaseValue(freqs));
        }
        stmt.bindLong(7, entity.getIsCustom() ? 1L : 0L);
        stmt.bindLong(8, entity.getCustomIndex());
        stmt.bindLong(9, entity.getModeId());
        stmt.bindLong(10, entity.getIsSelect() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset, giving null when that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public EqInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; with offset 0, column 4
        // is VALUES and column 9 is IS_SELECT. Any non-zero flag value reads as true.
        EqInfo entity = new EqInfo( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tag
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceAddress
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.isNull(offset + 4) ? null : valuesConverter.convertToEntityProperty(cursor.getString(offset + 4)), // values
                cursor.isNull(offset + 5) ? null : freqsConverter.convertToEntityProperty(cursor.getString(offset + 5)), // freqs
                cursor.getShort(offset + 6) != 0, // isCustom
                cursor.getInt(offset + 7), // customIndex
                cursor.getInt(offset + 8), // modeId
                cursor.getShort(offset + 9) != 0 // isSelect
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, EqInfo entity, int offset) {
        // Refills an existing entity in place, overwriting every field, with nulls where the
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeviceAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Values and frequencies are parsed back from text by the same converters used when
        // binding; a NULL column skips the converter and sets null.
        entity.setValues(cursor.isNull(offset + 4) ? null : valuesConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setFreqs(cursor.isNull(offset + 5) ? null : freqsConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setCustom(cursor.getShort(offset + 6) != 0);
        entity.setCustomIndex(cursor.getInt(offset + 7));
        entity.setModeId(cursor.getInt(offset + 8));
        entity.setIsSelect(cursor.getShort(offset + 9) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(EqInfo entity, long rowId) {
        // rowId is the value SQLite gave the new row; since _id is INTEGER PRIMARY KEY it equals
        // the id, so an inserted entity with a null id gets its generated key here.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(EqInfo entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(EqInfo entity) {
        // False for an entity whose id is still null, such as one not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO write the generated key back into the entity through
        // updateKeyAfterInsert.
        return true;
    }

}
