/*
 * Hosts a GlassesMediaListView for the glasses' media. initView configures it and hands it the
 * edit, save and delete buttons, initData leaves edit mode and loads the list, and the title bar's
 * right button toggles editing.
 */
package com.selviro.yssound.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selviro.yssound.R;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.ui.fragment.GlassesMediaListView;

public final class GlassesDeviceMediaMgrActivity extends AppActivity {

    public static void open(Context context) {
        Intent intent = new Intent(context, GlassesDeviceMediaMgrActivity.class);
        context.startActivity(intent);
    }

    private GlassesMediaListView media_list_view;


    @Override
    protected int getLayoutId() {
        return R.layout.glasses_device_media_mgr_activity;
    }

    @Override
    protected void initView() {
        media_list_view = findViewById(R.id.media_list_view);
        media_list_view.setConfig(this, false, false);

        media_list_view
                .setEditView(findViewById(R.id.iv_edit))
                .setSaveView(findViewById(R.id.iv_save))
                .setDeleteView(findViewById(R.id.iv_delete));



    }

    @Override
    protected void initData() {
        media_list_view.updateEditUI(false);
        media_list_view.getMediaList();
    }


    @Override
    public void onRightClick(View view) {
        media_list_view.onEditClick(view);
    }


    @Override
    protected void onDestroy() {
        // The list view is released before the activity's own teardown runs.
        media_list_view.onDestroy();
        super.onDestroy();
    }

}
