/*
 * Receives download progress as three integers, then a final success flag with the resulting
 * FileInfo list.
 */
package com.selviro.lib.glassessdk.common.callback;

import com.selviro.lib.glassessdk.common.data.FileInfo;

import java.util.List;

/**
 * @ Description:下载数据的监听接口
 **/
public interface OnDownloadCallback {

    void onProgress(int index, int current, int total);

    void onComplete(boolean success, List<FileInfo> result);
}
