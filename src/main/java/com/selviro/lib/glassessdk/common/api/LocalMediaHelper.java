/*
 * Keeps a path-keyed cache of local photo, video and audio files in the folders of the current
 * device, and serves add, delete and list requests for it. Each request becomes a message to one
 * background handler thread, so requests are handled one at a time in queue order. Before each
 * request, checkFolder rebuilds the cache from disk if needed. Results go either to a per-call
 * callback or to the shared LiveData observers. It also starts MediaDownloadTask jobs, one
 * download job and one album-save job at a time, and a new start replaces the running job of the
 * same kind.
 */
package com.selviro.lib.glassessdk.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.selviro.lib.glassessdk.common.AppContextProvider;
import com.selviro.lib.glassessdk.common.callback.OnDownloadCallback;
import com.selviro.lib.glassessdk.common.data.FileInfo;
import com.selviro.lib.glassessdk.common.data.FileType;
import com.selviro.lib.glassessdk.common.data.SyncEvent;
import com.selviro.lib.glassessdk.common.util.FilePath;
import com.selviro.lib.glassessdk.common.util.unpeeklivedata.MutableResult;
import com.selviro.lib.glassessdk.jl.util.HandlerUtil;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class LocalMediaHelper {
    private MediaDownloadTask mDownloadDeviceFilesTask;
    private MediaDownloadTask mSaveToSysAlbumTask;

    private Context mContext = null;

    /**
     * Keyed by absolute file path, so the same file on disk has at most one entry.
     */
    private final ConcurrentHashMap<String, FileInfo> mCache = new ConcurrentHashMap<>();
    /**
     * Null values are allowed because reset publishes a null event to observers.
     */
    private final MutableResult<SyncEvent> mLiveData = new MutableResult.Builder<SyncEvent>()
            .setAllowNullValue(true).create();
    /**
     * False only until the first checkFolder, which forces one disk scan even when the cache is
     * not empty.
     */
    private final AtomicBoolean isChecked = new AtomicBoolean(false);
    private HandlerThread mHandlerThread = null;
    private Handler mHandler = null;

    /**
     * The holder class creates the instance on first call, with the application context, and
     * starts the handler thread.
     */
    public static LocalMediaHelper getInstance() {
        return Singleton.INSTANCE;
    }

    private LocalMediaHelper(Context context) {
        mContext = context;
        mHandlerThread = new HandlerThread("SyncMediaHandlerThread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper(), taskCallback);
    }

    private String mDeviceId = "";

    /**
     * The device id picks the folders used by getFolder. Clearing the cache makes the next request
     * rescan the new device's folders.
     */
    public synchronized void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
        reset();
    }

    /**
     * Only LiveData observers get the null event; no per-call callback is involved.
     */
    public synchronized void reset() {
        mCache.clear();
        notifyDataChange(null, null, true);
    }


    public synchronized void clearAll() {
        reset();
        stopDownloadDeviceFiles();
        stopSaveToSysAlbum();
    }

    /**
     * Drops the task reference after stopping, so a later start builds a new task.
     */
    public synchronized void stopDownloadDeviceFiles() {
        if (mDownloadDeviceFilesTask != null) {
            mDownloadDeviceFilesTask.stopDownload();
            mDownloadDeviceFilesTask = null;
        }
    }

    public synchronized void stopSaveToSysAlbum() {
        if (mSaveToSysAlbumTask != null) {
            mSaveToSysAlbumTask.stopDownload();
            mSaveToSysAlbumTask = null;
        }
    }

    /**
     * 下载文件
     *
     * @param downloadList   实际的文件下载对象列表
     * @param saveToSysAlbum 是否保存到系统相册
     * @param callback       回调
     */
    public synchronized void startDownloadDeviceFiles(List<FileInfo> downloadList, boolean saveToSysAlbum, OnDownloadCallback callback) {
        // The task gets mDeviceId as it is now, so the device it works for is fixed at start.
        stopDownloadDeviceFiles();
        // isDownload is true here: files are fetched into the local folder, and saveToSysAlbum
        // decides whether each one is then copied to the album.
        mDownloadDeviceFilesTask = new MediaDownloadTask(mDeviceId, downloadList, true, saveToSysAlbum);
        mDownloadDeviceFilesTask.startDownload(callback);
    }


    /**
     * 保存文件到系统相册
     *
     * @param downloadList 实际的文件下载对象列表
     * @param callback     回调
     */
    public synchronized void startSaveToSysAlbum(List<FileInfo> downloadList, OnDownloadCallback callback) {
        stopSaveToSysAlbum();
        // isDownload is false here: each request URL is treated as a local file path, and the file
        // is only copied to the system album.
        mSaveToSysAlbumTask = new MediaDownloadTask(mDeviceId, downloadList, false, true);
        mSaveToSysAlbumTask.startDownload(callback);
    }


    /**
     * Runs on SyncMediaHandlerThread. Every cache change and rescan started by a message happens
     * here, one message after another.
     */
    private final Handler.Callback taskCallback = (Message msg) -> {
        int what = msg.what;
        OptData optData = (OptData) msg.obj;
        switch (what) {
            case OptData.OPT_TYPE_ADD:
                // The rescan may cache the new file itself; it stays new unless it was cached before.
                boolean known = TextUtils.isEmpty(optData.path) || mCache.containsKey(optData.path);
                checkFolder();
                if (!known) mCache.remove(optData.path);
                handleAddMedia(optData.fileType, optData.path, optData.callback, optData.notifyObs);
                break;
            case OptData.OPT_TYPE_DELETE:
                checkFolder();
                handleDeleteMedia(optData.fileType, optData.fileInfos, optData.callback, optData.notifyObs);
                break;
            case OptData.OPT_TYPE_GET:
                checkFolder();
                handleGetMediaFiles(optData.fileType, optData.callback, optData.notifyObs);
                break;
        }
        return true;
    };

    /**
     * The obs variants report only to the LiveData observers, with no per-call callback.
     */
    public void obsAddMediaFile(FileType fileType, String path) {
        Message message = mHandler.obtainMessage();
        message.what = OptData.OPT_TYPE_ADD;
        message.obj = OptData.ADD(fileType, path, null, true);
        message.sendToTarget();
    }

    /**
     * The call variants report only to the given callback, without notifying the LiveData
     * observers.
     */
    public void callAddMediaFile(FileType fileType, String path, Observer<SyncEvent> callback) {
        Message message = mHandler.obtainMessage();
        message.what = OptData.OPT_TYPE_ADD;
        message.obj = OptData.ADD(fileType, path, callback, false);
        message.sendToTarget();
    }

    public void obsDeleteMediaFile(FileType fileType, List<FileInfo> fileInfos) {
        Message message = mHandler.obtainMessage();
        message.what = OptData.OPT_TYPE_DELETE;
        message.obj = OptData.DELETE(fileType, fileInfos, null, true);
        message.sendToTarget();
    }

    public void callDeleteMediaFile(FileType fileType, List<FileInfo> fileInfos, Observer<SyncEvent> callback) {
        Message message = mHandler.obtainMessage();
        message.what = OptData.OPT_TYPE_DELETE;
        message.obj = OptData.DELETE(fileType, fileInfos, callback, false);
        message.sendToTarget();
    }

    public void obsGetMediaFiles(final FileType fileType) {
        Message message = mHandler.obtainMessage();
        message.what = OptData.OPT_TYPE_GET;
        message.obj = OptData.GET(fileType, null, true);
        message.sendToTarget();
    }

    public void callGetMediaFiles(final FileType fileType, Observer<SyncEvent> callback) {
        Message message = mHandler.obtainMessage();
        message.what = OptData.OPT_TYPE_GET;
        message.obj = OptData.GET(fileType, callback, false);
        message.sendToTarget();
    }

    public void cancelObs(Observer<SyncEvent> liveDataProxy) {
        mLiveData.removeObserver(liveDataProxy);
    }

    /**
     * 注册监听数据变化
     *
     * @param fileType  文件类型
     * @param obsCareAbout 关注的事件
     */
    public void obsMediaFilesChange(final FileType fileType, LifecycleOwner binding, Observer<SyncEvent> obsCareAbout) {
        // Without a LifecycleOwner the observer stays registered until cancelObs. The GET queued
        // afterwards delivers a changed event to all registered observers, not only the new one.
        if (binding == null) {
            mLiveData.observeForever(obsCareAbout);
        } else {
            mLiveData.observe(binding, obsCareAbout);
        }
        obsGetMediaFiles(fileType);
    }

    /**
     * The callback is always posted through HandlerUtil. LiveData uses setValue on the main thread
     * and postValue elsewhere, so calls from the handler thread take the postValue path.
     */
    private void notifyDataChange(SyncEvent data, Observer<SyncEvent> callback, boolean notify) {
        if (callback != null) {
            HandlerUtil.post(() -> {
                callback.onChanged(data);
            });
        }
        if (notify) {
            if (isMainThread()) {
                mLiveData.setValue(data);
            } else {
                mLiveData.postValue(data);
            }
        }
    }

    boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 添加文件到本地缓存
     */
    private void handleAddMedia(FileType fileType, String path, Observer<SyncEvent> callback, boolean notifyObs) {
        // The event data stays null unless a file is actually added. For example, a path that is
        // already cached, or that names a directory, yields an added event with null data.
        SyncEvent event = SyncEvent.added(fileType, null);
        if (TextUtils.isEmpty(path)) {
            notifyDataChange(event, callback, notifyObs);
            return;
        }
        File newFile = new File(path);
        boolean isValid = newFile.exists() && newFile.isFile();
        if (isValid) {
            if (mCache.containsKey(path)) {
                notifyDataChange(event, callback, notifyObs);
                return;
            }
            FileInfo fileInfo = FileInfo.fromFile(fileType, newFile);
            // putIfAbsent, unlike put, leaves in place any entry stored under this path since the
            // containsKey check.
            mCache.putIfAbsent(path, fileInfo);
            event.setData(Collections.singletonList(fileInfo));
            notifyDataChange(event, callback, notifyObs);
        } else {
            notifyDataChange(event, callback, notifyObs);
        }
    }

    /**
     * The event carries the whole input list, including entries skipped for an empty path.
     */
    private void handleDeleteMedia(final FileType fileType, List<FileInfo> fileInfos, Observer<SyncEvent> callback, boolean notifyObs) {
        SyncEvent event = SyncEvent.deleted(fileType, null);
        if (fileInfos == null || fileInfos.isEmpty()) {
            notifyDataChange(event, callback, notifyObs);
            return;
        }
        for (FileInfo fileInfo : fileInfos) {
            String path = fileInfo.getPath();
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            // The cache entry is removed even when the file is no longer on disk.
            mCache.remove(path);
            File file = new File(path);
            if (file.isFile() && file.exists()) {
                file.delete();
            }
        }
        event.setData(fileInfos);
        notifyDataChange(event, callback, notifyObs);
    }

    private void handleGetMediaFiles(final FileType fileType, Observer<SyncEvent> callback, boolean notifyObs) {
        // Lists only what is cached. The checkFolder run just before decides whether this reflects
        // a fresh disk scan.
        List<FileInfo> dataList = filterMediaFiles(fileType);
        SyncEvent event = SyncEvent.changed(fileType, dataList);
        notifyDataChange(event, callback, notifyObs);
    }

    /**
     * 过滤媒体文件
     */
    private List<FileInfo> filterMediaFiles(final FileType fileType) {
        // The cached values are passed to FileType.deepCopyByType with the requested type. An
        // empty result becomes a new mutable list.
        List<FileInfo> ret = Optional.ofNullable(mCache)
                .map(ConcurrentHashMap::values)
                .map(collection -> FileType.deepCopyByType(collection, fileType))
                .orElse(Collections.emptyList());
        if (ret.isEmpty()) {
            return new ArrayList<>();
        }
        // Sorting a new ArrayList leaves the collection returned by deepCopyByType unchanged.
        List<FileInfo> sortedList = new ArrayList<>(ret);
        // Newest first: descending by createTime text; files without a createTime come after
        // those with one, descending by name. The comparison is textual, so "9" ranks above "10";
        // the order is chronological only for fixed-width time strings.
        sortedList.sort((a, b) ->
        {
            String timeA = a.getCreateTime();
            String timeB = b.getCreateTime();
            String nameA = a.getName();
            String nameB = b.getName();
            if (timeA != null && timeB != null) {
                return timeB.compareTo(timeA);
            } else if (timeA != null || timeB != null) {
                return timeA != null ? -1 : 1;
            } else if (nameA != null && nameB != null) {
                return nameB.compareTo(nameA);
            } else {
                // When both names are null the comparator returns 0. List.sort is stable, so those
                // entries keep their cache iteration order.
                return nameA != null ? -1 : (nameB != null ? 1 : 0);
            }
        });
        return sortedList;
    }

    private synchronized void checkFolder() {
        // Rescans from disk when the cache is empty, or on the first call after startup. Otherwise
        // the cache changes only through add and delete. Synchronized as setDeviceId is, so a new
        // device's reset never lands in the middle of a scan.
        if (mCache.isEmpty() || isChecked.compareAndSet(false, true)) {
            // Clearing before refilling drops entries for files that have left the folders.
            mCache.clear();
            // Only these three types are scanned. A type outside this list is never found by a
            // rescan.
            for (FileType fileType : List.of(FileType.PHOTO, FileType.VIDEO, FileType.AUDIO)) {
                String folderPath = getFolder(mContext, fileType);
                File targetFolder = null;
                if (folderPath != null) {
                    targetFolder = new File(folderPath);
                }
                if (targetFolder == null || !targetFolder.exists()) {
                    continue;
                }
                // listFiles returns null when the path is not a directory or cannot be read. Such
                // a folder is skipped, as is an empty one.
                File[] files = targetFolder.listFiles();
                if (files == null || files.length < 1) {
                    continue;
                }
                for (File file : files) {
                    // Every entry of the folder is cached, including subdirectories, and each
                    // keeps the type of the folder it was found in.
                    FileInfo fileInfo = FileInfo.fromFile(fileType, file);
                    mCache.put(fileInfo.getPath(), fileInfo);
                }
            }
        }
    }

    /**
     * Uses the current mDeviceId. The parameter hides the field of the same name.
     */
    public String getFolder(Context mContext, FileType fileType) {
        return FilePath.getMediaFolder(mContext, mDeviceId, fileType);
    }

    private static class Singleton {
        private static final LocalMediaHelper INSTANCE = new LocalMediaHelper(AppContextProvider.getAppContext());
    }

    /**
     * Message payload. ADD fills path, DELETE fills fileInfos, and GET leaves both null.
     */
    private static class OptData implements Serializable {
        final static int OPT_TYPE_ADD = 0x01;
        final static int OPT_TYPE_DELETE = 0x02;
        final static int OPT_TYPE_GET = 0x03;
        FileType fileType;
        String path;
        List<FileInfo> fileInfos;
        Observer<SyncEvent> callback;
        boolean notifyObs;

        OptData(FileType ft, String path, List<FileInfo> fileinfos, Observer<SyncEvent> callback, boolean notifyObs) {
            this.fileType = ft;
            this.path = path;
            this.fileInfos = fileinfos;
            this.callback = callback;
            this.notifyObs = notifyObs;
        }

        static OptData ADD(FileType ft, String path, Observer<SyncEvent> callback, boolean notifyObs) {
            return new OptData(ft, path, null, callback, notifyObs);
        }

        static OptData DELETE(FileType ft, List<FileInfo> fileinfos, Observer<SyncEvent> callback, boolean notifyObs) {
            return new OptData(ft, null, fileinfos, callback, notifyObs);
        }

        static OptData GET(FileType ft, Observer<SyncEvent> callback, boolean notifyObs) {
            return new OptData(ft, null, null, callback, notifyObs);
        }

    }

}
