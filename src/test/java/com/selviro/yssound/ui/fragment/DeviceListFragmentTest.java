/*
 * Exercises the device list page of HomeActivity against Earbuds, DBUtils and SDKUtils. Most tests
 * set up range and saved state first, build the home screen, then tap, long-press or let time run.
 * They then read the list, the top window or the latest dialog. StandIn runs around the class and
 * Fresh.sdk() runs before each test. Bluetooth or location is switched off through shadows in its
 * own test, to check that a tap asks for it and leaves no connect attempt running.
 */
package com.selviro.yssound.ui.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluetrum.devicemanager.StandInEarbuds;
import com.selviro.yssound.R;
import com.selviro.yssound.launch.AppLauncher;
import com.selviro.yssound.launch.Earbuds;
import com.selviro.yssound.launch.Fresh;
import com.selviro.yssound.launch.StandIn;
import com.selviro.yssound.other.db.DBUtils;
import com.selviro.yssound.other.sdk.SDKUtils;
import com.selviro.yssound.ui.activity.DeviceActivity;
import com.selviro.yssound.ui.activity.HomeActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device list tab (HomeActivity page 0): saved devices, connecting one, the connected popup, deleting one. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeviceListFragmentTest {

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

    static Activity home() throws Exception {
        // AppLauncher.run lets the work posted during startup run before the test reads any views.
        return AppLauncher.run(Robolectric.buildActivity(HomeActivity.class).setup().get());
    }

    static RecyclerView list(Activity home) {
        return home.findViewById(R.id.recycler_view);
    }

    static String text(View root, int id) {
        // A missing id gives a NullPointerException and a non-TextView gives a ClassCastException,
        // so a wrong layout fails loudly.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartShowsTheEmptyHint() throws Exception {
        Activity home = home();
        // With no saved device, the list shows the auto-pop hint text.
        assertEquals(0, DBUtils.getAllDevice().size());
        assertEquals(home.getString(R.string.quick_open_auto_pop), text(list(home), R.id.tv_empty_hint));
    }

    @Test
    public void showsTheSavedDevices() throws Exception {
        Earbuds.saved();
        Activity home = home();
        // Earbuds.saved() puts one device in the list, shown by name in the first row.
        assertEquals(1, list(home).getAdapter().getItemCount());
        assertEquals("AB Earbuds", text(list(home).getChildAt(0), R.id.tv_no_name));
    }

    @Test
    public void earbudsInSightPopUpOnTheSecondSightingAndCloseKeepsThemAway() throws Exception {
        Earbuds.inRange();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A single idle replaces home(), so the first sighting can be checked before later
        // sightings are run.
        shadowOf(Looper.getMainLooper()).idle();
        // seen once, when the auto scan starts: their product info is only being loaded
        assertNull(AppLauncher.topWindow(home).findViewById(R.id.iv_headset));
        // Running home again brings the second sighting, and the popup names the earbuds.
        View popup = AppLauncher.topWindow(AppLauncher.run(home));
        assertEquals("AB Earbuds", text(popup, R.id.tv_name));
        popup.findViewById(R.id.iv_close).performClick();
        // After the close, further sightings while home runs bring no popup back.
        assertNull(AppLauncher.topWindow(AppLauncher.run(home)).findViewById(R.id.iv_headset));
    }

    @Test
    public void savedEarbudsInSightDoNotPopUp() throws Exception {
        Earbuds.inRange();
        Earbuds.saved();
        // Earbuds that are already saved open no popup even when they are in range.
        assertNull(AppLauncher.topWindow(home()).findViewById(R.id.iv_headset));
    }

    @Test
    public void tapConnectsAndThePopupShowsTheBattery() throws Exception {
        Earbuds.inRange();
        Earbuds.saved();
        // Only the left power is set here, so the right and case figures in the popup come from
        // the earbuds object as it stands.
        StandInEarbuds.current.leftPower = 70;
        Activity home = home();
        list(home).getChildAt(0).performClick();
        View popup = AppLauncher.topWindow(AppLauncher.run(home));
        // The tap both connects and opens the popup, and the popup shows each power value with a
        // percent sign.
        assertTrue(SDKUtils.getInstance().isConnect(StandInEarbuds.current.btAddress));
        assertEquals("70%", text(popup, R.id.tv_battery_left));
        assertEquals("80%", text(popup, R.id.tv_battery_right));
        assertEquals("60%", text(popup, R.id.tv_battery_case));
    }

    @Test
    public void earbudsOutOfReachFailToConnect() throws Exception {
        Earbuds.inRange();
        Earbuds.saved();
        StandInEarbuds.current.bleAddress = "20:30:40:50:60:99";
        // Both addresses differ from the saved device's, so the tap finds no earbuds to connect.
        StandInEarbuds.current.btAddress = "20:30:40:50:60:98";
        Activity home = home();
        list(home).getChildAt(0).performClick();
        Activity after = AppLauncher.run(home);
        assertFalse(after instanceof DeviceActivity);
        // the tips dialog closes itself after a while
        assertEquals(home.getString(R.string.connect_failed), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_tips_message));
        // No connection is left behind after the failure.
        assertFalse(SDKUtils.getInstance().isConnect());
    }

    @Test
    public void tapWithBluetoothOffAsksToTurnItOn() throws Exception {
        Earbuds.inRange();
        Earbuds.saved();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Activity home = home();
        list(home).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap asks for Bluetooth to be turned on instead of connecting, and no connect attempt
        // is running.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(home).getNextStartedActivity().getAction());
        assertFalse(SDKUtils.getInstance().isConnecting());
    }

    @Test
    public void tapWithLocationOffOpensItsSettingsOnceAndLeftOffEndsThere() throws Exception {
        Earbuds.inRange();
        Earbuds.saved();
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Activity home = home();
        list(home).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        // With both location providers off, the tap opens the location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // back from the settings with location still off
        shadowOf(home).receiveResult(settings, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // After returning with location still off, nothing more opens and no connect attempt is
        // left running.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(SDKUtils.getInstance().isConnecting());
    }

    @Test
    public void longPressDeletesAfterConfirming() throws Exception {
        Earbuds.saved();
        Activity home = home();
        list(home).getChildAt(0).performLongClick();
        // The long press opens a confirm dialog that names the device, and the device stays saved
        // until the confirm tap.
        View dialog = AppLauncher.topWindow(AppLauncher.run(home));
        assertEquals(home.getString(R.string.delete_device_hint, "AB Earbuds"), text(dialog, R.id.tv_message_message));
        assertNotNull(DBUtils.getDevice(StandInEarbuds.current.btAddress));
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        AppLauncher.run(home);
        // After the confirm and a run, the device is gone and no saved devices remain.
        assertNull(DBUtils.getDevice(StandInEarbuds.current.btAddress));
        assertEquals(0, DBUtils.getAllDevice().size());
    }
}
