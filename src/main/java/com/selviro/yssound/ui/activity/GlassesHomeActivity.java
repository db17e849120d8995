/*
 * Home screen for the glasses, with two pages, device and local, kept in step between a ViewPager
 * and a navigation list. start points ClientConnector at a device config built from the given MAC
 * address before launching, and the intent carries the fragment class to show first. initData
 * builds the pager and then reuses onNewIntent to pick that page. The page index is saved and
 * restored across instance-state changes.
 */
package com.selviro.yssound.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.FragmentPagerAdapter;
import com.selviro.lib.glassessdk.common.api.ClientConnector;
import com.selviro.lib.glassessdk.common.api.DeviceConfig;
import com.selviro.yssound.R;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.app.AppFragment;
import com.selviro.yssound.ui.adapter.NavigationAdapter;
import com.selviro.yssound.ui.fragment.GlassesDeviceFragment;
import com.selviro.yssound.ui.fragment.GlassesLocalFragment;

/**
 * desc   : 眼镜首页
 */
public final class GlassesHomeActivity extends AppActivity implements NavigationAdapter.OnNavigationListener {

    private static final String INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass";
    private static final String INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex";

    /**
     * Opens on the device page by default.
     */
    public static void start(Context context, String address) {
        start(context, address, GlassesDeviceFragment.class);
    }

    public static void start(Context context, String address, Class<? extends AppFragment<?>> fragmentClass) {
        ClientConnector.getInstance()
                .setDebug(false)
                .setCurDeviceConfig(DeviceConfig.createYK(DeviceConfig.macToDeviceId(address)));
        Intent intent = new Intent(context, GlassesHomeActivity.class);
        // A Class is Serializable, so the fragment class itself travels in the extras and is
        // matched back to a page index in onNewIntent.
        intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ViewPager mViewPager;
    private RecyclerView mNavigationView;
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;
    private NavigationAdapter mNavigationAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.glasses_home_activity;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_glasses_home_pager);
        mNavigationView = findViewById(R.id.rv_glasses_home_navigation);
        mNavigationAdapter = new NavigationAdapter(this);
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.glasses_home_device),
                ContextCompat.getDrawable(this, R.drawable.glasses_home_device_selector)));
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(R.string.glasses_home_local),
                ContextCompat.getDrawable(this, R.drawable.glasses_home_local_selector)));

        mNavigationAdapter.setOnNavigationListener(this);
        mNavigationView.setAdapter(mNavigationAdapter);
    }

    @Override
    protected void initData() {
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        // The order of adding fixes the indices: 0 is the device page and 1 the local page,
        // matching the two navigation items added in initView.
        mPagerAdapter.addFragment(GlassesDeviceFragment.newInstance());
        mPagerAdapter.addFragment(GlassesLocalFragment.newInstance());
        mViewPager.setAdapter(mPagerAdapter);
        // 如果当前 Intent 中声明了要切换的 fragment 则跳转过去
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Resolves the requested fragment class to its page; an index of -1 leaves the current
        // page unchanged.
        switchFragment(mPagerAdapter.getFragmentIndex((Class) getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The visible page index is saved so that onRestoreInstanceState can select it again.
        outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, mViewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX));
    }

    /**
     * Only indices 0 and 1 move both the pager and the navigation highlight; -1 and any other
     * value are ignored.
     */
    private void switchFragment(final int position) {
        if (position == -1) {
            return;
        }
        switch (position) {
            case 0:
            case 1: {
                mViewPager.setCurrentItem(position, false);
                mNavigationAdapter.setSelectedPosition(position);
                break;
            }
        }
    }

    /**
     * Taps on the navigation list move the pager without animation and return true for the two
     * known pages. Any other position returns false and leaves the pager as it is.
     */
    @Override
    public boolean onNavigationItemSelected(int position) {
        switch (position) {
            case 0:
            case 1:
                mViewPager.setCurrentItem(position, false);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                .navigationBarColor(R.color.view_bg_color);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both adapters and the navigation listener are detached after super, so the views stop
        // referring to them once the activity is gone.
        mViewPager.setAdapter(null);
        mNavigationView.setAdapter(null);
        mNavigationAdapter.setOnNavigationListener(null);
    }
}
