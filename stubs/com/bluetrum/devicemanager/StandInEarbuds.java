/* Stand-in for the Bluetrum SDK (com.bluetrum): only the members this app calls. */
package com.bluetrum.devicemanager;

import java.util.HashMap;
import java.util.Map;

/**
 * The one earbud pair the stand-in SDK talks to. Tests set fields on {@link #current} before
 * connecting, or replace it with a new instance to start from the defaults.
 */
public class StandInEarbuds {
    public static StandInEarbuds current = new StandInEarbuds();

    public String name = "AB Earbuds";
    /** ABDevice.connect reaches the earbuds through this BLE address or this classic address. */
    public String bleAddress = "20:30:40:50:60:71";
    public String btAddress = "20:30:40:50:60:70";
    /** Auth info (cid 8888 marks a genuine device) and whether startAuth passes. */
    public int cid = 8888;
    public int bid = 1;
    public int pid = 1;
    public String license = "";
    public boolean authValid = true;
    public int mtu = 512;
    public int leftPower = 80;
    public int rightPower = 80;
    public int casePower = 60;
    public boolean leftCharging;
    public boolean rightCharging;
    public boolean caseCharging;
    /** Packed as 0x00MMmmpp (V MM.mm.pp). */
    public int firmwareVersion = 0x010000;
    /** Version the next flashed firmware brings. */
    public int updateVersion = 0x010001;
    /** Bytes of the last firmware flashed through the OTA stand-in. */
    public byte[] firmware;
    public boolean otaAllowed = true;
    public byte eqMode = 0;
    public byte[] eqGains = new byte[10];
    /** Key 1/3/5/7: left single/double/triple/long press, 2/4/6/8 the same on the right. */
    public Map<Integer, Integer> keys = defaultKeys();
    public byte ancMode = 0;
    public byte workMode = 0;
    public boolean inEarDetect = true;
    public boolean twsConnected = true;
    /** Bit 3: ANC supported. */
    public int capacities = 0x08;
    public boolean dualDevice = false;

    private static Map<Integer, Integer> defaultKeys() {
        Map<Integer, Integer> keys = new HashMap<>();
        int[] functions = {7, 7, 3, 4, 2, 2, 9, 9};
        for (int key = 1; key <= 8; key++) {
            keys.put(key, functions[key - 1]);
        }
        return keys;
    }

    /** Factory reset: settings go back to the defaults, identity and battery stay. */
    void resetSettings() {
        StandInEarbuds defaults = new StandInEarbuds();
        eqMode = defaults.eqMode;
        eqGains = defaults.eqGains;
        keys = defaults.keys;
        ancMode = defaults.ancMode;
        workMode = defaults.workMode;
        inEarDetect = defaults.inEarDetect;
        dualDevice = defaults.dualDevice;
    }
}
