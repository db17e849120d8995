/*
 * Room entity for the record_info table, with one row per saved recording; DAO queries sort rows
 * by add_time and match them on id. Every column is a plain field with a getter and setter, which
 * Room uses to read and write it. The string columns hold serialized text that this class never
 * parses.
 */
package com.selviro.ai.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A saved recording: its text, summary, mind map, JSON list of RecordPartListItem parts and the
 * audio file.
 */
@Entity(tableName = "record_info")
public class RecordInfoEntity {

    /**
     * Left at 0 on a new entity so Room assigns the next id on insert; setting an existing id
     * makes the REPLACE insert overwrite that row.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;

    private String title;

    @ColumnInfo(name = "text_data")
    private String textData;

    @ColumnInfo(name = "summary_data")
    private String summaryData;

    @ColumnInfo(name = "mind_map_data")
    private String mindMapData;

    @ColumnInfo(name = "list_data")
    private String listData;

    @ColumnInfo(name = "file_path")
    private String filePath;

    /**
     * Sort key for both DAO list queries; only its ordering matters to them, and the class fixes
     * no unit.
     */
    @ColumnInfo(name = "add_time")
    private long addTime;

    private long duration;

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

    public String getTextData() {
        return textData;
    }

    public void setTextData(String textData) {
        this.textData = textData;
    }

    public String getSummaryData() {
        return summaryData;
    }

    public void setSummaryData(String summaryData) {
        this.summaryData = summaryData;
    }

    public String getMindMapData() {
        return mindMapData;
    }

    public void setMindMapData(String mindMapData) {
        this.mindMapData = mindMapData;
    }

    public String getListData() {
        return listData;
    }

    public void setListData(String listData) {
        this.listData = listData;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getAddTime() {
        return addTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
