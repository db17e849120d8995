package com.selviro.lib.glassessdk.jl.task;

import android.content.Context;

import com.jieli.lib.dv.control.command.cmd.KeepAliveCmd;
import com.selviro.lib.glassessdk.common.util.Dbug;
import com.selviro.lib.glassessdk.jl.device.ClientManager;
import com.selviro.lib.glassessdk.jl.util.HandlerUtil;

/**
 * Sends a keep-alive command to the device every period ms. Each device keep-alive reply resets
 * the count; after timeout periods without one the connection is reported as timed out.
 */
public final class HeartbeatTask extends Thread {
    private final String tag = getClass().getSimpleName();
    private volatile boolean isRunning = true;
    private volatile int period = 5000;
    private volatile int timeout = 6;
    private volatile int timeoutCount = 0;

    public HeartbeatTask(Context context) {
        super("HeartbeatTask");
    }

    /**
     * @param period  ms between keep-alives
     * @param timeout number of unanswered keep-alives that ends the connection
     */
    public void setPeriodAndTimeout(int period, int timeout) {
        this.period = period;
        this.timeout = timeout;
    }

    public void resetTimeoutCount() {
        timeoutCount = 0;
    }

    public void stopRunning() {
        isRunning = false;
        interrupt();
    }

    @Override
    public void run() {
        while (isRunning) {
            if (timeoutCount++ >= timeout) {
                Dbug.e(tag, "heartbeat timeout");
                HandlerUtil.post(() -> ClientManager.getInstance().notifyConnectStateChanged(ClientManager.DEVICE_STATE_HEARTBEAT_TIMEOUT));
                break;
            }
            ClientManager.getClient().send(new KeepAliveCmd(), code -> {
                if (code != 1) {
                    Dbug.e(tag, "Send keep alive failed");
                }
            });
            try {
                Thread.sleep(Math.max(period, 1));
            } catch (InterruptedException e) {
                break;
            }
        }
    }
}
