/* Stand-in for the iFlytek SparkChain SDK (cloud AI): only the members this app calls. */
package com.iflytek.sparkchain.core.common;

public enum ApiType {
    TYPE_CH,
    TYPE_SG
}
