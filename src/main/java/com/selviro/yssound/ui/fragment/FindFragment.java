/*
 * Home tab that sends taps on its entry tiles to other screens: a wallpaper screen, an in-app
 * browser on the white-noise web page, and QhPsActivity in one of two modes. initView registers
 * six views as click sources, and onClick maps each one to its destination. Tile and card views
 * share a destination. The two tool entries first check the SDK connection and show a warning
 * instead of opening anything when it is down.
 */
package com.selviro.yssound.ui.fragment;

import android.view.View;

import com.selviro.yssound.R;
import com.selviro.yssound.aop.SingleClick;
import com.selviro.yssound.app.TitleBarFragment;
import com.selviro.yssound.other.DialogUtils;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.other.sdk.SDKUtils;
import com.selviro.yssound.ui.activity.AutoPopWallpaperActivity;
import com.selviro.yssound.ui.activity.BrowserActivity;
import com.selviro.yssound.ui.activity.HomeActivity;
import com.selviro.yssound.ui.activity.QhPsActivity;

public final class FindFragment extends TitleBarFragment<HomeActivity> {

    public static FindFragment newInstance() {
        return new FindFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.find_fragment;
    }

    @Override
    protected void initView() {
        // Each id registered here needs a matching case in onClick. A registered id with no case
        // does nothing, and a case whose id is not registered never runs.
        setOnClickListener(R.id.layout_white_noise,
                R.id.layout_white_noise_card,
                R.id.layout_pop_bg,
                R.id.layout_pop_bg_card,
                R.id.layout_tool_qh,
                R.id.layout_tool_ps
        );
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Each tile and its card view fall through to the same case, so either one opens the same
        // screen.
        switch (view.getId()) {
            case R.id.layout_pop_bg:
            case R.id.layout_pop_bg_card:
                startActivity(AutoPopWallpaperActivity.class);
                break;

            case R.id.layout_white_noise:
            case R.id.layout_white_noise_card:
                // The page address comes from MyUtils and the page title from the white_noise
                // string resource.
                BrowserActivity.start(getContext(), MyUtils.getWhiteNoiseWebUrl(), getString(R.string.white_noise));
                break;

            case R.id.layout_tool_qh:
                // Both tool cases use the same connection guard and differ only in the type
                // constant passed to QhPsActivity. While disconnected, the user sees the
                // no_connect warning and no activity starts.
                if (!SDKUtils.getInstance().isConnect()) {
                    DialogUtils.showWarning(getContext(), R.string.no_connect);
                } else {
                    QhPsActivity.start(getContext(), QhPsActivity.TYPE_QH);
                }
                break;

            case R.id.layout_tool_ps:
                if (!SDKUtils.getInstance().isConnect()) {
                    DialogUtils.showWarning(getContext(), R.string.no_connect);
                } else {
                    QhPsActivity.start(getContext(), QhPsActivity.TYPE_PS);
                }
                break;
        }
    }

}
