/* Stand-in for the iFlytek AIKit SDK (cloud AI): only the members this app calls. */
package com.iflytek.aikit.core;

public interface CoreListener {
    /** @param code 0 = success */
    void onAuthStateChange(AuthType type, int code);
}
