/*
 * Shows the about screen: it fills in the version label, sends taps on the privacy, user agreement
 * and technical support rows through onClick, and opens the log file screen on a long press of the
 * technical support row.
 */
package com.selviro.yssound.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.selviro.yssound.R;
import com.selviro.yssound.aop.SingleClick;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.other.AppConstant;

/**
 * 关于我们页面
 */
public final class AboutUsActivity extends AppActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.about_us_activity;
    }

    @Override
    protected void initView() {
        TextView versionView = findViewById(R.id.tv_app_version);
        // The null check keeps the screen working when the layout has no version label.
        if (versionView != null) {
            // A version name of "1.2.0" is shown as "v1.2.0".
            versionView.setText(String.format("v%s", AppUtils.getAppVersionName()));
        }
        setOnClickListener(R.id.layout_privacy, R.id.layout_user_agreement, R.id.tv_technical_support);
        // 长按技术支持进入日志文件页面
        findViewById(R.id.tv_technical_support).setOnLongClickListener(v -> {
            startActivity(LogFileActivity.class);
            // Returning true consumes the long press, so releasing the finger does not also run
            // the normal click that opens technical support.
            return true;
        });
    }

    @Override
    protected void initData() {
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_privacy: // 隐私政策点击
                BrowserActivity.start(this, AppConstant.Config.getPrivacyUrl());
                break;
            case R.id.layout_user_agreement: // 用户协议点击
                BrowserActivity.start(this, AppConstant.Config.getUserAgreementUrl());
                break;
            case R.id.tv_technical_support: // 技术支持点击
                startActivity(TechnicalSupportActivity.class);
                break;
            default:
                break;
        }
    }
}
