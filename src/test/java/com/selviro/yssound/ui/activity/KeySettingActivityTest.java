/*
 * Runs the key-setting screen once for each SDK kind listed by DeviceActivityTest.kinds(), and the
 * constructor turns the kind name into the jieli flag. StandIn.start() and StandIn.stop() bracket
 * the whole class, and Fresh.sdk() runs before each test. Both tests reach KeySettingActivity from
 * the device screen through the keys() helper or the same steps. The first test changes the left
 * single-tap function, then checks both what the earbuds recorded and what the row shows.
 */
package com.selviro.yssound.ui.activity;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jieli.bluetooth.bean.response.ADVInfoResponse;
import com.selviro.yssound.R;
import com.selviro.yssound.launch.AppLauncher;
import com.selviro.yssound.launch.Fresh;
import com.selviro.yssound.launch.StandIn;
import com.selviro.yssound.other.sdk.SDKUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The key settings with a connected stand-in pair of each SDK kind: a tap's new function reaches the earbuds and shows. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class KeySettingActivityTest {

    /**
     * The display name {0} is the kind string, so a failing run names the SDK path it took. The
     * rows themselves come from DeviceActivityTest.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> kinds() {
        return DeviceActivityTest.kinds();
    }

    private final boolean jieli;

    public KeySettingActivityTest(String kind) {
        // Only the exact string "jieli" sets the flag, and every other kind takes the else branch
        // in the first test.
        jieli = kind.equals("jieli");
    }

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

    /**
     * Opens the device screen for the given kind, taps the key-setting row and lets
     * AppLauncher.run start the next activity. The instanceof check fails at once if the tap led
     * anywhere else.
     */
    static Activity keys(boolean jieli) throws Exception {
        Activity device = DeviceActivityTest.open(jieli);
        device.findViewById(R.id.layout_key_setting).performClick();
        Activity keys = AppLauncher.run(device);
        assertTrue(keys instanceof KeySettingActivity);
        return keys;
    }

    @Test
    public void aNewFunctionForTheLeftSingleTapReachesTheEarbudsAndShows() throws Exception {
        Activity keys = keys(jieli);
        // Before any change the left single tap shows play/pause, so the volume-up check at the
        // end proves the row was updated.
        assertEquals(keys.getString(R.string.function_play_pause), DeviceActivityTest.text(keys.getWindow().getDecorView(), R.id.tv_click_1));
        View dialog = DeviceActivityTest.click(keys, R.id.layout_click_1);
        RecyclerView picker = dialog.findViewById(R.id.rv_key_function);
        // the list: none, play/pause, previous, next, volume up, ...
        picker.scrollToPosition(4);
        // Counting from 0 in the list above, position 4 is volume up, the choice the final
        // assertion expects. The launcher runs between the scroll and the confirm tap.
        AppLauncher.run(keys);
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        // The second run comes before anything the earbuds recorded is read.
        AppLauncher.run(keys);
        if (jieli) {
            boolean sent = false;
            for (ADVInfoResponse.KeySettings settings : DeviceActivityTest.jl().keySettings) {
                // The |= keeps sent true once any recorded entry matches, so neither the order nor
                // the number of entries matters. A match needs key number 1, action 1 and function
                // 9 in the same entry.
                sent |= settings.getKeyNum() == 1 && settings.getAction() == 1 && settings.getFunction() == 9;
            }
            assertTrue(sent);
        } else {
            // the earbuds number volume up 5
            assertEquals(5, (int) DeviceActivityTest.ab().keys.get(1));
        }
        // Both SDK paths must end with the row showing volume up.
        assertEquals(keys.getString(R.string.function_volume_up), DeviceActivityTest.text(keys.getWindow().getDecorView(), R.id.tv_click_1));
    }

    @Test
    public void bothSidesAtZeroInTheCachedInfoStillOpenTheKeys() throws Exception {
        // Opens the device screen directly, so the cached device info can be changed before the
        // key screen starts.
        Activity device = DeviceActivityTest.open(jieli);
        // the connected pair's cached info before its battery is reported
        SDKUtils.getInstance().getDeviceInfo().setLeftBattery(0);
        SDKUtils.getInstance().getDeviceInfo().setRightBattery(0);
        // Even with both sides at 0, the tap must still reach KeySettingActivity and show the
        // default play/pause for the left single tap.
        device.findViewById(R.id.layout_key_setting).performClick();
        Activity keys = AppLauncher.run(device);
        assertTrue(keys instanceof KeySettingActivity);
        assertEquals(keys.getString(R.string.function_play_pause), DeviceActivityTest.text(keys.getWindow().getDecorView(), R.id.tv_click_1));
    }
}
