/*
 * Gson fills the two fields by reflection, so their underscore names must match the JSON keys;
 * there are no setters.
 */
package com.selviro.lib.glassessdk.jl.bean;

/**
 * The device description read from dev_desc.txt (JSON).
 */
public class DeviceDesc {
    private String firmware_version;
    private String product_type;

    public String getFirmware_version() {
        return firmware_version;
    }

    public String getProduct_type() {
        return product_type;
    }

    @Override
    public String toString() {
        return "DeviceDesc{firmware_version=" + firmware_version + ", product_type=" + product_type + '}';
    }
}
