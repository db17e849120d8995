/* Stand-in for the Bluetrum SDK (com.bluetrum): only the members this app calls. */
package com.bluetrum.devicemanager.models;

/** Identity the earbuds report: customer id, brand, product and licence. */
public class AuthInfo {
    private final int cid;
    private final int bid;
    private final int pid;
    private final String license;

    public AuthInfo(int cid, int bid, int pid, String license) {
        this.cid = cid;
        this.bid = bid;
        this.pid = pid;
        this.license = license;
    }

    public int getCid() {
        return cid;
    }

    public int getBid() {
        return bid;
    }

    public int getPid() {
        return pid;
    }

    public String getLicense() {
        return license;
    }

    @Override
    public String toString() {
        return "AuthInfo{cid=" + cid + ", bid=" + bid + ", pid=" + pid + ", license='" + license + "'}";
    }
}
