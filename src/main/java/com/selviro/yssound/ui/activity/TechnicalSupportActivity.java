/*
 * Shows the technical support layout as a static screen, with no view setup or data loading.
 */
package com.selviro.yssound.ui.activity;

import com.selviro.yssound.R;
import com.selviro.yssound.app.AppActivity;

public final class TechnicalSupportActivity extends AppActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.technical_support_activity;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {


    }

}
