/*
 * Opens the more-settings screen from its layout only; its click handler, view setup and data
 * loading are all empty, so the screen has no behaviour of its own.
 */
package com.selviro.yssound.ui.activity;

import android.view.View;

import com.selviro.yssound.R;
import com.selviro.yssound.aop.SingleClick;
import com.selviro.yssound.app.AppActivity;

public final class MoreSettingActivity extends AppActivity{

    @Override
    protected int getLayoutId() {
        return R.layout.more_setting_activity;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

}
