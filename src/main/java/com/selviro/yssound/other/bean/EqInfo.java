/*
 * Plain holder for one stored EQ setting, filled by EqInfoDao from an EQ_INFO row and written back
 * through the same getters. The boolean flags have both getX and isX accessors, and isSelect has
 * two setters. Each pair reads or writes the same field, so either form can be used.
 */
package com.selviro.yssound.other.bean;

import java.util.List;

/**
 * One EQ entry of a device: a preset or a custom slot (greenDAO entity, table EQ_INFO, tag unique).
 * values are the band gains, freqs the band frequencies (both stored as JSON text).
 */
public class EqInfo {

    /**
     * Null until the row is inserted; EqInfoDao then writes the generated row id back here.
     */
    private Long id;
    /**
     * The table holds at most one row per tag, so two entries with the same tag cannot both be
     * inserted.
     */
    private String tag;
    private String deviceAddress;
    private String name;
    /**
     * Kept as lists in memory; EqValueConverter and EqFreqConverter turn them into text for the
     * VALUES and FREQS columns, and a null list is stored as NULL.
     */
    private List<Float> values;
    private List<Integer> freqs;
    private boolean isCustom;
    private int customIndex;
    private int modeId;
    private boolean isSelect;

    public EqInfo() {
    }

    public EqInfo(Long id, String tag, String deviceAddress, String name, List<Float> values, List<Integer> freqs,
                  boolean isCustom, int customIndex, int modeId, boolean isSelect) {
        this.id = id;
        this.tag = tag;
        this.deviceAddress = deviceAddress;
        this.name = name;
        this.values = values;
        this.freqs = freqs;
        this.isCustom = isCustom;
        this.customIndex = customIndex;
        this.modeId = modeId;
        this.isSelect = isSelect;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Float> getValues() {
        return values;
    }

    public void setValues(List<Float> values) {
        this.values = values;
    }

    public List<Integer> getFreqs() {
        return freqs;
    }

    public void setFreqs(List<Integer> freqs) {
        this.freqs = freqs;
    }

    public boolean getIsCustom() {
        return isCustom;
    }

    public boolean isCustom() {
        return isCustom;
    }

    /**
     * The DAO uses this setter when loading IS_CUSTOM, since the class has no setIsCustom.
     */
    public void setCustom(boolean custom) {
        isCustom = custom;
    }

    public int getCustomIndex() {
        return customIndex;
    }

    public void setCustomIndex(int customIndex) {
        this.customIndex = customIndex;
    }

    public int getModeId() {
        return modeId;
    }

    public void setModeId(int modeId) {
        this.modeId = modeId;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
