/*
 * Room data access for the record_info table. Its two list queries differ only in add_time order,
 * and it also offers a lookup by id, an insert that replaces on id conflict, and a delete matched
 * by primary key.
 */
package com.selviro.ai.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.selviro.ai.database.entity.RecordInfoEntity;

import java.util.List;

@Dao
public interface RecordInfoDao {

    @Query("SELECT * FROM record_info ORDER BY add_time ASC")
    List<RecordInfoEntity> getRecordInfoList();

    @Query("SELECT * FROM record_info ORDER BY add_time DESC")
    List<RecordInfoEntity> getRecordInfoListDesc();

    /**
     * Returns null when no row has the given id.
     */
    @Query("SELECT * FROM record_info WHERE id = :id")
    RecordInfoEntity getRecordInfo(long id);

    /**
     * Also used to update: a row with the same id is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long addRecordInfo(RecordInfoEntity entity);

    @Delete
    void removeRecordInfo(RecordInfoEntity entity);
}
