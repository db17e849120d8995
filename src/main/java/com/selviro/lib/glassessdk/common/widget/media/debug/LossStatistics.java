package com.selviro.lib.glassessdk.common.widget.media.debug;

/**
 * Packet-loss counts of the live stream, reported to the listener while started.
 * The device sends no loss counts over the channels this build has, so nothing is reported yet.
 */
public final class LossStatistics {
    private final OnLossListener listener;
    private volatile boolean running;

    public LossStatistics(OnLossListener listener) {
        this.listener = listener;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }
}
