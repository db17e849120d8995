/*
 * Singleton that, while started, sends a heartbeat HTTP POST to the device about every 10 seconds
 * through HandlerUtil. startCheck first stops any running loop, then posts loopTask. loopTask
 * schedules its next run before sending, so failed requests do not end the loop. stopCheck clears
 * the flag, removes the pending run and cancels the last request. ClientConnector starts this on
 * connect and stops it in close.
 */
package com.selviro.lib.glassessdk.common.api;

import com.selviro.lib.glassessdk.common.callback.Cancelable;
import com.selviro.lib.glassessdk.common.callback.OnResultCallback;
import com.selviro.lib.glassessdk.common.http.HttpManager;
import com.selviro.lib.glassessdk.common.util.Dbug;
import com.selviro.lib.glassessdk.jl.util.HandlerUtil;

public class HeartbeatHelper {
    private static final String TAG = HeartbeatHelper.class.getSimpleName();

    /**
     * Delay between heartbeats in milliseconds, which is 10 seconds.
     */
    private static final int HEARTBEAT_INTERVAL = 10000;
    private volatile Cancelable checkTask = null;
    private volatile boolean isStart = false;
    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            // Re-checked on every run, so a run that was already queued does nothing after
            // stopCheck.
            if (isStart) {
                HandlerUtil.postDelayed(HEARTBEAT_INTERVAL, loopTask);
                check();
            }
        }
    };

    public static HeartbeatHelper getInstance() {
        return Singleton.INSTANCE;
    }

    private HeartbeatHelper() {
    }

    public void stopCheck() {
        Dbug.d(TAG, "stopCheck");
        isStart = false;
        HandlerUtil.removeCallbacks(loopTask);
        if (checkTask != null) {
            checkTask.cancel();
            checkTask = null;
        }
    }

    public synchronized void startCheck() {
        Dbug.d(TAG, "startCheck");
        // Stopping first keeps repeated startCheck calls from running two loops at once.
        stopCheck();
        isStart = true;
        HandlerUtil.post(loopTask);
    }

    private void check() {
        String postData = "{\"interval\":\"10\"}";
        // Read on every tick, so a server IP stored after connecting is used from then on.
        String url = ClientConnector.getInstance().getCurDeviceConfig().getHeartbeatHttpUrl();
        // Holds only the latest request, which is the one stopCheck cancels.
        checkTask = HttpManager.httpPost(url, postData, new OnResultCallback<String>() {
            @Override
            public void onFailure(Throwable ex) {
                //失败会一直发送
                Dbug.e(TAG, "onFailure: " + ex);
            }

            @Override
            public void onSuccess(String result) {
                Dbug.d(TAG, "onSuccess: " + result);
            }
        });
    }

    private static class Singleton {
        private final static HeartbeatHelper INSTANCE = new HeartbeatHelper();
    }

}
