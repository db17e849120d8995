/*
 * Turns an Android ScanRecord into a string-to-string map, for caller-supplied custom parsing.
 */
package com.selviro.yssound.other.bes.sdk.scan;

import android.bluetooth.le.ScanRecord;

import java.util.Map;

/**
 * 自定义解析蓝牙广播数据
 * 用于客制化传入指定的解析蓝牙广播数据的类
 */
public interface BleBroadCastParser {
    Map<String,String> parseBleScanRecordData(ScanRecord scanRecord);
}
