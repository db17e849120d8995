/*
 * Shows a GlassesMediaListView configured with true as its second flag and no live stream. Unlike
 * the device tab, it has no connection step, and it reloads the list each time the fragment
 * resumes.
 */
package com.selviro.yssound.ui.fragment;

import android.view.View;

import com.selviro.yssound.R;
import com.selviro.yssound.app.TitleBarFragment;
import com.selviro.yssound.ui.activity.GlassesHomeActivity;

public final class GlassesLocalFragment extends TitleBarFragment<GlassesHomeActivity> {

    public static GlassesLocalFragment newInstance() {
        return new GlassesLocalFragment();
    }

    private GlassesMediaListView media_list_view;
    @Override
    public void onLeftClick(View view) {
        super.onLeftClick(view);
        getAttachActivity().finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.glasses_local_fragment;
    }

    @Override
    protected void initView() {
        media_list_view = findViewById(R.id.media_list_view);
        media_list_view.setConfig(getAttachActivity(), true, false)
                .setEditView(findViewById(R.id.iv_edit))
                .setSaveView(findViewById(R.id.iv_save))
                .setDeleteView(findViewById(R.id.iv_delete));
    }

    @Override
    protected void initData() {
        // The list starts outside edit mode, with the edit controls in their default state.
        media_list_view.updateEditUI(false);
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    protected void onActivityResume() {
    }

    @Override
    protected void onFragmentResume(boolean first) {
        // The first flag is ignored, so the list loads on the first show and again on every later
        // resume.
        media_list_view.getMediaList();
    }

    @Override
    public void onDestroyView() {
        media_list_view.onDestroy();
        super.onDestroyView();
    }
}
