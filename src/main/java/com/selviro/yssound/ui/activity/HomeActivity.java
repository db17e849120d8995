/*
 * Hosts the four home pages in a ViewPager with a bottom navigation RecyclerView and keeps the two
 * in step. addPage adds each fragment together with its menu item, so page positions and item
 * positions match. A swipe updates the selected item through onPageSelected, and a tap on an item
 * moves the pager through onNavigationItemSelected.
 */
package com.selviro.yssound.ui.activity;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hjq.base.FragmentPagerAdapter;
import com.selviro.yssound.R;
import com.selviro.yssound.app.AppActivity;
import com.selviro.yssound.app.AppFragment;
import com.selviro.yssound.ui.adapter.NavigationAdapter;
import com.selviro.yssound.ui.fragment.DeviceListFragment;
import com.selviro.yssound.ui.fragment.FindFragment;
import com.selviro.yssound.ui.fragment.MallFragment;
import com.selviro.yssound.ui.fragment.MineFragment;

/**
 * desc   : 首页（设备、发现、商城、我的）
 */
public final class HomeActivity extends AppActivity implements NavigationAdapter.OnNavigationListener {

    /** DeviceListFragment 读取当前页 */
    public ViewPager mViewPager;
    private RecyclerView mNavigationView;
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;
    private NavigationAdapter mNavigationAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.home_activity;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_home_pager);
        mNavigationView = findViewById(R.id.rv_home_navigation);
        mNavigationAdapter = new NavigationAdapter(this);
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        // Pages are added before the adapter is attached to the RecyclerView, so NavigationAdapter
        // sizes its grid from the full count of four.
        addPages();
        mNavigationAdapter.setOnNavigationListener(this);
        mNavigationView.setAdapter(mNavigationAdapter);
    }

    /** The home pages and their navigation items, one page per line. */
    private void addPages() {
        addPage(DeviceListFragment.newInstance(), R.string.ui_home_nav_device, android.R.drawable.ic_menu_agenda);
        addPage(FindFragment.newInstance(), R.string.ui_home_nav_find, android.R.drawable.ic_menu_compass);
        addPage(MallFragment.newInstance(), R.string.ui_home_nav_mall, android.R.drawable.ic_menu_gallery);
        addPage(MineFragment.newInstance(), R.string.ui_home_nav_mine, android.R.drawable.ic_menu_myplaces);
    }

    /**
     * Page and item positions stay aligned only while each fragment is added together with its
     * menu item.
     */
    private void addPage(AppFragment<?> fragment, int titleId, int iconId) {
        mPagerAdapter.addFragment(fragment);
        mNavigationAdapter.addItem(new NavigationAdapter.MenuItem(getString(titleId),
                ContextCompat.getDrawable(this, iconId)));
    }

    @Override
    protected void initData() {
        // The offscreen limit equals the page count, four here, so every page stays alive once it
        // has been created.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        mViewPager.setAdapter(mPagerAdapter);
        // 滑动翻页时同步底部导航栏
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mNavigationAdapter.setSelectedPosition(position);
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(int position) {
        // An out-of-range position returns false, and the adapter then keeps its old selection.
        if (position < 0 || position >= mPagerAdapter.getCount()) {
            return false;
        }
        // Passing false skips the scroll animation; onPageSelected still fires and sets the same
        // selection a second time.
        mViewPager.setCurrentItem(position, false);
        return true;
    }

    @Override
    public void onBackPressed() {
        // 回到桌面，保留首页（设备连接仍在进行）
        moveTaskToBack(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapters and the listener after super drops the references that lead back
        // to this activity.
        mViewPager.setAdapter(null);
        mNavigationView.setAdapter(null);
        mNavigationAdapter.setOnNavigationListener(null);
    }
}
