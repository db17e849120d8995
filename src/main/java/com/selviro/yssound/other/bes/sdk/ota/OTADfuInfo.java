/*
 * Read-only holder for a version string and an int breakpoint, exposed through getters; toString
 * prints both fields on separate lines.
 */
package com.selviro.yssound.other.bes.sdk.ota;

public class OTADfuInfo {
    private String mVer ;
    private int mBp;
    public OTADfuInfo(String mVer, int mBp) {
        this.mVer = mVer;
        this.mBp = mBp;
    }

    public String getVersion() {
        return mVer;
    }

    public int getBreakpoint() {
        return mBp;
    }

    @Override
    public String toString() {
        return "OTADfuInfo{" +
                "\nmVer='" + mVer + '\'' +
                "\nmBp=" + mBp +
                '}';
    }
}
