/* Stand-in for the Bluetrum SDK (com.bluetrum): only the members this app calls. */
package com.bluetrum.devicemanager.models;

public class EarbudsBeacon extends DeviceBeacon {
    private final String btAddress;
    private final boolean connected;

    public EarbudsBeacon(byte[] data) {
        super(data);
        connected = (data[5] & 0x01) != 0;
        StringBuilder address = new StringBuilder();
        for (int i = 6; i < 12; i++) {
            if (i > 6) {
                address.append(':');
            }
            address.append(String.format("%02X", data[i] & 0xFF));
        }
        btAddress = address.toString();
    }

    /** Classic address of the earbuds. */
    public String getBtAddress() {
        return btAddress;
    }

    /** Whether the earbuds have a classic link up (to any phone). */
    public boolean isConnected() {
        return connected;
    }
}
