/*
 * Singleton that plays the raw opening sound on a loop at the maximum music volume and puts the
 * user's volume back when stopped. play() first calls stop() to tear down any earlier player, then
 * init() builds a fresh MediaPlayer and, on Android O and later, requests transient audio focus.
 * After starting, it saves the current music volume and raises it to the maximum. stop() restores
 * that saved volume only while isPlay is set, releases the player and abandons the focus request.
 */
package com.selviro.yssound.other;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.blankj.utilcode.util.Utils;
import com.selviro.yssound.R;

public class MediaPlayUtils {
    MediaPlayer mMediaPlayer;
    AudioManager mAudioManager;
    private static MediaPlayUtils mediaPlayUtils;

    public static MediaPlayUtils getInstance() {
        if (mediaPlayUtils == null) {
            mediaPlayUtils = new MediaPlayUtils();
        }
        return mediaPlayUtils;
    }

    private void init() {
        mAudioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
        mMediaPlayer = MediaPlayer.create(Utils.getApp(),R.raw.opening);
        // 无限循环
        mMediaPlayer.setLooping(true);

        // Unlike mAudioManager, which init() reassigns on every call, this field is fetched only
        // once and is the one used for audio focus.
        if (audioManager == null) {
            audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioFocusRequest = new AudioFocusRequest
                    .Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                    .setWillPauseWhenDucked(true)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(mListener, mHandler)
                    .build();
            audioManager.requestAudioFocus(audioFocusRequest);
        }

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Completion releases the player through stop(), which also restores the saved
                // volume.
                stop();
            }
        });
    }

    AudioFocusRequest audioFocusRequest;
    AudioManager audioManager;
    boolean isPlay;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    AudioManager.OnAudioFocusChangeListener mListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

        }
    };


    /**
     * 开始播放🎵
     */
    public void play() {
        try {
            // A player still playing from an earlier play() is stopped and released first, and the
            // volume it saved is put back.
            stop();
            // Each play() builds a new player, because stop() has just released and nulled the old
            // one.
            init();
            mMediaPlayer.start();
            // Runs after start() so the volume saved is the one in effect just before playback;
            // for example, a volume of 5 with a maximum of 15 saves 5 and sets 15.
            setMaxVolume();
            // Set only if start and the volume change did not throw; an exception is printed and
            // isPlay keeps the false that stop() gave it.
            isPlay = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        try {
            if (mMediaPlayer != null) {
                // The volume is restored only when one was saved and playback was marked running;
                // because isPlay is cleared next, a second stop() leaves the volume alone.
                if (currentMediaVolume != -1 && isPlay) {
                    setVolume(currentMediaVolume);
                }
                isPlay = false;
                if (mMediaPlayer.isPlaying())
                    mMediaPlayer.stop();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (audioManager != null && audioFocusRequest != null) {
                    audioManager.abandonAudioFocusRequest(audioFocusRequest);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * -1 means no volume has been saved yet; after a restore the value stays, but isPlay being
     * false keeps it from being applied again.
     */
    int currentMediaVolume = -1;

    /**
     * 修改系统音量
     */
    private void setMaxVolume() {
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); //获取最大音乐音量
        currentMediaVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  //获取当前音乐音量
        setVolume(max);
    }

    /**
     * 设置音量
     */
    private void setVolume(int volume) {
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0); //设置当前音量，不显示系统音量条
    }
}
