/*
 * Carries rows through a schema change in three passes over the same DAO classes: snapshot,
 * rebuild through the listener, restore. Columns are matched by name between the temporary copy
 * and the new DAO properties, so renamed columns are not carried over. Tables that did not exist
 * before the migration are left as freshly created empty tables. The snapshot pass must finish
 * before the listener drops anything.
 */
package com.selviro.yssound.other.db;

import android.database.Cursor;

import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Keeps the rows of the given tables across a schema change: each existing table is copied to a
 * temporary table, all tables are dropped and created again through the listener, then the columns
 * both versions share are copied back. New NOT NULL columns get 0; other new columns stay null.
 */
public final class MigrationHelper {

    public interface ReCreateAllTableListener {

        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> copied = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (!isTableExists(db, table)) {
                continue;
            }
            // A leftover temp table of the same name would make the CREATE below fail, so it is
            // removed first.
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
            // CREATE TEMPORARY TABLE AS SELECT copies the rows and column names but not
            // constraints, and the copy lasts only for this connection.
            db.execSQL("CREATE TEMPORARY TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
            copied.add(table);
        }

        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);

        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            if (!copied.contains(table)) {
                continue;
            }
            String temp = table + "_TEMP";
            List<String> oldColumns = getColumns(db, temp);
            StringBuilder columns = new StringBuilder();
            StringBuilder values = new StringBuilder();
            for (Property property : config.properties) {
                String value;
                // Example: if the old table lacks MODE_ID, that int property gets the literal 0,
                // while a missing String column is left out and defaults to NULL.
                if (oldColumns.contains(property.columnName)) {
                    value = "\"" + property.columnName + "\"";
                } else if (property.type.isPrimitive()) {
                    value = "0";
                } else {
                    continue;
                }
                if (columns.length() > 0) {
                    columns.append(',');
                    values.append(',');
                }
                columns.append('"').append(property.columnName).append('"');
                values.append(value);
            }
            // With no shared columns there is nothing to copy, and the statement would be invalid
            // SQL.
            if (columns.length() > 0) {
                // REPLACE INTO means a copied row that clashes with a key or UNIQUE value already
                // in the new table replaces it instead of failing.
                db.execSQL("REPLACE INTO \"" + table + "\" (" + columns + ") SELECT " + values + " FROM \"" + temp + "\"");
            }
            db.execSQL("DROP TABLE \"" + temp + "\"");
            LogUtils.i("MigrationHelper", "restored " + table + " " + columns);
        }
    }

    private static boolean isTableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> getColumns(Database db, String table) {
        // LIMIT 0 returns no rows, but the cursor still reports the column names.
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return Arrays.asList(cursor.getColumnNames());
        } finally {
            cursor.close();
        }
    }
}
