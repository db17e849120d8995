/*
 * Reports the outcome of a connection attempt as a flag and an integer code.
 */
package com.selviro.lib.glassessdk.common.callback;

/**
 * @ Description: 客户端连接接口
 **/
public interface OnClientConnectCallback {
    void onConnectResult(boolean isConnect, int code);
}
