/*
 * Shows the about screen from its layout and, when the version text view exists, fills it with the
 * app's version name prefixed with "v"; no data is loaded.
 */
package com.selviro.yssound.ui.activity;

import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.selviro.yssound.R;
import com.selviro.yssound.app.AppActivity;

public final class AboutActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.about_activity;
    }

    @Override
    protected void initView() {
        TextView versionView = findViewById(R.id.tv_app_version);
        if(versionView!=null){
            versionView.setText("v"+AppUtils.getAppVersionName());
        }
    }

    @Override
    protected void initData() {

    }
}
