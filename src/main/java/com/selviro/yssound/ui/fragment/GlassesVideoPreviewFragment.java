/*
 * Plays one video from a list of glasses media files inside a player view. The caller passes the
 * list and a starting position through setDatas before initData runs. initData then clamps the
 * position, reads the chosen entry's name and request URL, and starts playback if auto-play is on.
 * Player callbacks restart the video at its end while looping is on, and close the host activity
 * on back. The list and position are dropped when the view is destroyed.
 */
package com.selviro.yssound.ui.fragment;

import android.text.TextUtils;
import android.view.View;

import com.selviro.lib.glassessdk.common.data.FileInfo;
import com.selviro.yssound.R;
import com.selviro.yssound.app.TitleBarFragment;
import com.selviro.yssound.ui.activity.GlassesMediaPreviewActivity;
import com.selviro.yssound.widget.IjkPlayerView;

import java.util.Collections;
import java.util.List;

/**
 * 眼镜视频预览
 */
public class GlassesVideoPreviewFragment extends TitleBarFragment<GlassesMediaPreviewActivity> implements IjkPlayerView.OnPlayListener {

    public static GlassesVideoPreviewFragment newInstance() {
        return new GlassesVideoPreviewFragment();
    }

    private List<FileInfo> videos = null;
    private int index = 0;

    /** 视频播放控件 */
    private IjkPlayerView mPlayerView;

    private boolean isAutoPlay = true;//自动播放
    private boolean isAutoOver = false;//自动结束
    private boolean isLoopPlay = true;//循环播放

    public GlassesVideoPreviewFragment setDatas(List<FileInfo> datas, int adapterIndex) {
        // Wraps the caller's list in a read-only view. A null list makes unmodifiableList throw,
        // so callers must pass a non-null list.
        videos = Collections.unmodifiableList(datas);
        index = adapterIndex;
        return this;
    }

    private void clearDatas() {
        if (videos != null) {
            videos = null;
        }
        index = 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.glasses_video_preview_fragment;
    }

    @Override
    protected void initView() {
        mPlayerView = findViewById(R.id.pv_video_play_view);
        mPlayerView.setLifecycleOwner(this);
        mPlayerView.setOnPlayListener(this);
    }

    @Override
    protected void initData() {
        if (videos == null || videos.isEmpty()) {
            finish();
            return;
        }

        // An out-of-range position falls back to the first entry, so the get below stays in
        // bounds. For example, index 5 with 3 videos plays entry 0, and so does index -1.
        index = index >= 0 && index < videos.size() ? index : 0;
        final FileInfo fileInfo = videos.get(index);
        String title = fileInfo.getName();
        String url = fileInfo.toRequestUrl();

        // A file with no request address closes the fragment instead of giving the player an empty
        // source.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }

        mPlayerView.setVideoTitle(title != null ? title : "");
        mPlayerView.setVideoSource(url);
        mPlayerView.setGestureEnabled(false);
        if (isAutoPlay) {
            mPlayerView.start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Because the list is cleared here, a re-created view finds no list and finishes in
        // initData unless setDatas is called again.
        clearDatas();
    }

    @Override
    public void onLeftClick(View view) {
        super.onLeftClick(view);
        getAttachActivity().finish();
    }

    @Override
    public void onClickBack(IjkPlayerView playerView) {
        getAttachActivity().finish();
    }

    @Override
    public void onPlayStart(IjkPlayerView playerView) {
    }

    @Override
    public void onPlayProgress(IjkPlayerView playerView) {
    }

    @Override
    public void onPlayEnd(IjkPlayerView playerView) {
        // With looping on, the end of playback rewinds to 0 and starts again. Under the default
        // flags the auto-finish branch below is therefore never reached.
        if (isLoopPlay) {
            mPlayerView.setProgress(0);
            mPlayerView.start();
            return;
        }

        if (isAutoOver) {
            finish();
        }
    }

    @Override
    public void onClickDownload(IjkPlayerView playerView) {
    }

    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return true;
    }
}
