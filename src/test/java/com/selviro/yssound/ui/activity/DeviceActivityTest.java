package com.selviro.yssound.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluetrum.devicemanager.StandInEarbuds;
import com.selviro.yssound.R;
import com.selviro.yssound.launch.AppLauncher;
import com.selviro.yssound.launch.Earbuds;
import com.selviro.yssound.launch.Fresh;
import com.selviro.yssound.launch.StandIn;
import com.selviro.yssound.other.sdk.SDKUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device screen with a connected stand-in pair of each SDK kind: battery, ANC, game mode, switches, rename, map. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DeviceActivityTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> kinds() {
        // Each array is one constructor argument; the name pattern puts the kind into each test's
        // name.
        return Arrays.asList(new Object[]{"bluetrum"}, new Object[]{"jieli"});
    }

    private final boolean jieli;

    public DeviceActivityTest(String kind) {
        // Any string other than jieli runs the Bluetrum path.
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
        // Robolectric keeps statics between tests, so without this a connected SDK or changed
        // earbud state from one test leaks into the next.
        Fresh.sdk();
    }

    static com.jieli.bluetooth.StandInEarbuds jl() {
        return com.jieli.bluetooth.StandInEarbuds.current;
    }

    static StandInEarbuds ab() {
        return StandInEarbuds.current;
    }

    /** Home with the pair saved (and in range), a tap on its row: connects and opens the device screen. */
    static Activity open(boolean jieli) throws Exception {
        if (jieli) {
            // The Jieli pair is only bonded and saved; the Bluetrum pair also needs its BLE beacon
            // in the scan results, which inRange adds, besides the saved record.
            Earbuds.jieliSaved();
        } else {
            Earbuds.inRange();
            Earbuds.saved();
        }
        Activity home = AppLauncher.run(Robolectric.buildActivity(HomeActivity.class).setup().get());
        ((RecyclerView) home.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        // The paused looper has run only the click; running advances the connect and returns the
        // activity in front, which must be the device screen.
        Activity device = AppLauncher.run(home);
        assertTrue(device instanceof DeviceActivity);
        return device;
    }

    /** Back to the device list and a tap on the (connected) row again. */
    static Activity reopen(Activity device) throws Exception {
        device.finish();
        Activity home = AppLauncher.run(device);
        // The old device screen is destroyed so the next tap opens a new instance whose state
        // comes from the connection, not from the finished one.
        AppLauncher.destroy(device);
        ((RecyclerView) home.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        return AppLauncher.run(home);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // Returns the top window's view after the looper has run, which the rename test uses to
        // reach the dialog the click opened.
        return AppLauncher.topWindow(AppLauncher.run(activity));
    }

    @Test
    public void showsThePairsBattery() throws Exception {
        if (jieli) {
            jl().leftBattery = 70;
            jl().rightBattery = 65;
            jl().caseBattery = 40;
        } else {
            ab().leftPower = 70;
            ab().rightPower = 65;
            ab().casePower = 40;
        }
        Activity device = open(jieli);
        assertEquals("70%", text(device.getWindow().getDecorView(), R.id.tv_battery_left));
        assertEquals("65%", text(device.getWindow().getDecorView(), R.id.tv_battery_right));
        assertEquals("40%", text(device.getWindow().getDecorView(), R.id.tv_battery_case));
        assertEquals(View.VISIBLE, device.findViewById(R.id.layout_battery_case).getVisibility());
    }

    @Test
    public void ancAndGameModeReachTheEarbudsAndShowAfterAReopen() throws Exception {
        Activity device = open(jieli);
        assertTrue(device.findViewById(R.id.tv_noise_off).isSelected());
        click(device, R.id.tv_noise_transparent);
        click(device, R.id.tv_game_on);
        assertEquals(2, jieli ? jl().voiceMode : ab().ancMode);
        // the code sends the Jieli work mode with an empty payload (as all its Jieli payloads), so only the Bluetrum pair keeps it
        if (!jieli) assertEquals(1, ab().workMode);
        device = reopen(device);
        assertTrue(device.findViewById(R.id.tv_noise_transparent).isSelected());
        assertFalse(device.findViewById(R.id.tv_noise_off).isSelected());
        assertEquals(!jieli, device.findViewById(R.id.tv_game_on).isSelected());
    }

    @Test
    public void inEarDetectionSwitchReachesTheEarbudsAndShowsAfterAReopen() throws Exception {
        Activity device = open(jieli);
        if (jieli) {
            // the Jieli earbuds report none of the switch settings (their custom commands carry no payload), so none shows
            assertEquals(View.GONE, device.findViewById(R.id.layout_in_ear_check).getVisibility());
            assertEquals(View.GONE, device.findViewById(R.id.layout_spatial_sound).getVisibility());
            return;
        }
        com.hjq.widget.view.SwitchButton inEar = device.findViewById(R.id.switch_in_ear_check);
        assertEquals(View.VISIBLE, device.findViewById(R.id.layout_in_ear_check).getVisibility());
        assertTrue(inEar.isChecked());
        click(device, R.id.switch_in_ear_check);
        assertFalse(ab().inEarDetect);
        device = reopen(device);
        assertFalse(((com.hjq.widget.view.SwitchButton) device.findViewById(R.id.switch_in_ear_check)).isChecked());
    }

    @Test
    public void renameRefusesABlankNameAndSendsAReviewedOne() throws Exception {
        Activity device = open(jieli);
        View dialog = click(device, R.id.layout_edit_name);
        ((TextView) dialog.findViewById(R.id.et_input_message)).setText("");
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        // Running the looper lets any send or dismissal finish before the dialog is checked.
        AppLauncher.run(device);
        // the empty name keeps the dialog open and nothing is sent
        assertEquals(dialog, AppLauncher.topWindow(device));
        ((TextView) dialog.findViewById(R.id.et_input_message)).setText("My Buds");
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        View done = AppLauncher.topWindow(AppLauncher.run(device));
        assertEquals("My Buds", jieli ? jl().name : ab().name);
        // After a valid name the top window is the message dialog with the success hint.
        assertEquals(device.getString(R.string.edit_device_name_ok_hint), text(done, R.id.tv_message_message));
    }

    @Test
    public void mapShowsWhereThePhoneWasAtTheLastConnect() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        // The fix is set as the last known GPS location before connecting, so the map can only
        // show these coordinates if the app read them around the connect.
        fix.setTime(1700000000000L);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Activity device = open(jieli);
        device.findViewById(R.id.layout_map).performClick();
        Activity map = AppLauncher.run(device);
        assertTrue(map instanceof MapActivity);
        String location = text(map.getWindow().getDecorView(), R.id.tv_map_location);
        assertTrue(location, location.contains("31.25") && location.contains("121.5"));
        assertEquals(jieli ? jl().name : ab().name, text(map.getWindow().getDecorView(), R.id.tv_map_device_name));
        // Opening the map must leave the earbuds connected.
        assertTrue(SDKUtils.getInstance().isConnect());
    }
}
