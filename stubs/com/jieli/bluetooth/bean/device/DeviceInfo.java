/* Stand-in for the Jieli RCSP SDK (com.jieli.bluetooth): only the members this app calls. */
package com.jieli.bluetooth.bean.device;

import com.jieli.bluetooth.StandInEarbuds;
import com.jieli.bluetooth.bean.base.VoiceMode;

import java.util.ArrayList;
import java.util.List;

/** Snapshot of the earbuds' device info. */
public class DeviceInfo {
    private final boolean supportAnc;
    private final VoiceMode currentVoiceMode;
    private final List<VoiceMode> voiceModeList;
    private final String versionName;
    private final boolean supportDoubleBackup;
    private final int singleBackupOtaWay;
    private final String edrAddr;
    private final String bleAddr;

    public DeviceInfo(StandInEarbuds earbuds) {
        supportAnc = earbuds.supportAnc;
        voiceModeList = new ArrayList<>(earbuds.voiceModes);
        currentVoiceMode = findVoiceMode(earbuds);
        versionName = earbuds.versionName;
        supportDoubleBackup = earbuds.supportDoubleBackup;
        singleBackupOtaWay = earbuds.singleBackupOtaWay;
        edrAddr = earbuds.edrAddr;
        bleAddr = earbuds.bleAddr;
    }

    /** The list entry for the earbuds' current mode, or a bare one if the list lacks it. */
    public static VoiceMode findVoiceMode(StandInEarbuds earbuds) {
        for (VoiceMode voiceMode : earbuds.voiceModes) {
            if (voiceMode.getMode() == earbuds.voiceMode) {
                return voiceMode;
            }
        }
        VoiceMode voiceMode = new VoiceMode();
        voiceMode.setMode(earbuds.voiceMode);
        return voiceMode;
    }

    public boolean isSupportAnc() {
        return supportAnc;
    }

    public VoiceMode getCurrentVoiceMode() {
        return currentVoiceMode;
    }

    public List<VoiceMode> getVoiceModeList() {
        return voiceModeList;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isSupportDoubleBackup() {
        return supportDoubleBackup;
    }

    public int getSingleBackupOtaWay() {
        return singleBackupOtaWay;
    }

    public String getEdrAddr() {
        return edrAddr;
    }

    public String getBleAddr() {
        return bleAddr;
    }
}
