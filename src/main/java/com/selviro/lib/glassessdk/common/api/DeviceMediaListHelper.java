/*
 * Singleton that fetches the device's media file list over HTTP, caches it, and deletes files
 * either by HTTP POST or by a device command. Each request wraps the caller's callback in an
 * OnResultCallbackWrapper and returns that wrapper as the Cancelable, with the underlying HTTP or
 * command task attached. A fetched list replaces the cache, and callers get the result of
 * FileType.deepCopyByType for their type rather than the cache list. URLs are read from
 * ClientConnector's current DeviceConfig on every call. cancelAll, run from ClientConnector.close,
 * empties the cache.
 */
package com.selviro.lib.glassessdk.common.api;

import android.text.TextUtils;

import com.selviro.lib.glassessdk.common.callback.Cancelable;
import com.selviro.lib.glassessdk.common.callback.OnResultCallback;
import com.selviro.lib.glassessdk.common.callback.OnResultCallbackWrapper;
import com.selviro.lib.glassessdk.common.data.DeleteFileInfo;
import com.selviro.lib.glassessdk.common.data.FileInfo;
import com.selviro.lib.glassessdk.common.data.FileType;
import com.selviro.lib.glassessdk.common.http.HttpManager;
import com.selviro.lib.glassessdk.common.util.Dbug;
import com.selviro.lib.glassessdk.common.util.JsonUtil;
import com.selviro.lib.glassessdk.jl.device.cmd.CmdDeleteFile;
import com.selviro.lib.glassessdk.jl.util.json.JSonManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class DeviceMediaListHelper {
    private static final long TIMEOUT_MILLIS = 15 * 1000L;
    private static final String TAG = DeviceMediaListHelper.class.getSimpleName();
    /**
     * Written from HTTP callbacks and read by callers. Writes and typed reads also lock the list,
     * so a clear followed by addAll is never seen half done by another locked step.
     */
    private final List<FileInfo> cacheMediaList = new CopyOnWriteArrayList<>();
    private volatile boolean isRequesting = false;
    private Map<OnResultCallback, Object> callbackMap = new HashMap<>();

    public static DeviceMediaListHelper getInstance() {
        return Singleton.INSTANCE;
    }

    private DeviceMediaListHelper() {
    }

    public synchronized void cancelAll() {
        Dbug.d(TAG, "cancelAll------>");
        clearCacheMediaList();
        callbackMap.clear();
    }

    public Cancelable requestDeleteFiles(List<FileInfo> fileList, final OnResultCallback<List<FileInfo>> callback) {
        final OnResultCallbackWrapper<List<FileInfo>> wrapper = new OnResultCallbackWrapper<>(callback);

        // Files with an empty path are not sent to the device.
        final List<DeleteFileInfo> data = new ArrayList<>();
        for (FileInfo item : fileList) {
            String fileName = item.getPath();
            if (!TextUtils.isEmpty(fileName)) {
                data.add(new DeleteFileInfo(fileName));
            }
        }
        String postData = JsonUtil.toJson(data);

        // Fails at once without a network call when serialization gives null or an empty string.
        if (TextUtils.isEmpty(postData)) {
            wrapper.onFailure(new Exception("json error"));
            return wrapper;
        }

        Cancelable cancelable = HttpManager.httpPost(ClientConnector.getInstance().getCurDeviceConfig().getDeleteFileHttpUrl(), postData,
                new OnResultCallback<String>() {
                    // Paths the device confirmed as deleted; each request gets its own list.
                    private final List<String> deleteList = new ArrayList<>();

                    @Override
                    public void onFailure(Throwable ex) {
                        //删除失败
                        notifyComplete(ex);
                    }

                    @Override
                    public void onSuccess(String json) {
                        try {
                            List<DeleteFileInfo> result = JsonUtil.fromJsonToList(json, DeleteFileInfo.class);
                            for (DeleteFileInfo item : result) {
                                String path = item.getPath();
                                boolean isSuccess = item.isSuccess();
                                if (isSuccess && !TextUtils.isEmpty(path)) {
                                    deleteList.add(path);
                                }
                            }
                            notifyComplete(null);
                        } catch (Throwable ex) {
                            //删除失败
                            notifyComplete(ex);
                        }
                    }

                    private void notifyComplete(Throwable ex) {
                        // Any confirmed path counts as success, even if parsing later threw. If
                        // the reply parses but confirms nothing, ex is null, so the caller gets
                        // success with an empty list. Example: 3 files sent and 2 confirmed means
                        // the count differs, so only the 2 FileInfo entries whose path matches are
                        // returned.
                        boolean isSuccess = ex == null || !deleteList.isEmpty();
                        if (isSuccess) {
                            boolean bIsAllSuccess = deleteList.size() == fileList.size();
                            List<FileInfo> resultList = bIsAllSuccess ? fileList : fileList.stream().filter(fileInfo ->
                                    deleteList.contains(fileInfo.getPath())).collect(Collectors.toList());
                            wrapper.onSuccess(resultList);
                        } else {
                            wrapper.onFailure(ex);
                        }
                    }
                });

        return wrapper.setCancelable(cancelable);
    }

    public Cancelable requestDeleteFilesWithCmd(List<FileInfo> fileList, final OnResultCallback<List<FileInfo>> callback) {
        final OnResultCallbackWrapper<List<FileInfo>> wrapper = new OnResultCallbackWrapper<>(callback);

        // The command reports straight through the wrapper. The command object itself is the
        // Cancelable attached at the end.
        CmdDeleteFile cmd = new CmdDeleteFile(fileList) {
            @Override
            public void onFailure(Throwable throwable) {
                wrapper.onFailure(throwable);
            }

            @Override
            public void onSuccess(List<FileInfo> data) {
                wrapper.onSuccess(data);
            }
        };
        cmd.start();
        return wrapper.setCancelable(cmd);
    }

    public Cancelable requestMediaFiles(FileType type, boolean prioritizeCache, OnResultCallback<List<FileInfo>> onResultCallback) {
        return requestRemoteList(type, prioritizeCache, onResultCallback);
    }

    private Cancelable requestRemoteList(final FileType type, boolean cachePrioritize, final OnResultCallback<List<FileInfo>> onResultCallback) {
        final String url = ClientConnector.getInstance().getCurDeviceConfig().getFileListHttpUrl();
        Dbug.w(TAG, "开始请求下载文件列表--->cachePrioritize:" + cachePrioritize + "  type:" + type + "  url:" + url);

        final OnResultCallbackWrapper<List<FileInfo>> wrapper = new OnResultCallbackWrapper<>(onResultCallback);
        // The cache is used only when asked for and non-empty, otherwise the list is fetched. On a
        // cache hit the wrapper is completed before it is returned.
        if (cachePrioritize && hasCacheMediaList()) {
            wrapper.onSuccess(getCacheMediaList(type));
            return wrapper;
        }

        // An invalid URL fails without sending a request.
        if (!HttpManager.isUrlOk(url)) {
            wrapper.onFailure(new Exception("Fail to url error：" + url));
            return wrapper;
        }

        Cancelable cancelable = HttpManager.httpGet(url, new OnResultCallback<String>() {
            @Override
            public void onFailure(Throwable ex) {
                notifyFailure(ex);
            }

            @Override
            public void onSuccess(String data) {
                Dbug.w(TAG, "onSuccess 获取到下载列表内容 dataLength= " + (data == null ? 0 : data.length()) + " data= " + data);
                List<FileInfo> list = null;
                Throwable ex = null;
                try {
                    list = JSonManager.getInstance().parseJSonDataSync(data);
                } catch (Throwable throwable) {
                    ex = throwable;
                }

                // A null list or a parse exception both become failures. The caught exception is
                // reported when there is one.
                if (list != null) {
                    notifyResult(list);
                } else {
                    notifyFailure(ex == null ? new Exception("Fail to requestRemoteList list=null") : ex);
                }
            }

            private void notifyFailure(Throwable ex) {
                Dbug.w(TAG, "notifyFailure  ex= " + ex);
                wrapper.onFailure(ex);
            }

            private void notifyResult(List<FileInfo> list) {
                Dbug.w(TAG, "notifyResult  list size= " + (list == null ? 0 : list.size()));
                setCacheMediaList(list);
                // The caller receives the output of deepCopyByType for the requested type, not the
                // cache list itself.
                wrapper.onSuccess(setAndGetCacheMediaList(list, type));
            }
        });
        return wrapper.setCancelable(cancelable);
    }

    private boolean hasCacheMediaList() {
        return cacheMediaList != null && !cacheMediaList.isEmpty();
    }

    private void clearCacheMediaList() {
        synchronized (cacheMediaList) {
            cacheMediaList.clear();
        }
    }

    private void setCacheMediaList(List<FileInfo> list) {
        synchronized (cacheMediaList) {
            cacheMediaList.clear();
            // A null or empty list leaves the cache empty, so the next cache-first request goes to
            // the network.
            if (list != null && !list.isEmpty()) {
                cacheMediaList.addAll(list);
            }
        }
    }

    private List<FileInfo> setAndGetCacheMediaList(List<FileInfo> list, FileType type) {
        synchronized (cacheMediaList) {
            cacheMediaList.clear();
            if (list != null && !list.isEmpty()) {
                cacheMediaList.addAll(list);
            }
            return FileType.deepCopyByType(cacheMediaList, type);
        }
    }

    private List<FileInfo> getCacheMediaList(FileType type) {
        synchronized (cacheMediaList) {
            return FileType.deepCopyByType(cacheMediaList, type);
        }
    }

    /**
     * The holder class creates the instance on the first getInstance call, with thread safety from
     * class initialization.
     */
    private static class Singleton {
        private final static DeviceMediaListHelper INSTANCE = new DeviceMediaListHelper();
    }
}
