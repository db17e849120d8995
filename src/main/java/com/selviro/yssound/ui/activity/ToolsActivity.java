/*
 * Shows a tools screen whose three entries each open another screen: a web page in
 * BrowserActivity, or QhPsActivity started with TYPE_PS or TYPE_QH.
 */
package com.selviro.yssound.ui.activity;

import android.view.View;

import com.selviro.yssound.R;
import com.selviro.yssound.aop.SingleClick;
import com.selviro.yssound.app.AppActivity;

public final class ToolsActivity extends AppActivity {

    @Override
    @SingleClick
    public void onClick(View view) {
        // Any id other than the three matched below falls through with no action.
        int id = view.getId();
        if (id == R.id.layout_white_noise) {
            BrowserActivity.start(this, "http://sleep.app.example/web");
        } else if (id == R.id.layout_ps) {
            QhPsActivity.start(this, QhPsActivity.TYPE_PS);
        } else if (id == R.id.layout_qh) {
            QhPsActivity.start(this, QhPsActivity.TYPE_QH);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tools_activity;
    }

    @Override
    protected void initView() {
        // onClick matches these same ids, so an id added here also needs a branch there.
        setOnClickListener(new int[]{R.id.layout_white_noise, R.id.layout_qh, R.id.layout_ps});
    }

    @Override
    protected void initData() {

    }
}
