/*
 * Robolectric tests, with a paused main looper, of HomeActivity's tabs: switching from the bar,
 * the Mall browser page, the white noise entry, the speaker tools and Mine's language, theme and
 * About entries. Each test builds a fresh HomeActivity and drives it by clicking views and calling
 * AppLauncher.run, which returns the activity on top once pending work is done. A reflection
 * helper sets or clears SDKUtils' private device field to make a device appear connected. The
 * @After step restores day mode and the disconnected state so a test's outcome does not depend on
 * the ones before it.
 */
package com.selviro.yssound.ui.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.selviro.yssound.R;
import com.selviro.yssound.launch.AppLauncher;
import com.selviro.yssound.launch.StandIn;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.other.bean.DeviceInfo;
import com.selviro.yssound.other.sdk.SDKUtils;
import com.selviro.yssound.widget.BrowserView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tabs as a user meets them: the bar, Find's entries, Mall's page and Mine's settings. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @After
    public void dayMode() throws Exception {
        // the saved setting too: the next test's app applies it at its start and recreates the activities left open
        MyUtils.changeThemeMode(0, false);
        // The device field is cleared too, because connected(true) writes it on the instance
        // SDKUtils.getInstance() returns.
        connected(false);
    }

    private static HomeActivity home() throws Exception {
        // setup() takes the activity through create, start and resume. The cast fails if the run
        // leaves any other activity on top.
        return (HomeActivity) AppLauncher.run(Robolectric.buildActivity(HomeActivity.class).setup().get());
    }

    private static Activity click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        return AppLauncher.run(activity);
    }

    /** Picks a line of the SelectDialog on top and confirms it. */
    private static void select(Activity activity, int position) throws Exception {
        View dialog = AppLauncher.topWindow(activity);
        ListView list = dialog.findViewById(R.id.lv_select_list);
        // Checks the row through the ListView's choice state instead of tapping it, then confirms.
        list.setItemChecked(position, true);
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
    }

    private static void connected(boolean connect) throws Exception {
        // With false the field is set to null, so no device is known. With true it holds a new
        // device marked connected with a fixed classic address.
        DeviceInfo device = null;
        if (connect) {
            device = new DeviceInfo();
            device.setClassicsAddress("00:11:22:33:44:55");
            device.setConnect(true);
        }
        // mDeviceInfo is private, so it is written by reflection on the instance getInstance
        // returns.
        Field field = SDKUtils.class.getDeclaredField("mDeviceInfo");
        field.setAccessible(true);
        field.set(SDKUtils.getInstance(), device);
    }

    @Test
    public void eachTabOpensFromTheBar() throws Exception {
        HomeActivity home = home();
        String[] labels = {"Device", "Discover", "Mall", "Mine"};
        // Labels are clicked from the last tab back to the first, so tab 0 is checked last. Each
        // label must move the pager to its own index, and the label serves as the failure message.
        for (int i = labels.length - 1; i >= 0; i--) {
            AppLauncher.clickableWithText(home.getWindow().getDecorView(), labels[i]).performClick();
            assertEquals(labels[i], i, home.mViewPager.getCurrentItem());
        }
    }

    @Test
    public void mallShowsItsPageWhileLoading() throws Exception {
        HomeActivity home = home();
        BrowserView browser = home.findViewById(R.id.wv_browser_view);
        // The Mall page's load is checked through the shadow's last loaded URL, and the progress
        // bar must still be visible.
        assertEquals("https://api.ximalaya.com/xmly-iot-api/device/url/acmevendor", shadowOf(browser).getLastLoadedUrl());
        View status = home.findViewById(R.id.hl_browser_hint);
        assertEquals(View.VISIBLE, status.findViewById(R.id.pb_status_progress).getVisibility());
    }

    @Test
    public void whiteNoiseOpensInTheBrowserScreen() throws Exception {
        // The URL is read before the click so the browser screen's loaded URL can be compared with
        // it.
        String url = MyUtils.getWhiteNoiseWebUrl();
        Activity browser = click(home(), R.id.layout_white_noise_card);
        assertTrue(browser instanceof BrowserActivity);
        assertEquals("White noise", ((BrowserActivity) browser).getTitleBar().getTitle().toString());
        assertEquals(url, shadowOf((BrowserView) browser.findViewById(R.id.wv_browser_view)).getLastLoadedUrl());
    }

    @Test
    public void speakerToolsOpenOnlyWithAConnectedDevice() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.layout_tool_qh).performClick();
        // Idling shows the tip dialog. With no device connected, the tool must not start any
        // activity.
        ShadowLooper.idleMainLooper();
        TextView tip = AppLauncher.topWindow(home).findViewById(R.id.tv_tips_message);
        assertEquals(home.getString(R.string.no_connect), tip.getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // Once a device is marked connected, the PS tool must start an activity whose "type" extra
        // is TYPE_PS; -1 would mean the extra is missing.
        connected(true);
        home.findViewById(R.id.layout_tool_ps).performClick();
        assertEquals(QhPsActivity.TYPE_PS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("type", -1));
    }

    @Test
    public void mineSwitchesTheLanguageAndTheTextsChange() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.layout_language).performClick();
        ShadowLooper.idleMainLooper();
        // Choosing row 1 recreates the home. The run returns a new HomeActivity while the old one
        // is finishing, and the new one shows its Mine label and About entry in Chinese.
        select(home, 1);
        HomeActivity chinese = (HomeActivity) AppLauncher.run(home);
        assertTrue(chinese != home);
        assertTrue(home.isFinishing());
        assertTrue(AppLauncher.clickableWithText(chinese.getWindow().getDecorView(), "我的") != null);
        // The About entry's first child is taken as its label.
        TextView about = (TextView) ((ViewGroup) chinese.findViewById(R.id.layout_about_us)).getChildAt(0);
        assertEquals("关于我们", about.getText().toString());

        // an offered locale without its own strings (French) falls back to the English default
        chinese.findViewById(R.id.layout_language).performClick();
        ShadowLooper.idleMainLooper();
        // Row 3 is chosen from the Chinese screen, and the recreated home must then show its Mine
        // label in English.
        select(chinese, 3);
        HomeActivity french = (HomeActivity) AppLauncher.run(chinese);
        assertTrue(AppLauncher.clickableWithText(french.getWindow().getDecorView(), "Mine") != null);
    }

    @Test
    public void mineSwitchesTheTheme() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.layout_ui_mode).performClick();
        ShadowLooper.idleMainLooper();
        // Row 1 of the theme list turns night mode on. The saved mode becomes 1, AppCompat's
        // default night mode becomes MODE_NIGHT_YES, and the home is recreated as a new instance.
        select(home, 1);
        Activity restarted = AppLauncher.run(home);
        assertEquals(1, MyUtils.getThemeMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(restarted instanceof HomeActivity && restarted != home);
    }

    @Test
    public void mineOpensAbout() throws Exception {
        // About must open AboutUsActivity with its English title.
        Activity about = click(home(), R.id.layout_about_us);
        assertTrue(about instanceof AboutUsActivity);
        assertEquals("About us", ((AboutUsActivity) about).getTitleBar().getTitle().toString());
    }
}
