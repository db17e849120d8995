/*
 * Splash screen that, after a fixed 1800 ms pause, either goes straight to the version check or
 * first shows a non-cancelable privacy dialog. Agreeing stores the choice, initializes the SDK and
 * checks the version with an 800 ms entry delay; rejecting exits the process. checkAppVersion
 * compares the installed version code with the server's and then either shows an update dialog or
 * calls enter, which opens HomeActivity and finishes this screen. Back presses are ignored, and a
 * launcher re-entry into an existing task finishes at once.
 */
package com.selviro.yssound.ui.activity;

import android.content.Intent;

import com.blankj.utilcode.util.AppUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.selviro.yssound.R;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.app.AppApplication;
import com.selviro.yssound.http.api.GetAppVersionApi;
import com.selviro.yssound.http.model.HttpData;
import com.selviro.yssound.manager.ActivityManager;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.ui.dialog.MessageDialog;
import com.selviro.yssound.ui.dialog.PrivacyDialog;

/**
 * 描述: 启动页
 */
public final class SplashActivity extends AppActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.splash_activity;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

        postDelayed(() -> {
            if (MyUtils.isAgreePrivacy()) {
                checkAppVersion(0);
            } else {
                new PrivacyDialog.Builder(getContext())
                        .setTitle(R.string.setting_agreement)
                        .setCancel(R.string.reject)
                        .setConfirm(R.string.agree)
                        .setCancelable(false)
                        .setListener(new PrivacyDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                MyUtils.setAgreePrivacy(true);
                                AppApplication.getInstance().initSdk(AppApplication.getInstance());
                                // Waits 800 ms before HomeActivity opens when no update is due,
                                // against 0 ms for users who agreed earlier.
                                checkAppVersion(800);
                            }


                            @Override
                            public void onCancel(BaseDialog dialog) {
                                exit();
                            }
                        }).show();
            }
        }, 1800);

    }

    /**
     * delayEnter is the delay passed to enter on every path that proceeds without an update
     * prompt: no newer version, a request failure, or any exception while reading the response.
     */
    void checkAppVersion(long delayEnter) {
        EasyHttp.get(this)
                .api(new GetAppVersionApi())
                .request(new HttpCallback<HttpData<GetAppVersionApi.Bean>>(null) {

                    @Override
                    public void onSucceed(HttpData<GetAppVersionApi.Bean> data) {
                        try {

                            // Example: an installed code of 5 and a server version of 6 shows the
                            // update dialog; a server version of 5 or lower enters directly.
                            if (AppUtils.getAppVersionCode() < data.getData().getVersion()) {
                                MessageDialog.Builder builder = new MessageDialog.Builder(SplashActivity.this)
                                        .setTitle(R.string.warm_prompt)
                                        .setMessage(getString(R.string.find_app_new_version))
                                        .setConfirm(R.string.update_yes)
                                        .setAutoDismiss(false)
                                        .setCancelable(false)
                                        .setListener(new MessageDialog.OnListener() {
                                            @Override
                                            public void onConfirm(BaseDialog dialog) {
                                                // Opening the market neither dismisses the dialog
                                                // nor enters the app; in this listener only onCancel
                                                // dismisses it.
                                                MyUtils.openMarket();
                                            }

                                            @Override
                                            public void onCancel(BaseDialog dialog) {
                                                dialog.dismiss();
                                                // When isRefresh is set, cancel only dismisses the
                                                // dialog and the app is not entered; otherwise the
                                                // app is entered after 300 ms.
                                                if (data.getData().getIsRefresh()) {

                                                } else {
                                                    enter(300);
                                                }
                                            }
                                        })
                                        .setCancelable(false);

                                // When isRefresh is set, null is passed as the cancel text instead
                                // of update_no, which matches the cancel branch that never enters.
                                if (data.getData().getIsRefresh()) {
                                    builder.setCancel(null);
                                } else {
                                    builder.setCancel(R.string.update_no);

                                }

                                builder.show();


                            } else {
                                enter(delayEnter);
                            }
                        } catch (Exception e) {
                            // Any exception while reading the version data falls back to entering
                            // as if the app were up to date.
                            e.printStackTrace();
                            enter(delayEnter);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        enter(delayEnter);
                    }
                });
    }

    private void enter(long delayMillis) {
        // Both the start and the finish run after the delay, so the splash stays visible until
        // then.
        postDelayed(() -> {
            startActivity(HomeActivity.class);
            finish();
        }, delayMillis);
    }


    void exit() {
        // The task goes to the background first, and 300 ms later all activities are finished and
        // the process ends.
        moveTaskToBack(false);
        postDelayed(() -> {
            // 销毁所有的 Activity
            ActivityManager.getInstance().finishAllActivities();
            // 结束当前进程
            System.exit(0);
        }, 300);
    }


    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                // 隐藏状态栏和导航栏
                .hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    protected void initActivity() {
        // 如果当前 Activity 不是任务栈中的第一个 Activity
        if (!isTaskRoot()) {
            // 如果当前 Activity 是通过桌面图标启动进入的
            Intent intent = getIntent();
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                    Intent.ACTION_MAIN.equals(intent.getAction())) {
                // 对当前 Activity 执行销毁操作，避免重复实例化入口
                finish();
                return;
            }
        }
        // Only instances that did not finish early above reach the base initialization.
        super.initActivity();
    }

    @Override
    @Deprecated
    protected void onDestroy() {
        super.onDestroy();
    }
}
