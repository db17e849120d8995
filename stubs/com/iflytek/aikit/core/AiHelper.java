/* Stand-in for the iFlytek AIKit SDK (cloud AI): only the members this app calls. */
package com.iflytek.aikit.core;

import android.content.Context;

/** SDK entry: initEntry reports a successful authorisation (AUTH, 0) to the registered listener. */
public class AiHelper {
    private static final AiHelper INST = new AiHelper();
    private volatile CoreListener listener;

    public static AiHelper getInst() {
        return INST;
    }

    public void setConfig(String key, String value) {
    }

    public void registerListener(CoreListener listener) {
        this.listener = listener;
    }

    public void initEntry(Context context, BaseLibrary.Params params) {
        CoreListener l = listener;
        if (l != null) {
            l.onAuthStateChange(AuthType.AUTH, 0);
        }
    }

    public void unInit() {
    }
}
