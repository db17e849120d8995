/*
 * Shows live stream diagnostics on the video view's HUD while debugging is on: a frames-per-second
 * row and two dropped-packet rows. start registers a listener on the weakly held stream client
 * that counts each video frame, starts the loss statistics, and begins a one-second tick on the
 * handler that writes the count and resets it. Loss results arrive through a listener and are
 * posted to the same handler before they touch the HUD. stop undoes start, and destroy also clears
 * the references, so setIjkVideoView and setStream belong before start.
 */
package com.selviro.lib.glassessdk.common.widget.media.debug;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jieli.lib.dv.control.base.IClient;
import com.jieli.lib.dv.control.player.OnRealTimeListener;
import com.selviro.lib.glassessdk.R;
import com.selviro.lib.glassessdk.common.util.Dbug;
import com.selviro.lib.glassessdk.common.widget.media.IjkVideoView;

import java.lang.ref.WeakReference;

public final class VideoDebug implements IVideoDebug {

    /**
     * Message code of the self-rescheduling one-second FPS tick; the handler acts on no other
     * code.
     */
    private static final int MSG_UPDATE_FRAME_COUNT = 0x65;

    private String tag = getClass().getSimpleName();

    /**
     * Shared between the stream listener, which raises it once per frame, and the tick, which
     * shows and zeroes it; start and stop also zero it.
     */
    private int mFrameRateCount; // 帧率
    private boolean isDebugging = false;

    private IjkVideoView mVideoView;
    /**
     * Held weakly so this helper does not keep the client alive; start and stop skip the client
     * once it has been collected.
     */
    private WeakReference<IClient> streamWeakReference;

    /**
     * 码流实时监听器
     */
    private final OnRealTimeListener realtimePlayerListener = new OnRealTimeListener() {
        @Override
        public void onVideo(int mediaCodecId, int typeFlag, byte[] frameData, long pts, long timeStamp) {
            // Every frame raises the count whatever its codec or flags, so 25 frames within one
            // second make the next tick show "25".
            mFrameRateCount++;
        }
    };

    /**
     * 对应设备端丢包统计功能
     */
    private final OnLossListener onLossListener = new OnLossListener() {
        @Override
        public void onResponse(int dropCount, int dropSum) {
            // Posted so the HUD update runs on the thread of the handler's looper rather than on
            // the thread that reported the loss.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateDropping(dropCount, dropSum);
                }
            });
        }

        @Override
        public void onError(String error) {
            Dbug.w(tag, "Loss statistics: onError=\n" + error);
        }
    };

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (MSG_UPDATE_FRAME_COUNT == msg.what) {
                // Without a HUD the count is not reset, so the first value shown afterwards covers
                // every frame since the last reset.
                if (mVideoView != null && mVideoView.getHudView() != null) {

                    mVideoView.getHudView().setRowValue(R.string.libglass_fps, "" + mFrameRateCount);

                    mFrameRateCount = 0; // 清空帧率计数
                }
                // Reschedules itself each second even without a HUD; only removeMessages in stop
                // or destroy ends the chain.
                handler.sendEmptyMessageDelayed(MSG_UPDATE_FRAME_COUNT, 1000);
            }
            return false;
        }
    });

    private LossStatistics lossStatistics = new LossStatistics(onLossListener);

    public VideoDebug() {
    }

    @Override
    public void show(View view) {
        // Visibility is only set when it differs, here and in hide.
        if (view.getVisibility() != View.VISIBLE) view.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide(View view) {
        if (view.getVisibility() != View.GONE) view.setVisibility(View.GONE);
    }

    @Override
    public boolean isDebugging() {
        return isDebugging;
    }

    @Override
    public void setIjkVideoView(IjkVideoView mVideoView) {
        this.mVideoView = mVideoView;
    }

    @Override
    public void setStream(IClient stream) {
        streamWeakReference = new WeakReference<>(stream);
    }

    @Override
    public void start() {
        Dbug.w(tag, "start......");

        mFrameRateCount = 0;

        lossStatistics.start();

        // A missing or collected client is only logged with a stack trace; start goes on, so the
        // tick and loss statistics still run and the FPS row reads 0.
        if (streamWeakReference == null || streamWeakReference.get() == null) {
            try {
                throw new IllegalAccessException("No stream for debug!");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            streamWeakReference.get().registerStreamListener(realtimePlayerListener);
        }

        // Removing first keeps a repeated start from running two tick chains, each of which would
        // reset the count.
        handler.removeMessages(MSG_UPDATE_FRAME_COUNT);
        handler.sendEmptyMessage(MSG_UPDATE_FRAME_COUNT);

        isDebugging = true;
    }

    @Override
    public void stop() {
        Dbug.w(tag, "stop......");

        isDebugging = false;

        mFrameRateCount = 0;

        // The tick is stopped before the listener is unregistered, so no FPS value is written once
        // debugging has ended.
        handler.removeMessages(MSG_UPDATE_FRAME_COUNT);

        if (streamWeakReference != null && streamWeakReference.get() != null) {
            streamWeakReference.get().unregisterStreamListener(realtimePlayerListener);
        }

        if (lossStatistics != null) {
            lossStatistics.stop();
        }
    }

    @Override
    public void destroy() {
        // Unregisters the stream listener and stops the loss statistics before the references go.
        stop();
        if (streamWeakReference != null) streamWeakReference.clear();
        handler.removeCallbacksAndMessages(null);
        // From here on, stop skips the loss statistics through its null check.
        lossStatistics = null;

        isDebugging = false;

        if (mVideoView != null) {
            mVideoView.setHudView(null);
        }
    }

    private void updateDropping(int dropCount, int dropSum) {
        // Without a HUD view yet, the counts are skipped, as the FPS tick does.
        if (mVideoView == null || mVideoView.getHudView() == null || !isDebugging()) {
            return;
        }
        mVideoView.getHudView().setRowValue(R.string.libglass__drop_packet_count, "" + dropCount);
        mVideoView.getHudView().setRowValue(R.string.libglass__drop_packet_sum, "" + dropSum);
    }
}
