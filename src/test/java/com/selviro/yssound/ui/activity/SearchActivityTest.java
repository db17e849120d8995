/*
 * Opens SearchActivity from HomeActivity's search button with the earbuds in range, then checks
 * the listed result and what a tap on it does. StandIn runs for the whole class and Fresh.sdk()
 * runs before each test. The tap tests read SPUtils for a key made of "license_" plus the earbuds'
 * classic address, and DBUtils for the saved device.
 */
package com.selviro.yssound.ui.activity;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bluetrum.devicemanager.StandInEarbuds;
import com.selviro.yssound.R;
import com.selviro.yssound.launch.AppLauncher;
import com.selviro.yssound.launch.Earbuds;
import com.selviro.yssound.launch.Fresh;
import com.selviro.yssound.launch.StandIn;
import com.selviro.yssound.other.db.DBUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Searching from the device list tab: the stand-in earbuds are listed; a tap checks the licence, then connects. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Before
    public void fresh() {
        Fresh.sdk();
    }

    /** Home with the earbuds in range, then the search button: the search screen. */
    static Activity search() throws Exception {
        // The earbuds are put in range before HomeActivity is built and the search is opened.
        Earbuds.inRange();
        Activity home = AppLauncher.run(Robolectric.buildActivity(HomeActivity.class).setup().get());
        home.findViewById(R.id.iv_search_device).performClick();
        return AppLauncher.run(home);
    }

    static RecyclerView list(Activity search) {
        return search.findViewById(R.id.recycler_view);
    }

    @Test
    public void listsTheEarbudsInRange() throws Exception {
        Activity search = search();
        assertTrue(search instanceof SearchActivity);
        // Exactly one result, the single pair put in range.
        assertEquals(1, list(search).getAdapter().getItemCount());
        assertEquals("AB Earbuds", ((TextView) list(search).getChildAt(0).findViewById(R.id.tv_search_device_name)).getText().toString());
    }

    @Test
    public void tapChecksTheLicenceWhichIsRefusedAndConnectsAnyway() throws Exception {
        Activity search = search();
        list(search).getChildAt(0).performClick();
        // Running after the tap yields the activity the connection leads to.
        Activity next = AppLauncher.run(search);
        String address = StandInEarbuds.current.btAddress;
        // The key being present and false means the licence check ran and was refused. Even so,
        // the device is saved and DeviceActivity opens.
        assertTrue(SPUtils.getInstance().contains("license_" + address));
        assertFalse(SPUtils.getInstance().getBoolean("license_" + address));
        assertNotNull(DBUtils.getDevice(address));
        assertTrue(next instanceof DeviceActivity);
    }

    @Test
    public void brand8SkipsTheLicenceServer() throws Exception {
        // With bid 8 the tap writes no licence key at all, but the device is still saved.
        StandInEarbuds.current.bid = 8;
        Activity search = search();
        list(search).getChildAt(0).performClick();
        AppLauncher.run(search);
        String address = StandInEarbuds.current.btAddress;
        assertFalse(SPUtils.getInstance().contains("license_" + address));
        assertNotNull(DBUtils.getDevice(address));
    }
}
