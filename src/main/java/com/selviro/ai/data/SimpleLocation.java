/*
 * Holds an address string that starts as an empty string rather than null.
 */
package com.selviro.ai.data;

public class SimpleLocation {

    private String addressStr = "";

    public String getAddressStr() {
        return addressStr;
    }

    public void setAddressStr(String addressStr) {
        this.addressStr = addressStr;
    }
}
