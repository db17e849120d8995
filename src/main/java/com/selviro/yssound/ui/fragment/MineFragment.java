/*
 * Builds the "mine" settings screen: it shows the logged-in user's nickname and avatar and sends
 * taps to the profile or login screen, a language picker, a day/night theme picker or the about
 * page. It also holds an auto-pop switch that is gated on permissions. onResume re-reads the
 * switch state and the user info each time the fragment becomes visible, so changes made elsewhere
 * show up on return. The switch listener, openAutoPop and onPause all share switch_auto_pop.
 * onPause stops a running scan only when that switch is off.
 */
package com.selviro.yssound.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.hjq.base.BaseDialog;
import com.hjq.language.MultiLanguages;
import com.hjq.widget.view.SwitchButton;
import com.selviro.ai.data.response.UserInfo;
import com.selviro.ai.manager.LoginManager;
import com.selviro.ai.ui.LoginActivity;
import com.selviro.ai.ui.UserInfoActivity;
import com.selviro.yssound.R;
import com.selviro.yssound.aop.SingleClick;
import com.selviro.yssound.app.TitleBarFragment;
import com.selviro.yssound.http.glide.GlideApp;
import com.selviro.yssound.other.AppConfig;
import com.selviro.yssound.other.DialogUtils;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.other.OnResultCallback;
import com.selviro.yssound.other.sdk.SDKUtils;
import com.selviro.yssound.ui.activity.AboutUsActivity;
import com.selviro.yssound.ui.activity.HomeActivity;
import com.selviro.yssound.ui.dialog.MessageDialog;
import com.selviro.yssound.ui.dialog.SelectDialog;

import java.util.Arrays;
import java.util.Locale;

/**
 * 我的 Fragment
 *
 */
public final class MineFragment extends TitleBarFragment<HomeActivity> {

    private ImageView img_user_icon;
    private TextView tv_user_name;
    /**
     * Package-private and read by the listener, openAutoPop and onPause; its checked state decides
     * whether scanning is stopped when the screen pauses.
     */
    SwitchButton switch_auto_pop;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mine_fragment;
    }

    @Override
    protected void initView() {
        img_user_icon = findViewById(R.id.img_user_icon);
        tv_user_name = findViewById(R.id.tv_user_name);
        switch_auto_pop = findViewById(R.id.switch_auto_pop);

        setOnClickListener(R.id.layout_user_info,
                R.id.layout_language,
                R.id.layout_ui_mode,
                R.id.layout_about_us
        );

        switch_auto_pop.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Turning the switch on without permissions first asks for confirmation; cancelling
            // reverts the switch. Turning it off only saves false and does not touch permissions.
            if (isChecked) {
                //判断权限
                if (!MyUtils.checkPermissions(getActivity())) {
                    DialogUtils.showConfirm(getContext(), R.string.permissions_scan_hint, new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            openAutoPop();
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                            switch_auto_pop.setChecked(false);
                        }
                    });
                } else {
                    openAutoPop();
                }

            } else {
                MyUtils.saveAutoPop(false);
            }
            return true;
        });

    }

    /**
     * Requests permissions asynchronously. The preference is saved as true only when they are
     * granted; a denial turns the switch back off so the UI matches the stored value.
     */
    void openAutoPop() {
        MyUtils.startPermissions(getAttachActivity(), new OnResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean result) {
                if (result) {
                    MyUtils.saveAutoPop(true);
                } else {
                    switch_auto_pop.setChecked(false);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The switch shows on only if the permissions are still granted and the saved preference
        // is true, so revoking a permission in system settings shows it off on return.
        switch_auto_pop.setChecked(MyUtils.checkPermissions(getActivity()) && MyUtils.isAutoPop(), false);

        setUserInfo();
    }

    private void setUserInfo() {
        // Not logged in gives a null user, so the name and URL are null. The text becomes empty,
        // and Glide falls back to the error drawable, the default avatar, for a null model.
        UserInfo userInfo = LoginManager.getInstance().isLogin() ? LoginManager.getInstance().getUserInfo() : null;
        String userName = userInfo == null ? null : userInfo.getNickName();
        String iconUrl = userInfo == null ? null : userInfo.getIconUrl();

        tv_user_name.setText(userName == null ? "" : userName);

        GlideApp.with(this)
                .load(iconUrl)
                .placeholder(R.mipmap.ic_user_def)
                .error(R.mipmap.ic_user_def)
                .into(img_user_icon);
    }


    @Override
    protected void initData() {
    }

    @SingleClick
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.layout_user_info:
                if (LoginManager.getInstance().isLogin()) {
                    // Both branches pass is_auto_jump_ai as false; only the target screen depends
                    // on the login state.
                    Intent intent = new Intent(requireActivity(), UserInfoActivity.class);
                    intent.putExtra("is_auto_jump_ai", false);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(requireActivity(), LoginActivity.class);
                    intent.putExtra("is_auto_jump_ai", false);
                    startActivity(intent);
                }


                break;
            case R.id.layout_language:

                // locales and strings are parallel arrays and must keep the same length and order.
                // The dialog position indexes locales, and the debug loop reads locales[i] up to
                // strings.length.
                Locale[] locales = {
                        Locale.ENGLISH,                    //英文
                        Locale.SIMPLIFIED_CHINESE,         //简体中文
                        Locale.TRADITIONAL_CHINESE,        //繁體中文
                        Locale.FRENCH,                     //法语
                        Locale.GERMAN,                     //德语
                        new Locale("ru"),                  //俄语
                        new Locale("vi"),                  //越南
                        Locale.JAPANESE,                   //日语
                        Locale.ITALIAN,                    //意大利语
                        new Locale("es"),                  //西班牙语
                        new Locale("uk"),                  //乌克兰语
                        new Locale("th"),                  //泰文
                        Locale.KOREAN,                     //韩语
                        new Locale("in")                   //印尼语
                };
                String[] strings = {
                        getString(R.string.setting_language_english),
                        getString(R.string.setting_language_chinese),
                        getString(R.string.setting_language_chinese_2),
                        getString(R.string.setting_language_fr),
                        getString(R.string.setting_language_de),
                        getString(R.string.setting_language_ru),
                        getString(R.string.setting_language_vi),
                        getString(R.string.setting_language_ja),
                        getString(R.string.setting_language_it),
                        getString(R.string.setting_language_es),
                        getString(R.string.setting_language_uk),
                        getString(R.string.setting_language_th),
                        getString(R.string.setting_language_ko),
                        getString(R.string.setting_language_in),
                };

                // In debug builds, logs each label next to its locale's display name and code to
                // check the two arrays line up.
                if (AppConfig.isDebug()) {
                    String msg = "";
                    for (int i = 0; i < strings.length; i++) {
                        msg += strings[i] + "-" + locales[i].getDisplayLanguage() + "=" + locales[i].getLanguage() + "\n";
                    }
                    LogUtils.d("语言language", msg);
                }

                //获取当前语言
                Locale language = MultiLanguages.getAppLanguage();
                // Defaults to 0, English, when no entry's language code matches the app language.
                int beSelect = 0;
                for (int i = 0; i < locales.length; i++) {
                    // Matching is by language code only, so "zh" hits both Chinese entries. For
                    // Chinese the loop keeps going until the country also matches. Example, app
                    // locale zh_TW: at i=1 (zh_CN) the country differs, so beSelect=1 and the loop
                    // continues; at i=2 (zh_TW) it matches, so beSelect=2 and it breaks. For zh_HK
                    // neither matches, and beSelect stays at 2.
                    if (locales[i].getLanguage().toLowerCase().equals(language.getLanguage().toLowerCase())) {
                        if (language.getLanguage().toLowerCase().equals(Locale.SIMPLIFIED_CHINESE.getLanguage())
                                && !locales[i].getCountry().toLowerCase().equals(language.getCountry().toLowerCase())) {
                            //语言是中文但国家代码不同，先记下位置，继续查找国家代码相同的
                            beSelect = i;
                            continue;
                        }
                        beSelect = i;
                        break;
                    }
                }

                new SelectDialog.Builder(getContext())
                        .setData(Arrays.asList(strings), beSelect)
                        .setListener((dialog, position) -> {
                            // 切换应用语言
                            Locale locale = locales[position];
                            // setAppLanguage reports whether the language actually changed. Only
                            // then are all activities finished and HomeActivity restarted so
                            // resources reload; picking the current language does nothing.
                            boolean isChanged = MultiLanguages.setAppLanguage(getContext(), locale);
                            if (isChanged) {
                                ActivityUtils.finishAllActivities();
                                startActivity(HomeActivity.class);
                            }
                        })
                        .show();
                break;
            case R.id.layout_ui_mode:
                // The current theme mode is used as the preselected index, and the chosen position
                // is passed on as the new mode. The list order (day, night) must therefore match
                // MyUtils' mode numbering.
                new SelectDialog.Builder(getContext())
                        .setData(Arrays.asList(getString(R.string.setting_ui_mode_day)
                                , getString(R.string.setting_ui_mode_night)
                        ), MyUtils.getThemeMode())
                        .setListener((dialog, position) -> {
                            // Picking the mode already in use returns early and skips the change.
                            if (position == MyUtils.getThemeMode()) {
                                return;
                            }
                            MyUtils.changeThemeMode(position, true);

                        }).show();
                break;
            case R.id.layout_about_us:
                startActivity(AboutUsActivity.class);
                break;
            default:
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d("我的页面 onPause---->");
        // Leaving the screen stops an active scan only when auto-pop is off; with it on, scanning
        // keeps going. The null check covers a pause before initView has assigned the switch.
        if (null != switch_auto_pop && !switch_auto_pop.isChecked() && SDKUtils.getInstance().isScanning()) {
            SDKUtils.getInstance().stopScan();
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        return true;
    }
}
