/*
 * Room data access for simul_interp_info. It offers ascending and descending lists by start_time,
 * a single-row lookup by id, a replacing insert and a delete by primary key.
 */
package com.selviro.ai.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.selviro.ai.database.entity.SimulInterpInfoEntity;

import java.util.List;

@Dao
public interface SimulInterpInfoDao {

    @Query("SELECT * FROM simul_interp_info ORDER BY start_time ASC")
    List<SimulInterpInfoEntity> getSimulInterpInfoList();

    @Query("SELECT * FROM simul_interp_info ORDER BY start_time DESC")
    List<SimulInterpInfoEntity> getSimulInterpInfoListDesc();

    @Query("SELECT * FROM simul_interp_info WHERE id = :id")
    SimulInterpInfoEntity getSimulInterpInfo(long id);

    /**
     * Returns the row id. An entity with id 0 gets a newly generated id, while an existing id
     * makes SQLite delete the old row and insert this one, so the method doubles as an update.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long addSimulInterpInfo(SimulInterpInfoEntity entity);

    @Delete
    void removeSimulInterpInfo(SimulInterpInfoEntity entity);
}
