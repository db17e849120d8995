/*
 * Plays one of two bundled audio clips, picked by an int extra, behind a Start/Pause button, a
 * reset control and a circular progress view. The button's own text holds the play state: clicks
 * compare it with string resources to choose play or pause, and play and pause rewrite it. From
 * Android O, play requests transient audio focus and pause gives it back, and a loss of focus
 * pauses playback. A task that re-posts itself every second shows the remaining time and percent
 * until onDestroy releases the player.
 */
package com.selviro.yssound.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.github.ring.CircleProgress;
import com.selviro.yssound.R;
import com.selviro.yssound.aop.SingleClick;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.other.MyUtils;

public final class QhPsActivity extends AppActivity {

    public static final int TYPE_QH = 0;
    public static final int TYPE_PS = 1;


    CircleProgress progressView;
    Button btn_start;
    TextView tv_progress, tv_hint;

    /**
     * Focus callbacks are delivered through this main-looper handler; it adds no message handling
     * of its own.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    MediaPlayer mMediaPlayer;
    AudioManager mAudioManager;
    AudioFocusRequest audioFocusRequest;

    AudioManager.OnAudioFocusChangeListener mListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Regaining focus or being asked to duck does nothing, so playback stays paused after
            // a loss until the user presses Start again.
            switch (focusChange) {
                //重新获得焦点
                case AudioManager.AUDIOFOCUS_GAIN:
                    break;
                //永久丢失焦点，如被其他播放器抢占
                case AudioManager.AUDIOFOCUS_LOSS:
                    pause();
                    break;
                // 短暂丢失焦点，如来电
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    pause();
                    break;
                //暂时丢失焦点，会很快再次获得
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    break;
            }
        }
    };

    /**
     * Any type other than TYPE_QH gets the ps title, tips and clip, because every check in this
     * class only tests for TYPE_QH.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, QhPsActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qh_ps_activity;
    }

    @Override
    protected void initView() {
        progressView = findViewById(R.id.progress);
        btn_start = findViewById(R.id.btn_start);
        tv_progress = findViewById(R.id.tv_progress);
        tv_hint = findViewById(R.id.tv_hint);
        setOnClickListener(R.id.btn_start, R.id.tv_reset);
    }

    int type;

    @Override
    protected void initData() {
        // type must be read before initMediaPlay, which picks the raw clip from it.
        type = getInt("type");
        setTitle(type == TYPE_QH ? R.string.qh : R.string.ps);
        tv_hint.setText(type == TYPE_QH ? R.string.qh_tips : R.string.ps_tips);

        initMediaPlay();
    }

    private void initMediaPlay() {
        mAudioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);

        mMediaPlayer = MediaPlayer.create(Utils.getApp(), type == TYPE_QH ? R.raw.qh : R.raw.ps);
        mMediaPlayer.setLooping(false);
        // When the clip ends, reset rewinds it to zero and puts the Start label back.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(final MediaPlayer mediaPlayer) {
                reset();
            }
        });
        // The progress loop starts here once and keeps running while paused, so the display also
        // follows a reset.
        updateProgress();
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.btn_start == id) {
            clickStart();
        } else if (id == R.id.tv_reset) {
            reset();
        }
    }

    private void clickStart() {
        // If the label matches neither string, the click does nothing.
        if (btn_start.getText().toString().equals(getString(R.string.start))) {
            play();
        } else if (btn_start.getText().toString().equals(getString(R.string.pause))) {
            pause();
        }
    }


    private void play() {
        if (mMediaPlayer != null) {
            // Playback starts before focus is requested, and the request's result is not checked.
            if (!mMediaPlayer.isPlaying()) mMediaPlayer.start();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The request is built once and kept, so pause gives back the same object that was
                // requested.
                if (audioFocusRequest == null) {
                    audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                            .setAudioAttributes(
                                    new AudioAttributes.Builder()
                                            .setUsage(AudioAttributes.USAGE_MEDIA)
                                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)

                                            .build()
                            )
                            .setWillPauseWhenDucked(true)
                            .setAcceptsDelayedFocusGain(true)

                            .setOnAudioFocusChangeListener(mListener, mHandler)
                            .build();
                }
                mAudioManager.requestAudioFocus(audioFocusRequest);
            }
        }
        btn_start.setText(R.string.pause);
    }

    // 运行在UI 线程
    private void updateProgress() {
        postDelayed(() -> {
            if (mMediaPlayer != null) {
                // Example: at 30000 ms of a 120000 ms clip, 90000 ms is passed to ms2TimeStr and
                // the ring shows 25; the float cast stops integer division from giving 0.
                int progress = mMediaPlayer.getCurrentPosition();
                int total = mMediaPlayer.getDuration();


                tv_progress.setText(MyUtils.ms2TimeStr(total - progress, 2));
                progressView.setProgress(Math.round((float) progress / total * 100));
                // Re-posting only inside the null check ends the loop once stop has cleared the
                // player.
                updateProgress();
            }
        }, 1000);
    }


    private void pause() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) mMediaPlayer.pause();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Focus is given back only if play built a request, which happens only from
                // Android O.
                if (mAudioManager != null && audioFocusRequest != null) {
                    mAudioManager.abandonAudioFocusRequest(audioFocusRequest);
                }
            }
        }
        // The label is reset even when there is no player.
        btn_start.setText(R.string.start);
    }


    private void reset() {
        try {
            if (mMediaPlayer != null) {
                // Rewinding first and then pausing leaves the clip at zero with the Start label
                // shown.
                mMediaPlayer.seekTo(0);
                pause();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stop() {
        try {
            if (mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) mMediaPlayer.stop();
                mMediaPlayer.release();
                // Clearing the field makes the progress loop and any later pause or reset skip the
                // player.
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pause runs first because it only gives back audio focus while the player still exists;
        // stop then releases it.
        pause();
        stop();
    }
}
