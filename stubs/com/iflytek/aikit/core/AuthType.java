/* Stand-in for the iFlytek AIKit SDK (cloud AI): only the members this app calls. */
package com.iflytek.aikit.core;

/** What a CoreListener report is about. */
public enum AuthType {
    AUTH,
    HTTP
}
