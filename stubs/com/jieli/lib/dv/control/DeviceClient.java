/* Stand-in for the Jieli DV control SDK (the glasses): only the members this app calls. */
package com.jieli.lib.dv.control;

import android.content.Context;

import com.jieli.lib.dv.control.connect.listener.OnConnectStateListener;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.lib.dv.control.receiver.listener.OnNotifyListener;
import com.jieli.lib.dv.control.utils.Constants;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The command channel to the glasses. The stand-in opens no socket: it keeps the connection state,
 * reports it to the state listeners, and answers each command 1 (sent) while connected, -1 otherwise.
 */
public class DeviceClient {
    private final Set<OnNotifyListener> notifyListeners = new CopyOnWriteArraySet<>();
    private final Set<OnConnectStateListener> stateListeners = new CopyOnWriteArraySet<>();
    private volatile String address;
    private volatile boolean connected;

    public DeviceClient(Context context, int type) {
    }

    public void registerNotifyListener(OnNotifyListener listener) {
        notifyListeners.add(listener);
    }

    public void unregisterNotifyListener(OnNotifyListener listener) {
        notifyListeners.remove(listener);
    }

    public void registerConnectStateListener(OnConnectStateListener listener) {
        stateListeners.add(listener);
    }

    public void unregisterConnectStateListener(OnConnectStateListener listener) {
        stateListeners.remove(listener);
    }

    /**
     * Connects to nothing: any ip and port mark the client connected at once, and state listeners
     * hear STATE_CONNECTED on the calling thread. A real device client reaches the glasses over
     * the network and can fail to connect.
     */
    public void create(String ip, int port) {
        address = ip;
        connected = true;
        notifyState(Constants.STATE_CONNECTED);
    }

    public void close() {
        if (connected) {
            connected = false;
            notifyState(Constants.STATE_DISCONNECTED);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public String getAddress() {
        return address;
    }

    public void tryToAccessDevice(String version, SendResponse response) {
        answer(response);
    }

    public void send(CmdInfo cmd, SendResponse response) {
        answer(response);
    }

    public void tryToSetLanguage(String langCode, SendResponse response) {
        answer(response);
    }

    public void tryToDeleteFile(List<String> paths, SendResponse response) {
        answer(response);
    }

    public void tryToRequestVideoContentThumbnail(String path, int offset, int interval, int num, SendResponse response) {
        answer(response);
    }

    public void tryToRequestVideoCover(List<String> paths, SendResponse response) {
        answer(response);
    }

    private void answer(SendResponse response) {
        if (response != null) {
            response.onResponse(connected ? 1 : -1);
        }
    }

    private void notifyState(int state) {
        for (OnConnectStateListener listener : stateListeners) {
            listener.onStateChanged(state);
        }
    }
}
