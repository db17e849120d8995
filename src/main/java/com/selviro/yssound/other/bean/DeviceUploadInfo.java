/*
 * Holds one device's identifiers for an upload request; only the MAC has a getter, and the other
 * values are set and then read out by serialisation.
 */
package com.selviro.yssound.other.bean;

/**
 * One entry of the device list sent by UploadDeviceListApi (serialised to JSON by field name).
 */
public class DeviceUploadInfo {

    private String uid;
    private String bid;
    private String pid;
    private String mac;
    private String license;
    /**
     * Serialised under the key pairing_name exactly as spelled, since the JSON keys follow the
     * field names.
     */
    private String pairing_name;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public void setPairing_name(String pairing_name) {
        this.pairing_name = pairing_name;
    }
}
