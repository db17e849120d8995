/*
 * Room entity for simul_interp_info, with one row per saved session. A row holds its time span,
 * the two language strings and serialized row data. DAO queries sort by start_time and fetch by
 * id, and every field goes through a plain getter and setter.
 */
package com.selviro.ai.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A saved simultaneous interpretation; data is the JSON list of its SimulInterpListItem rows.
 */
@Entity(tableName = "simul_interp_info")
public class SimulInterpInfoEntity {

    /**
     * 0 on a new entity lets Room generate the id; a nonzero id makes the REPLACE insert overwrite
     * that row.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    private String title;

    /**
     * Ordering column for the DAO list queries; startTime and endTime are stored independently,
     * and the entity does not relate them.
     */
    @ColumnInfo(name = "start_time")
    private long startTime;

    @ColumnInfo(name = "end_time")
    private long endTime;

    @ColumnInfo(name = "src_language")
    private String srcLanguage;

    @ColumnInfo(name = "tran_language")
    private String tranLanguage;

    private String data;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getSrcLanguage() {
        return srcLanguage;
    }

    public void setSrcLanguage(String srcLanguage) {
        this.srcLanguage = srcLanguage;
    }

    public String getTranLanguage() {
        return tranLanguage;
    }

    public void setTranLanguage(String tranLanguage) {
        this.tranLanguage = tranLanguage;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
