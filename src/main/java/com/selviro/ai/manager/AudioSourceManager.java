package com.selviro.ai.manager;

import android.content.Context;
import android.media.AudioManager;

import com.selviro.ai.util.LogUtil;

/**
 * Routes read-aloud output to the headset or the loudspeaker, and the microphone to a Bluetooth
 * headset (SCO) while recording.
 */
public class AudioSourceManager {

    private static final String TAG = "AudioSourceManager";

    private AudioManager audioManager;

    private AudioSourceManager() {
    }

    public static AudioSourceManager getInstance() {
        return SingleTon.instance;
    }

    public void init(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    private AudioManager getAudioManager(Context context) {
        if (audioManager == null && context != null) {
            init(context);
        }
        return audioManager;
    }

    /**
     * Normal media routing: a connected headset plays, else the loudspeaker. Ignores the output
     * preference.
     */
    public void changeToHeadsetNoLimit(Context context) {
        AudioManager am = getAudioManager(context);
        if (am == null) return;
        am.setMode(AudioManager.MODE_NORMAL);
        am.setSpeakerphoneOn(false);
        TTSManager.getInstance().setVoiceCommunication(false);
    }

    /**
     * Loudspeaker even with a headset connected. Ignores the output preference.
     */
    public void changeToSpeakerNoLimit(Context context) {
        AudioManager am = getAudioManager(context);
        if (am == null) return;
        am.setMode(AudioManager.MODE_IN_COMMUNICATION);
        am.setSpeakerphoneOn(true);
        TTSManager.getInstance().setVoiceCommunication(true);
    }

    /**
     * Applies the output preference (0 follow system, 1 speaker, 2 earphone) when audio output
     * settings are enabled; otherwise follows the system.
     */
    public void autoSwitchOutput() {
        int preference = SettingsManager.getInstance().isEnableAudioOutputSettings()
                ? SettingsManager.getInstance().getBroadcastPreference() : 0;
        LogUtil.debug(TAG, "autoSwitchOutput " + preference);
        if (preference == 1) {
            changeToSpeakerNoLimit(null);
        } else {
            changeToHeadsetNoLimit(null);
        }
    }

    /**
     * Records from a Bluetooth headset's microphone when one can be used.
     */
    public void startSco() {
        if (audioManager == null || !audioManager.isBluetoothScoAvailableOffCall()) return;
        LogUtil.debug(TAG, "startSco");
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
    }

    public void stopSco() {
        if (audioManager == null || !audioManager.isBluetoothScoOn()) return;
        LogUtil.debug(TAG, "stopSco");
        audioManager.setBluetoothScoOn(false);
        audioManager.stopBluetoothSco();
    }

    private static final class SingleTon {
        private static final AudioSourceManager instance = new AudioSourceManager();
    }
}
