/* Stand-in for the Jieli RCSP SDK (com.jieli.bluetooth): only the members this app calls. */
package com.jieli.bluetooth;

import com.jieli.bluetooth.bean.base.VoiceMode;
import com.jieli.bluetooth.bean.device.eq.EqInfo;
import com.jieli.bluetooth.bean.response.ADVInfoResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The one earbud pair the stand-in SDK talks to. Tests set fields on {@link #current} before
 * connecting, or replace it with a new instance to start from the defaults.
 */
public class StandInEarbuds {
    public static StandInEarbuds current = new StandInEarbuds();

    public String name = "JL Earbuds";
    /** Classic (EDR) and BLE addresses; connectDevice only reaches a device with one of these. */
    public String edrAddr = "10:20:30:40:50:60";
    public String bleAddr = "10:20:30:40:50:61";
    public int leftBattery = 80;
    public int rightBattery = 80;
    public int caseBattery = 60;
    public boolean leftCharging;
    public boolean rightCharging;
    public boolean caseCharging;
    public boolean twsConnected = true;
    public boolean supportAnc = true;
    public int voiceMode = 0;
    public List<VoiceMode> voiceModes = defaultVoiceModes();
    public EqInfo eq = new EqInfo(0, new byte[10]);
    public List<ADVInfoResponse.KeySettings> keySettings = defaultKeySettings();
    public int workModel = 1;
    public boolean advBroadcast = true;
    public String versionName = "V_0.1.0.0";
    /** Version the next flashed firmware brings; null keeps versionName. */
    public String updateVersionName = "V_0.1.0.1";
    /** Bytes of the last firmware file flashed through the OTA stand-in. */
    public byte[] firmware;
    public boolean supportDoubleBackup = true;
    /** 1: SPP link must switch to BLE for OTA, 2: BLE link must switch to SPP. */
    public int singleBackupOtaWay = 0;

    // link state, kept by the stand-in controller
    public boolean connected;

    private static List<VoiceMode> defaultVoiceModes() {
        List<VoiceMode> list = new ArrayList<>();
        for (int mode = 0; mode < 3; mode++) {
            VoiceMode voiceMode = new VoiceMode();
            voiceMode.setMode(mode);
            int max = mode == 0 ? 0 : 16384;
            voiceMode.setLeftMax(max);
            voiceMode.setRightMax(max);
            voiceMode.setLeftCurVal(max);
            voiceMode.setRightCurVal(max);
            list.add(voiceMode);
        }
        return list;
    }

    private static List<ADVInfoResponse.KeySettings> defaultKeySettings() {
        // keyNum 1 left, 2 right; action 1 single, 2 double, 3 triple, 4 long press
        int[][] functions = {{5, 3, 2, 255}, {5, 4, 2, 255}};
        List<ADVInfoResponse.KeySettings> list = new ArrayList<>();
        for (int key = 1; key <= 2; key++) {
            for (int action = 1; action <= 4; action++) {
                ADVInfoResponse.KeySettings settings = new ADVInfoResponse.KeySettings();
                settings.setKeyNum(key);
                settings.setAction(action);
                settings.setFunction(functions[key - 1][action - 1]);
                list.add(settings);
            }
        }
        return list;
    }
}
