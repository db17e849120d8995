/*
 * Contract for a video debug overlay: show and hide it on a view, attach the video view and stream
 * client, and drive its start, stop and destroy lifecycle.
 */
package com.selviro.lib.glassessdk.common.widget.media.debug;

import android.view.View;

import com.jieli.lib.dv.control.base.IClient;
import com.selviro.lib.glassessdk.common.widget.media.IjkVideoView;

public interface IVideoDebug {
    void show(View view);

    void hide(View view);

    boolean isDebugging();

    void setIjkVideoView(IjkVideoView videoView);

    void setStream(IClient stream);

    void start();

    void stop();

    void destroy();
}
