/*
 * Holds one earbud device both as a stored row and as live state. The nineteen non-transient
 * fields map in order onto the DeviceInfoDao columns through the all-arguments constructor and the
 * getters and setters. Four transient fields hold in-memory state only. getBidPid, isTwsDevice and
 * isTwsMode are worked out from the stored IDs and battery levels rather than stored.
 */
package com.selviro.yssound.other.bean;

import android.bluetooth.BluetoothDevice;

import com.bluetrum.devicemanager.models.ABDevice;

/**
 * A saved or scanned earbud device (greenDAO entity, table DEVICE_INFO, key classicsAddress).
 * connect, rssi, the BluetoothDevice and the Bluetrum ABDevice are not stored.
 */
public class DeviceInfo {

    /**
     * Row key: DeviceInfoDao.hasKey treats null as having no key, and the column is NOT NULL.
     */
    private String classicsAddress;
    private String bleAddress;
    private String name;
    private String license;
    /**
     * icType, BID and PID are plain ints; BID and PID also make up getBidPid.
     */
    private int icType;
    private int BID;
    private int PID;
    /**
     * The battery levels feed isTwsMode, where 0 means that earbud is not reporting.
     */
    private int leftBattery;
    private int rightBattery;
    private int caseBattery;
    /**
     * The charging flags are stored as 0 or 1 and read back as any nonzero value meaning true.
     */
    private boolean isLeftCharging;
    private boolean isRightCharging;
    private boolean isCaseCharging;
    private int noiseMode;
    private int imageIndex;
    /**
     * Stored in the long LAST_TIME column.
     */
    private long lastTime;
    /**
     * The custom EQ names may be null; a null stays NULL in the row.
     */
    private String nameCustomEq1;
    private String nameCustomEq2;
    private String lastPresetEqTag;

    /**
     * Every entity read from the database starts with connect false and rssi 0.
     */
    private transient boolean connect;
    private transient int rssi;
    private transient BluetoothDevice bluetoothDevice;
    /**
     * Public and set directly, unlike the other fields.
     */
    public transient ABDevice abDevice;

    /**
     * Leaves every int at 0, every boolean false and every string null.
     */
    public DeviceInfo() {
    }

    /**
     * The parameter order must match how DeviceInfoDao.readEntity passes the column values.
     */
    public DeviceInfo(String classicsAddress, String bleAddress, String name, String license, int icType, int BID, int PID,
                      int leftBattery, int rightBattery, int caseBattery, boolean isLeftCharging, boolean isRightCharging,
                      boolean isCaseCharging, int noiseMode, int imageIndex, long lastTime, String nameCustomEq1,
                      String nameCustomEq2, String lastPresetEqTag) {
        this.classicsAddress = classicsAddress;
        this.bleAddress = bleAddress;
        this.name = name;
        this.license = license;
        this.icType = icType;
        this.BID = BID;
        this.PID = PID;
        this.leftBattery = leftBattery;
        this.rightBattery = rightBattery;
        this.caseBattery = caseBattery;
        this.isLeftCharging = isLeftCharging;
        this.isRightCharging = isRightCharging;
        this.isCaseCharging = isCaseCharging;
        this.noiseMode = noiseMode;
        this.imageIndex = imageIndex;
        this.lastTime = lastTime;
        this.nameCustomEq1 = nameCustomEq1;
        this.nameCustomEq2 = nameCustomEq2;
        this.lastPresetEqTag = lastPresetEqTag;
    }

    public String getClassicsAddress() {
        return classicsAddress;
    }

    public void setClassicsAddress(String classicsAddress) {
        this.classicsAddress = classicsAddress;
    }

    public String getBleAddress() {
        return bleAddress;
    }

    public void setBleAddress(String bleAddress) {
        this.bleAddress = bleAddress;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public int getIcType() {
        return icType;
    }

    public void setIcType(int icType) {
        this.icType = icType;
    }

    public int getBID() {
        return BID;
    }

    public void setBID(int BID) {
        this.BID = BID;
    }

    public int getPID() {
        return PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }

    public int getLeftBattery() {
        return leftBattery;
    }

    public void setLeftBattery(int leftBattery) {
        this.leftBattery = leftBattery;
    }

    public int getRightBattery() {
        return rightBattery;
    }

    public void setRightBattery(int rightBattery) {
        this.rightBattery = rightBattery;
    }

    public int getCaseBattery() {
        return caseBattery;
    }

    public void setCaseBattery(int caseBattery) {
        this.caseBattery = caseBattery;
    }

    /**
     * The getIs and setIs names are the accessors DeviceInfoDao calls for these flags.
     */
    public boolean getIsLeftCharging() {
        return isLeftCharging;
    }

    public void setIsLeftCharging(boolean isLeftCharging) {
        this.isLeftCharging = isLeftCharging;
    }

    public boolean getIsRightCharging() {
        return isRightCharging;
    }

    public void setIsRightCharging(boolean isRightCharging) {
        this.isRightCharging = isRightCharging;
    }

    public boolean getIsCaseCharging() {
        return isCaseCharging;
    }

    public void setIsCaseCharging(boolean isCaseCharging) {
        this.isCaseCharging = isCaseCharging;
    }

    public int getNoiseMode() {
        return noiseMode;
    }

    public void setNoiseMode(int noiseMode) {
        this.noiseMode = noiseMode;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getNameCustomEq1() {
        return nameCustomEq1;
    }

    public void setNameCustomEq1(String nameCustomEq1) {
        this.nameCustomEq1 = nameCustomEq1;
    }

    public String getNameCustomEq2() {
        return nameCustomEq2;
    }

    public void setNameCustomEq2(String nameCustomEq2) {
        this.nameCustomEq2 = nameCustomEq2;
    }

    public String getLastPresetEqTag() {
        return lastPresetEqTag;
    }

    public void setLastPresetEqTag(String lastPresetEqTag) {
        this.lastPresetEqTag = lastPresetEqTag;
    }

    /**
     * Not stored, so it reflects only what the running app has set.
     */
    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    /**
     * rssi has no getter here and shows up only in toString.
     */
    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    /**
     * Example: BID 12 and PID 3 give "12_3".
     */
    public String getBidPid() {
        return BID + "_" + PID;
    }

    /**
     * Two earbuds and a case. Nothing the device reports says otherwise, so every device counts
     * as TWS.
     */
    public boolean isTwsDevice() {
        return true;
    }

    /**
     * Both earbuds are in use (each reports a battery level); a non-TWS device always is.
     */
    public boolean isTwsMode() {
        // isTwsDevice always returns true, so this reduces to the battery test. Left 80 and right
        // 0 give false, and left 80 and right 75 give true.
        return !isTwsDevice() || (leftBattery > 0 && rightBattery > 0);
    }

    /**
     * Returns false for every device.
     */
    public boolean isHideCase() {
        return false;
    }

    /**
     * Returns false for every device.
     */
    public boolean isShowKeySetting() {
        return false;
    }

    @Override
    public String toString() {
        // Leaves out license, the charging flags, imageIndex, lastTime, the EQ names and the
        // preset tag.
        return "DeviceInfo{" +
                "classicsAddress='" + classicsAddress + '\'' +
                ", bleAddress='" + bleAddress + '\'' +
                ", name='" + name + '\'' +
                ", icType=" + icType +
                ", BID=" + BID +
                ", PID=" + PID +
                ", leftBattery=" + leftBattery +
                ", rightBattery=" + rightBattery +
                ", caseBattery=" + caseBattery +
                ", noiseMode=" + noiseMode +
                ", connect=" + connect +
                ", rssi=" + rssi +
                '}';
    }
}
