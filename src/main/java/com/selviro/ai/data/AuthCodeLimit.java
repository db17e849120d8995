package com.selviro.ai.data;

/**
 * A bid/pid pair that activation codes are allowed to carry.
 */
public class AuthCodeLimit {

    private final String bid;
    private final String pid;

    public AuthCodeLimit(String bid, String pid) {
        this.bid = bid;
        this.pid = pid;
    }

    public String getBid() {
        return bid;
    }

    public String getPid() {
        return pid;
    }
}
