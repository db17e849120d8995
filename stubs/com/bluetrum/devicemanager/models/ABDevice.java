/* Stand-in for the Bluetrum SDK (com.bluetrum): only the members this app calls. */
package com.bluetrum.devicemanager.models;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.bluetrum.devicemanager.DeviceCommManager;
import com.bluetrum.devicemanager.StandInEarbuds;

/**
 * Link to one pair of earbuds, by BLE device or by classic address. The stand-in link reaches
 * {@link StandInEarbuds#current} when either address matches it; subclasses add the transport
 * details they need.
 */
public abstract class ABDevice implements DeviceCommManager.CommDelegate {
    protected final BluetoothDevice device;
    protected final String name;
    protected final String btAddress;
    private ConnectionStateCallback connectionStateCallback;
    private DataDelegate dataDelegate;
    private volatile boolean connected;

    /**
     * @param device    BLE device, or null when only the classic address is known
     * @param name      advertised name, may be null
     * @param btAddress classic address
     */
    protected ABDevice(BluetoothDevice device, String name, String btAddress) {
        this.device = device;
        this.name = name;
        this.btAddress = btAddress;
    }

    public String getName() {
        return name;
    }

    public String getBleAddress() {
        return device == null ? null : device.getAddress();
    }

    public void setConnectionStateCallback(ConnectionStateCallback callback) {
        connectionStateCallback = callback;
    }

    public void setDataDelegate(DataDelegate delegate) {
        dataDelegate = delegate;
    }

    /** Bonds the classic side through the host's Bluetooth. */
    public void createBond() {
        BluetoothAdapter.getDefaultAdapter().getRemoteDevice(btAddress).createBond();
    }

    public void connect() {
        StandInEarbuds earbuds = StandInEarbuds.current;
        boolean reachable = (device != null && device.getAddress().equals(earbuds.bleAddress))
                || (btAddress != null && btAddress.equals(earbuds.btAddress));
        ConnectionStateCallback callback = connectionStateCallback;
        if (!reachable) {
            if (callback != null) {
                callback.onDisconnected();
            }
            return;
        }
        connected = true;
        if (callback != null) {
            callback.onConnected(device != null ? device : BluetoothAdapter.getDefaultAdapter().getRemoteDevice(btAddress));
        }
    }

    /** Checks the earbuds are genuine; the answer comes through onReceiveAuthResult. */
    public void startAuth() {
        boolean valid = connected && StandInEarbuds.current.authValid;
        if (connectionStateCallback != null) {
            connectionStateCallback.onReceiveAuthResult(this, valid);
        }
    }

    /** Drops the link. */
    public void release() {
        if (!connected) {
            return;
        }
        connected = false;
        if (connectionStateCallback != null) {
            connectionStateCallback.onDisconnected();
        }
    }

    @Override
    public boolean sendRequestData(byte[] data) {
        if (!connected) {
            return false;
        }
        if (dataDelegate != null) {
            dataDelegate.onWriteData(data);
        }
        return true;
    }

    public interface ConnectionStateCallback {
        void onConnected(BluetoothDevice device);

        void onReceiveAuthResult(ABDevice device, boolean isValid);

        void onDisconnected();
    }

    public interface DataDelegate {
        void onReceiveData(byte[] data);

        void onWriteData(byte[] data);
    }
}
