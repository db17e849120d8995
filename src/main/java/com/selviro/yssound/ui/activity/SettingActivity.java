/*
 * Settings screen for the automatic pop-up switch, the app language, the day or night theme, and
 * the privacy and user agreement pages. The switch is tied to runtime permissions: turning it on
 * asks for them, after a confirm dialog if they are missing, and only a granted result stores the
 * flag. A denial or a cancel turns the switch back off. onResume re-derives the switch from the
 * permission check and the stored flag. Leaving the screen with the switch off stops any scan that
 * the SDK singleton is still running.
 */
package com.selviro.yssound.ui.activity;

import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.hjq.base.BaseDialog;
import com.hjq.language.MultiLanguages;
import com.hjq.widget.view.SwitchButton;
import com.selviro.yssound.R;
import com.selviro.yssound.aop.SingleClick;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.other.AppConstant;
import com.selviro.yssound.other.DialogUtils;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.other.OnResultCallback;
import com.selviro.yssound.other.sdk.SDKUtils;
import com.selviro.yssound.ui.dialog.MessageDialog;
import com.selviro.yssound.ui.dialog.SelectDialog;

import java.util.Arrays;
import java.util.Locale;

/**
 *    desc   : 设置界面
 */
public final class SettingActivity extends AppActivity {

    /**
     * Assigned in initView; onDestroy still null-checks it before reading its state.
     */
    SwitchButton switch_auto_pop;

    @Override
    protected int getLayoutId() {
        return R.layout.more_setting_activity;
    }

    @Override
    protected void initView() {
        switch_auto_pop = findViewById(R.id.switch_auto_pop);
        setOnClickListener(R.id.layout_about, R.id.layout_language, R.id.layout_ui_mode, R.id.layout_privacy, R.id.layout_user_agreement);
        // Unchecking stores false at once, while checking stores true only later, from the
        // permission callback in openAutoPop.
        switch_auto_pop.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                // When permissions are missing, the hint dialog comes before the system request;
                // cancelling it unchecks the switch.
                if (!MyUtils.checkPermissions(this)) {
                    DialogUtils.showConfirm(this, R.string.permissions_scan_hint, new MessageDialog.OnListener() {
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

    @Override
    protected void initData() {

    }

    /**
     * Requests permissions through MyUtils and stores the flag only when the result is true; on
     * false the switch is unchecked so it never shows on without the permission behind it.
     */
    void openAutoPop() {
        MyUtils.startPermissions(this, new OnResultCallback<Boolean>() {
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
    protected void onResume() {
        super.onResume();
        // The switch shows on only when the permissions are granted and the stored flag is true,
        // so permissions revoked while the screen was away show it off.
        switch_auto_pop.setChecked(MyUtils.checkPermissions(this) && MyUtils.isAutoPop(), false);
    }


    @Override
    @SingleClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_about:
                startActivity(AboutActivity.class);
                break;
            case R.id.layout_language:
                // This array and the label array below are parallel: index i in both must name the
                // same language, and the loop bound of 12 must match their length.
                Locale[] locales = new Locale[]{
                        Locale.ENGLISH,
                        Locale.SIMPLIFIED_CHINESE,
                        Locale.TRADITIONAL_CHINESE,

                        Locale.FRENCH,
                        Locale.GERMAN,
                        new Locale("ru"),
                        new Locale("vi"),
                        Locale.JAPANESE,
                        Locale.ITALIAN,
                        new Locale("es"),
                        new Locale("uk"),
                        new Locale("th"),
                };
                String[] languages = new String[]{
                        StringUtils.getString(R.string.setting_language_english),
                        StringUtils.getString(R.string.setting_language_chinese),
                        StringUtils.getString(R.string.setting_language_chinese_2),

                        StringUtils.getString(R.string.setting_language_fr),
                        StringUtils.getString(R.string.setting_language_de),
                        StringUtils.getString(R.string.setting_language_ru),
                        StringUtils.getString(R.string.setting_language_vi),
                        StringUtils.getString(R.string.setting_language_ja),
                        StringUtils.getString(R.string.setting_language_it),
                        StringUtils.getString(R.string.setting_language_es),
                        StringUtils.getString(R.string.setting_language_uk),
                        StringUtils.getString(R.string.setting_language_th),
                };
                // Stays 0, the English entry, when no locale's language matches the app language.
                int currentLanguage = 0;
                Locale currentLocale = MultiLanguages.getAppLanguage();
                for (int i = 0; i < 12; i++) {
                    // The language code picks the entry; an entry with a country stops the search
                    // only when the country matches too, so zh_TW passes index 1 and stops at 2.
                    if (locales[i].getLanguage().toLowerCase().equals(currentLocale.getLanguage().toLowerCase())) {
                        currentLanguage = i;
                        if (locales[i].getCountry().isEmpty() || locales[i].getCountry().equalsIgnoreCase(currentLocale.getCountry())) {
                            break;
                        }
                    }
                }
                new SelectDialog.Builder(getContext())
                        .setData(Arrays.asList(languages), currentLanguage)
                        .setListener((dialog, position) -> {
                            // Only when setAppLanguage returns true does it close every activity
                            // and open MainActivity, so all screens are rebuilt under the new
                            // locale; the position indexes the same locales array used for the
                            // labels.
                            if (MultiLanguages.setAppLanguage(getContext(), locales[position])) {
                                ActivityUtils.finishAllActivities();
                                startActivity(MainActivity.class);
                            }
                        }).show();
                break;
            case R.id.layout_ui_mode:
                // The dialog preselects the index from getThemeMode, so the list order must stay
                // day at 0 and night at 1 to match that value.
                new SelectDialog.Builder(getContext())
                        .setData(Arrays.asList(
                                StringUtils.getString(R.string.setting_ui_mode_day),
                                StringUtils.getString(R.string.setting_ui_mode_night)
                        ), MyUtils.getThemeMode())
                        .setListener((dialog, position) -> {
                            // Picking the mode already in use returns early, so no theme change is
                            // made.
                            if (position == MyUtils.getThemeMode()) return;
                            MyUtils.changeThemeMode(position, true);
                        })
                        .show();
                break;
            case R.id.layout_privacy:
                BrowserActivity.start(this, AppConstant.Config.getPrivacyUrl());
                break;
            case R.id.layout_user_agreement:
                BrowserActivity.start(this, AppConstant.Config.getUserAgreementUrl());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scan is stopped here only when the switch is off; with the switch on, this method
        // leaves a running scan going.
        if (switch_auto_pop != null && !switch_auto_pop.isChecked() && SDKUtils.getInstance().isScanning()) {
            SDKUtils.getInstance().stopScan();
        }
    }
}
