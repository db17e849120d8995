/*
 * Runs one worker thread that goes through a list of FileInfo in order. In download mode it
 * fetches each file over HTTP into the device's download folder and may then copy it to the system
 * album. In save-only mode it copies local files to the album. Progress and one completion are
 * posted through HandlerUtil to the OnDownloadCallback. startDownload resets and starts a new
 * worker, while stopDownload interrupts the worker and clears the callback and list. Completion is
 * reported only by the worker the task currently holds.
 */
package com.selviro.lib.glassessdk.common.api;

import android.text.TextUtils;

import com.selviro.lib.glassessdk.common.AppContextProvider;
import com.selviro.lib.glassessdk.common.callback.OnDownloadCallback;
import com.selviro.lib.glassessdk.common.data.FileInfo;
import com.selviro.lib.glassessdk.common.http.HttpManager;
import com.selviro.lib.glassessdk.common.util.Dbug;
import com.selviro.lib.glassessdk.common.util.FilePath;
import com.selviro.lib.glassessdk.common.util.MediaFileSaveUtil;
import com.selviro.lib.glassessdk.jl.util.HandlerUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 媒体文件下载任务
 */
public class MediaDownloadTask {
    private static final String TAG = "MediaDownloadTask";
    private String deviceId = ""; // 设备 ID
    private List<FileInfo> downloadList = null; // 实际的文件下载对象列表
    /**
     * Volatile because the worker thread reads these fields while start and stop change them from
     * other threads.
     */
    private volatile OnDownloadCallback onDownloadCallback;
    private volatile Thread downloadThread = null;
    /**
     * The loop condition. reset sets it to false, which ends the loop before the next file.
     */
    private volatile boolean isStartDownload = false;
    private boolean saveToSysAlbum; // 是否保存到系统相册
    private boolean isDownload;

    /**
     * @param deviceId       设备 ID
     * @param downloadList   实际的文件下载对象列表
     * @param isDownload     是否直接下载至本地
     * @param saveToSysAlbum 是否保存到系统相册
     */
    public MediaDownloadTask(String deviceId, List<FileInfo> downloadList, boolean isDownload, boolean saveToSysAlbum) {
        this.deviceId = deviceId;
        this.isDownload = isDownload;
        this.saveToSysAlbum = saveToSysAlbum;
        this.downloadList = downloadList;
    }

    /**
     * 停止下载
     */
    public synchronized void stopDownload() {
        reset();
        downloadList = null;
    }

    /**
     * interrupt only sets the thread's flag. The worker checks it, and isStartDownload, before
     * each file, so the file in progress may still finish.
     */
    private void reset() {
        onDownloadCallback = null;
        isStartDownload = false;
        if (downloadThread != null) {
            downloadThread.interrupt();
            downloadThread = null;
        }
    }


    /**
     * 停止上一次下载后，开始下载
     *
     * @param onDownloadCallback 下载回调
     */
    public synchronized void startDownload(OnDownloadCallback onDownloadCallback) {
        reset();
        this.onDownloadCallback = onDownloadCallback;
        downloadThread = new Thread(() -> downloadOrSaveToSysAlbum(deviceId, isDownload, downloadList, saveToSysAlbum));
        isStartDownload = true;
        downloadThread.start();
    }


    /**
     * 下载文件，保存到本地，并保存到系统相册
     *
     * @param deviceId       设备 ID
     * @param isDownload     是否下载至本地
     * @param listIn         实际的文件下载对象列表
     * @param saveToSysAlbum 是否保存到系统相册
     */
    private void downloadOrSaveToSysAlbum(String deviceId, boolean isDownload, List<FileInfo> listIn, boolean saveToSysAlbum) {
        // The loop works on a copy, so later changes to the caller's list, or stopDownload setting
        // downloadList to null, do not affect it. A null or empty input gives totalCount 0.
        List<FileInfo> inList = new ArrayList<>();
        if (listIn != null && !listIn.isEmpty()) {
            inList.addAll(listIn);
        }
        List<FileInfo> okList = new ArrayList<>();
        int totalCount = inList.size();
        // The callback always gets (0, total, 0) before the first file.
        notifyProgress(0, totalCount, 0);
        for (int i = 0; i < inList.size() && isStartDownload; i++) {
            if (Thread.currentThread().isInterrupted()) {
                break;
            }
            FileInfo fileInfo = inList.get(i);
            String url = fileInfo.toRequestUrl();
            File saveFile = null;
            if (isDownload) {
                saveFile = FilePath.getDownloadPath(AppContextProvider.getAppContext(), deviceId, fileInfo, true, null);
            } else {
                if (!TextUtils.isEmpty(url)) {
                    saveFile = new File(url);
                }
            }
            String path = saveFile != null ? saveFile.getAbsolutePath() : null;
            // In download mode only a target path is needed. In save-only mode the source must be
            // an existing regular file. Invalid entries are skipped without any progress call.
            boolean valid = isDownload ? saveFile != null : (saveFile != null && saveFile.isFile() && saveFile.exists());
            if (!valid) {
                Dbug.d(TAG, "文件路径异常或要保存文件不存在: " + " path：" + path);
                continue;
            }
            // A mutable holder so the progress lambda can read the index, which is then bumped on
            // success.
            AtomicInteger curPos = new AtomicInteger(i);
            try {
                if (isDownload) {
                    // A leftover file at the target path is removed so the download starts from an
                    // empty file.
                    if (saveFile.isFile() && saveFile.exists()) {
                        boolean deleted = saveFile.delete();
                        Dbug.d(TAG, "临时文件已存在，删除: " + deleted + " path：" + path);
                    }
                    // Blocks until the transfer ends. Fractional progress values are cut to whole
                    // numbers by the cast.
                    String tempFile = HttpManager.syncDownloadFile(url, saveFile, progress -> {
                        notifyProgress(curPos.get(), totalCount, (int) progress);
                    });
                    // A null result means the temporary file could not become the final file. The
                    // IOException sends that file to the failure path.
                    File file = FilePath.checkTempFileAndRename(saveFile /*temp file*/, fileInfo, tempFile);
                    path = file != null ? file.getAbsolutePath() : null;
                    if (file != null) {
                        saveFile = file;
                    } else {
                        Dbug.d(TAG, "检查临时文件并重命名为正式文件失败");
                        throw new IOException("检查临时文件并重命名为正式文件失败");
                    }
                }
                // True in save-only mode, or in download mode when album saving was requested.
                if (!isDownload || saveToSysAlbum) {
                    String sysAlbumPath = MediaFileSaveUtil.syncSaveLocalFile(AppContextProvider.getAppContext(), path);
                    if (TextUtils.isEmpty(sysAlbumPath)) {
                        throw new RuntimeException("保存文件到系统相册失败");
                    }
                    Dbug.d(TAG, "保存到系统相册: " + sysAlbumPath);
                }
                okList.add(fileInfo);
                Dbug.d(TAG, String.format(Locale.getDefault(), "下载文件成功,totalCount=%d curPos=%d path=%s:", totalCount, curPos.get(), path));
                // Example: a successful file at index 1 of 3 reports onProgress(2, 3, 100). A
                // failed file reports no final progress.
                notifyProgress(curPos.addAndGet(1), totalCount, 100);
            } catch (Throwable e) {
                try {
                    if (saveFile.isFile() && saveFile.exists()) {
                        boolean deleted = saveFile.delete();
                        Dbug.d(TAG, "下载失败，文件已存在，删除: " + deleted + " path：" + saveFile.getAbsolutePath());
                    }
                } catch (Throwable t) {
                    Dbug.w(TAG, "删除下载失败的文件异常: " + t);
                }
                Dbug.d(TAG, String.format(Locale.getDefault(), "下载文件失败,totalCount=%d curPos=%d path=%s:", totalCount, curPos.get(), path) + "\n" + e);
            }
        }
        // Example: 3 files with one failure give onComplete(false, two files). An empty list gives
        // onComplete(true, empty list).
        boolean isAllSuccess = okList.size() == totalCount;
        Dbug.d(TAG, String.format(Locale.getDefault(), "下载文件完成,totalCount=%d okList=%d isAllSuccess=%s:", totalCount, okList.size(), isAllSuccess));
        notifyComplete(isAllSuccess, okList);
    }


    /**
     * Reads the callback once. After stop or reset nothing is posted, and a post already queued
     * still reaches the callback it read.
     */
    private void notifyProgress(int curPos, int totalCount, int progress) {
        OnDownloadCallback oc = onDownloadCallback;
        if (oc == null) {
            return;
        }
        HandlerUtil.post(() -> {
            if (oc != null) {
                oc.onProgress(curPos, totalCount, progress);
            }
        });
    }

    private synchronized void notifyComplete(boolean isAllSuccess, List<FileInfo> okList) {
        OnDownloadCallback oc = onDownloadCallback;
        // A worker that a newer startDownload replaced reports nothing to the new callback.
        if (oc == null || downloadThread != Thread.currentThread()) {
            return;
        }
        // Clears the callback so this run cannot report again; the list stays for a later
        // startDownload. oc was captured above, so completion is still delivered.
        reset();
        HandlerUtil.post(() -> {
            if (oc != null) {
                oc.onComplete(isAllSuccess, okList);
            }
        });
    }

}
