/*
 * Sends custom RCSP commands to the device in use to query, open or close its WIFI, and hands the
 * reported state to the listeners waiting for it. Each send adds its listener to a shared map and
 * schedules a timeout on a main-thread handler. parse turns a matching reply into a state message
 * on that same handler. notifyWifiState then answers every pending listener with that state and
 * cancels its timeout. clear drops all pending listeners and queued messages.
 */
package com.selviro.yssound.other.sdk.jieli;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.jieli.bluetooth.bean.base.CommandBase;
import com.jieli.bluetooth.utils.CommandBuilder;
import com.selviro.yssound.other.sdk.SDKUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description: 眼镜 打开关闭WIFI
 */
public class GlassesWIFIControl {

    /**
     * First byte of a WIFI reply; parse ignores any response that does not start with it.
     */
    public static final byte CMD_WIFI_CONTROL = 0x0D;

    private static final int MSG_TIMEOUT = 0x01;
    private static final int MSG_WIFI_STATE = 0x02;
    /**
     * In milliseconds: a listener still pending 5000 ms after its send is answered with false.
     */
    private static final int TIMEOUT = 5000;

    /**
     * Used as a concurrent set of pending listeners; key and value are the same object, so a
     * listener registered twice is held once.
     */
    private final Map<WifiStateListener, WifiStateListener> wifiStateListeners = new ConcurrentHashMap<>();

    private static class SingletonHolder {
        private static final GlassesWIFIControl instance = new GlassesWIFIControl();
    }

    public static GlassesWIFIControl getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Bound to the main looper so listener callbacks run on the main thread, whichever thread
     * called parse or a send.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WIFI_STATE:
                    boolean state = (boolean) msg.obj;
                    GlassesWIFIControl.this.notifyWifiState(state);
                    break;

                case MSG_TIMEOUT:
                    WifiStateListener listener = (WifiStateListener) msg.obj;
                    onTimeout(listener);
                    break;
            }
        }
    };


    /**
     * Queries first; if the device reports connected, the listener gets true at once, otherwise
     * the same listener is passed to openWifi and answers on that reply or its timeout.
     */
    public void checkAndOpenWifi(final WifiStateListener listener) {
        queryWifiState(isConnected -> {
            LogUtils.d("查询WIFI状态 queryWifiState", "isConnected:" + isConnected);
            if (isConnected) {
                if (listener != null) listener.onWifiState(true);
            } else {
                openWifi(listener);
            }
        });
    }

    /**
     * 查询WIFI状态
     */
    public void queryWifiState(WifiStateListener listener) {
        byte[] operator = new byte[]{};
        CommandBase command = CommandBuilder.buildCustomCmd(operator);
        sendCustomCmd(command, listener);
    }

    /**
     * 打开WIFI
     */
    public void openWifi(WifiStateListener listener) {
        byte[] operator = new byte[]{};
        CommandBase command = CommandBuilder.buildCustomCmd(operator);
        sendCustomCmd(command, listener);
    }

    /**
     * 关闭WIFI
     */
    public void closeWifi(WifiStateListener listener) {
        byte[] operator = new byte[]{};
        CommandBase command = CommandBuilder.buildCustomCmd(operator);
        sendCustomCmd(command, listener);
    }


    /**
     * With no device in use, the listener gets false at once and nothing is registered or sent.
     * The timeout message carries the listener as obj so notifyWifiState can cancel exactly that
     * listener's timeout.
     */
    private synchronized void sendCustomCmd(CommandBase command, WifiStateListener listener) {
        BluetoothDevice device = SDKUtils.getInstance().getRCSPController().getUsingDevice();
        if (device == null) {
            if (listener != null) listener.onWifiState(false);
            return;
        }
        if (listener != null) {
            wifiStateListeners.put(listener, listener);
            Message message = mHandler.obtainMessage(MSG_TIMEOUT, listener);
            mHandler.sendMessageDelayed(message, TIMEOUT);
        }
        // No callback is given here; the state arrives only later through parse.
        SDKUtils.getInstance().getRCSPController().sendRcspCommand(device, command, null);
    }

    public void parse(byte[] response) {
        if (response == null || response.length < 2) return;
        if (response[0] != CMD_WIFI_CONTROL) return;

        // Any second byte other than 1 counts as not connected, e.g. {0x0D, 0x01} gives true while
        // {0x0D, 0x00} or {0x0D, 0x02} gives false.
        boolean isConnected = response[1] == 1;

        mHandler.obtainMessage(MSG_WIFI_STATE, isConnected).sendToTarget();
        LogUtils.d("解析接收到的WIFI开关指令数据：", ConvertUtils.bytes2HexString(response));
    }


    public void clear() {
        // A null token removes every queued timeout and state message, so no listener is called
        // after clear.
        mHandler.removeCallbacksAndMessages(null);
        synchronized (this) {
            wifiStateListeners.clear();
        }
    }

    private void onTimeout(WifiStateListener listener) {
        LogUtils.d("", "onTimeout");
        if (listener != null) {
            synchronized (this) {
                // Removed before the callback so a late state reply does not also reach this
                // listener.
                wifiStateListeners.remove(listener);
            }
            listener.onWifiState(false);
        }
    }

    private synchronized void notifyWifiState(boolean isConnected) {
        if (wifiStateListeners.isEmpty()) return;
        LogUtils.d("通知WIFI开关状态", "notifyWifiState isConnected", isConnected);
        Iterator<Map.Entry<WifiStateListener, WifiStateListener>> iterator = wifiStateListeners.entrySet().iterator();
        while (iterator.hasNext()) {
            final WifiStateListener listener = iterator.next().getValue();
            // Each listener is taken out before it is called, so one reply answers it only once.
            iterator.remove();
            if (listener != null) {
                // Cancels the pending timeout so this listener is not also sent false later.
                mHandler.removeMessages(MSG_TIMEOUT, listener);
                listener.onWifiState(isConnected);
            }
        }
    }

    /**
     * WIFI状态监听器
     */
    public interface WifiStateListener {
        void onWifiState(boolean isConnected);
    }


}
