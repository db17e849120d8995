/*
 * Wraps a system VideoView with a title bar, a play/pause button, a time label and a seek bar, and
 * passes user actions and playback events to an optional OnPlayListener. The view is itself the
 * Runnable it posts. start() posts it, and run() refreshes the seek bar and time text, then
 * re-posts itself every REFRESH_TIME ms while the video plays. pause(), completion, ON_DESTROY and
 * detaching all remove it. The seek bar's max becomes the duration once the video is prepared, so
 * its progress is in milliseconds. A lifecycle owner given to setLifecycleOwner pauses playback on
 * ON_PAUSE, resumes it on ON_RESUME only if that pause interrupted it, and releases it on
 * ON_DESTROY.
 */
package com.selviro.yssound.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.selviro.yssound.R;

import java.util.Locale;

/**
 * desc   : 视频播放控件（ijkplayer 不可用，基于系统 VideoView/MediaPlayer）
 */
public final class IjkPlayerView extends FrameLayout
        implements LifecycleEventObserver, SeekBar.OnSeekBarChangeListener, View.OnClickListener, Runnable {

    /** 进度刷新间隔 */
    private static final int REFRESH_TIME = 1000;

    private final VideoView mVideoView;
    private final View mTopLayout;
    private final View mBottomLayout;
    private final TextView mTitleView;
    private final ImageView mControlView;
    private final TextView mTimeView;
    private final SeekBar mProgressView;

    private OnPlayListener mListener;
    private boolean mGestureEnabled = true;
    /** 手势拖动进度的起点 */
    private float mDownX;
    /**
     * Playback position in ms at ACTION_DOWN. Drag offsets are added to this fixed start, not to
     * the moving current position, so each finger position maps to one seek target.
     */
    private int mDownProgress;
    /**
     * Set once a move passes the drag threshold, so that ACTION_UP does not also toggle the
     * control bars.
     */
    private boolean mDragging;
    /** 进入后台前是否在播放 */
    private boolean mPausedByLifecycle;

    public IjkPlayerView(Context context) {
        this(context, null);
    }

    public IjkPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached to this view, so the findViewById calls below search the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.widget_player_view, this, true);
        mVideoView = findViewById(R.id.vv_player_view_video);
        mTopLayout = findViewById(R.id.ll_player_view_top);
        mBottomLayout = findViewById(R.id.ll_player_view_bottom);
        mTitleView = findViewById(R.id.tv_player_view_title);
        mControlView = findViewById(R.id.iv_player_view_control);
        mTimeView = findViewById(R.id.tv_player_view_time);
        mProgressView = findViewById(R.id.sb_player_view_progress);

        findViewById(R.id.iv_player_view_back).setOnClickListener(this);
        findViewById(R.id.iv_player_view_download).setOnClickListener(this);
        mControlView.setOnClickListener(this);
        mProgressView.setOnSeekBarChangeListener(this);

        // VideoView reports -1 as its duration until prepared, so the seek bar's max is set here;
        // from then on, seek bar values equal milliseconds.
        mVideoView.setOnPreparedListener(mp -> {
            mProgressView.setMax(mVideoView.getDuration());
            updateProgress();
        });
        mVideoView.setOnCompletionListener(mp -> {
            // Stops the refresh loop at once rather than leaving it to run() to notice that
            // playback has stopped.
            removeCallbacks(this);
            mControlView.setImageResource(android.R.drawable.ic_media_play);
            if (mListener != null) {
                mListener.onPlayEnd(this);
            }
        });
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_PAUSE:
                // Records whether playback was running, so ON_RESUME restarts only a video this
                // pause interrupted, not one the user had paused.
                mPausedByLifecycle = mVideoView.isPlaying();
                pause();
                break;
            case ON_RESUME:
                if (mPausedByLifecycle) {
                    start();
                }
                break;
            case ON_DESTROY:
                // The observer removes itself and the media is released; a later start() would
                // need a new setVideoSource.
                source.getLifecycle().removeObserver(this);
                removeCallbacks(this);
                mVideoView.stopPlayback();
                break;
            default:
                break;
        }
    }

    public void setOnPlayListener(OnPlayListener listener) {
        mListener = listener;
    }

    public void setVideoTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setVideoSource(String url) {
        mVideoView.setVideoPath(url);
    }

    /** 是否允许左右滑动调整进度 */
    public void setGestureEnabled(boolean enabled) {
        mGestureEnabled = enabled;
    }

    public void start() {
        mVideoView.start();
        mControlView.setImageResource(android.R.drawable.ic_media_pause);
        // Removing before posting keeps a single refresh loop even when start() is called while
        // already playing.
        removeCallbacks(this);
        post(this);
        if (mListener != null) {
            mListener.onPlayStart(this);
        }
    }

    public void pause() {
        mVideoView.pause();
        mControlView.setImageResource(android.R.drawable.ic_media_play);
        removeCallbacks(this);
    }

    /** 跳到指定进度（毫秒） */
    public void setProgress(int progress) {
        mVideoView.seekTo(progress);
        updateProgress();
    }

    public int getProgress() {
        return mVideoView.getCurrentPosition();
    }

    public int getDuration() {
        return mVideoView.getDuration();
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    /** 播放中每秒刷新一次进度 */
    @Override
    public void run() {
        updateProgress();
        if (mListener != null) {
            mListener.onPlayProgress(this);
        }
        // Re-posts only while playing, so the loop ends by itself after a pause or completion.
        if (mVideoView.isPlaying()) {
            postDelayed(this, REFRESH_TIME);
        }
    }

    private void updateProgress() {
        int position = mVideoView.getCurrentPosition();
        // Clamped because VideoView reports -1 before preparation, which would otherwise print as
        // a negative time.
        int duration = Math.max(mVideoView.getDuration(), 0);
        // Also fires onProgressChanged with fromUser false, which that method ignores, so this
        // refresh never seeks.
        mProgressView.setProgress(position);
        mTimeView.setText(String.format(Locale.getDefault(), "%s / %s", formatTime(position), formatTime(duration)));
    }

    private static String formatTime(int millis) {
        // Integer division drops the milliseconds and minutes never roll into hours: 125400 ms
        // gives 125 s and "02:05"; 3725000 ms gives "62:05".
        int seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Back and download only notify the listener; with no listener set, tapping them does
        // nothing.
        if (viewId == R.id.iv_player_view_back) {
            if (mListener != null) {
                mListener.onClickBack(this);
            }
        } else if (viewId == R.id.iv_player_view_download) {
            if (mListener != null) {
                mListener.onClickDownload(this);
            }
        } else if (view == mControlView) {
            if (mVideoView.isPlaying()) {
                pause();
            } else {
                start();
            }
        }
    }

    /** 单击显示/隐藏控制栏；开启手势时左右滑动调整进度 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownProgress = mVideoView.getCurrentPosition();
                mDragging = false;
                // Returning true on DOWN claims the gesture, so the MOVE and UP events that follow
                // are delivered here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float distance = event.getX() - mDownX;
                // The threshold is a twentieth of the width: at 1080 px a move must exceed 54 px
                // before seeking starts. A tap with slight jitter therefore still toggles the
                // bars.
                if (mGestureEnabled && mVideoView.getDuration() > 0 && Math.abs(distance) > getWidth() / 20f) {
                    mDragging = true;
                    // The full width spans the whole duration. At width 1080 and a 600000 ms
                    // video, a 270 px swipe right from 60000 ms gives 60000 + 150000 = 210000 ms,
                    // which is then clamped to 0..duration.
                    int progress = mDownProgress + (int) (distance / getWidth() * mVideoView.getDuration());
                    setProgress(Math.max(0, Math.min(progress, mVideoView.getDuration())));
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    // Both bars follow the bottom bar's state, so they always switch together.
                    // INVISIBLE keeps their space in the layout.
                    int visibility = mBottomLayout.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE;
                    mTopLayout.setVisibility(visibility);
                    mBottomLayout.setVisibility(visibility);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user seek; updateProgress sets the progress every second and must not
        // seek back.
        if (fromUser) {
            mVideoView.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop when the view leaves the window, which also covers the case where no
        // lifecycle owner was ever set.
        removeCallbacks(this);
    }

    /**
     * Every callback has an empty default, so a listener overrides only the events it needs.
     */
    public interface OnPlayListener {

        /** 点击了返回 */
        default void onClickBack(IjkPlayerView view) {}

        /** 开始播放 */
        default void onPlayStart(IjkPlayerView view) {}

        /** 播放进度（每秒） */
        default void onPlayProgress(IjkPlayerView view) {}

        /** 播放结束 */
        default void onPlayEnd(IjkPlayerView view) {}

        /** 点击了下载 */
        default void onClickDownload(IjkPlayerView view) {}
    }
}
