/*
 * Sends one delete request for the non-empty paths of the given files. It then waits for the
 * device to confirm each deletion through FILES_DELETE commands delivered by CommandBus, or for a
 * timeout posted on a handler. start() must be called to begin. Every ending (send failure, all
 * paths confirmed, timeout) goes through notifyComplete, which calls the subclass's onSuccess or
 * onFailure. Partial confirmation still counts as success and reports only the confirmed files.
 */
package com.selviro.lib.glassessdk.jl.device.cmd;

import android.text.TextUtils;

import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.selviro.lib.glassessdk.common.callback.Cancelable;
import com.selviro.lib.glassessdk.common.callback.OnResultCallback;
import com.selviro.lib.glassessdk.common.data.FileInfo;
import com.selviro.lib.glassessdk.common.util.Dbug;
import com.selviro.lib.glassessdk.jl.device.ClientManager;
import com.selviro.lib.glassessdk.jl.util.HandlerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

public abstract class CmdDeleteFile implements IObserver<CmdInfo>, OnResultCallback<List<FileInfo>>, Runnable, Cancelable {
    private static final String TAG = CmdDeleteFile.class.getSimpleName();

    private long timeout;
    private final List<String> deleteList = new ArrayList<>();
    private final List<FileInfo> fileList;
    private final List<String> paths;

    public CmdDeleteFile(List<FileInfo> fileList) {
        this.fileList = fileList;
        // Null or empty paths are dropped, so paths can be shorter than fileList.
        paths = fileList.stream().map(FileInfo::getPath).filter(path -> !TextUtils.isEmpty(path)).collect(Collectors.toList());
        // Five seconds plus one per file, e.g. 3 files give 8000 ms.
        timeout = 5000 + fileList.size() * 1000L;
    }

    public void start() {
        CommandBus.getInstance().register(this);
        // The timeout is scheduled before sending, so a request the device never answers still
        // ends.
        HandlerUtil.postDelayed(timeout, this);
        tryToDeleteFile();
    }

    private void tryToDeleteFile() {
        ClientManager.getClient().tryToDeleteFile(paths, code -> {
            // Any code other than 1 is a send failure; with nothing confirmed yet this ends in
            // onFailure.
            if (code != 1) {
                Dbug.e(TAG, "requestDeleteFiles---->Send failed");
                notifyComplete(new Exception("Send failed"));
            } else {
                Dbug.e(TAG, "requestDeleteFiles---->Send OK");
            }
        });
    }

    @Override
    public void cancel() {
        // Callable from outside to stop waiting without invoking either result callback.
        CommandBus.getInstance().unregister(this);
        HandlerUtil.removeCallbacks(this);
    }

    @Override
    public void onCommand(CmdInfo cmdInfo) {
        if (cmdInfo != null && TextUtils.equals(cmdInfo.getTopic(), "FILES_DELETE")) {
            Dbug.d(TAG, "TimeoutObserver监听到指令 " + cmdInfo);
            String path = cmdInfo.getParams().get("path");
            if (!TextUtils.isEmpty(path)) {
                // Confirmed paths are not deduplicated, so a repeated confirmation counts twice
                // toward the total.
                deleteList.add(path);
            }
            // The delete is complete once as many paths are confirmed as were sent.
            if (deleteList.size() == paths.size()) {
                notifyComplete(null);
            }
        }
    }

    @Override
    public void run() {
        Dbug.d(TAG, "超时----->");
        notifyComplete(new TimeoutException());
    }

    private void notifyComplete(Throwable e) {
        // Unregistering and removing the pending timer first stops later FILES_DELETE commands or
        // the timer from completing a second time.
        cancel();
        // Any confirmation turns an error into success, e.g. a timeout after 2 of 3 confirmations
        // reports those 2 files.
        boolean success = e == null || !deleteList.isEmpty();
        // This compares against fileList, not paths, so when some files had empty paths the
        // filtered list is reported instead.
        boolean deleteAll = success && deleteList.size() == fileList.size();
        if (success) {
            onSuccess(deleteAll ? fileList : fileList.stream().filter(fileInfo -> deleteList.contains(fileInfo.getPath())).collect(Collectors.toList()));
        } else {
            onFailure(e);
        }
    }
}
