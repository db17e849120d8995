/*
 * Receives dropped-packet counts, or an error message, for the live stream.
 */
package com.selviro.lib.glassessdk.common.widget.media.debug;

public interface OnLossListener {
    void onResponse(int dropCount, int dropSum);

    void onError(String error);
}
