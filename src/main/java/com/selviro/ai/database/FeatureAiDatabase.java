/*
 * Declares the Room database over the SimulInterpInfoEntity and RecordInfoEntity tables at schema
 * version 1, with no exported schema. Room generates the concrete subclass, and each abstract
 * method returns the DAO for one table.
 */
package com.selviro.ai.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.selviro.ai.database.dao.RecordInfoDao;
import com.selviro.ai.database.dao.SimulInterpInfoDao;
import com.selviro.ai.database.entity.RecordInfoEntity;
import com.selviro.ai.database.entity.SimulInterpInfoEntity;

/**
 * The AI module's Room database, opened by DatabaseManager as "feature_ai_database".
 */
@Database(entities = {SimulInterpInfoEntity.class, RecordInfoEntity.class}, version = 1, exportSchema = false)
public abstract class FeatureAiDatabase extends RoomDatabase {

    public abstract SimulInterpInfoDao simulInterpInfoDao();

    public abstract RecordInfoDao recordInfoDao();
}
