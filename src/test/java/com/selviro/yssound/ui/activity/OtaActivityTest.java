/*
 * Drives a firmware update end to end. otaScreen opens HomeActivity, connects the first saved
 * device and opens the update screen from the device screen. startUpdate then taps the update row
 * and confirms if asked. fresh() replaces the Jieli and BES earbuds objects and rewrites
 * ota_info.json, and tests that change the served info or the Bluetrum earbuds do so before
 * bluetrum() and otaScreen(). A flash counts as done when the earbuds' firmware bytes equal
 * files/update.ufw under StandIn.data, and a refusal shows in the tips dialog text and a null
 * firmware.
 */
package com.selviro.yssound.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluetrum.devicemanager.StandInEarbuds;
import com.selviro.yssound.R;
import com.selviro.yssound.launch.AppLauncher;
import com.selviro.yssound.launch.Earbuds;
import com.selviro.yssound.launch.Fresh;
import com.selviro.yssound.launch.StandIn;
import com.selviro.yssound.other.bean.DeviceInfo;
import com.selviro.yssound.other.db.DBUtils;
import com.selviro.yssound.ui.dialog.OTADialog;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.nio.file.Paths;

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
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Firmware update from the device screen: check the version, download, flash on each chip's path, refusals. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OtaActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Before
    public void fresh() throws Exception {
        Fresh.sdk();
        // New objects for each test, so firmware and versions written by an earlier flash do not
        // carry over.
        com.jieli.bluetooth.StandInEarbuds.current = new com.jieli.bluetooth.StandInEarbuds();
        com.selviro.yssound.other.bes.bessdk.StandInEarbuds.current = new com.selviro.yssound.other.bes.bessdk.StandInEarbuds();
        // Restores the default update info, because several tests overwrite ota_info.json with
        // their own version and download link.
        StandIn.write("ota_info.json", new String(Files.readAllBytes(Paths.get("stubs/standin/data/ota_info.json")), "UTF-8"));
        // the storage permissions the update asks for, as the user allows them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    /** The stand-in Bluetrum pair in range and saved. */
    static void bluetrum() throws Exception {
        // The earbuds need to be both in range and saved, because the row that otaScreen taps
        // comes from the saved device.
        Earbuds.inRange();
        Earbuds.saved();
    }

    /** Connects the saved earbuds from the device list, then opens the firmware update from the device screen. */
    static Activity otaScreen() throws Exception {
        // The home list's first row is the saved device. Tapping it connects, and the run that
        // follows yields the device screen.
        Activity home = AppLauncher.run(Robolectric.buildActivity(HomeActivity.class).setup().get());
        ((RecyclerView) home.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        Activity device = AppLauncher.run(home);
        device.findViewById(R.id.layout_ota).performClick();
        return AppLauncher.run(device);
    }

    /** Taps the update row and, when asked, confirms; returns the top window then. */
    static View startUpdate(Activity ota) throws Exception {
        ota.findViewById(R.id.layout_start_ota).performClick();
        // Runs the launcher after the tap. If the top window has a confirm button it is pressed;
        // if not, as when the update is refused, nothing is clicked.
        View confirm = AppLauncher.topWindow(AppLauncher.run(ota)).findViewById(R.id.tv_ui_confirm);
        if (confirm != null) {
            confirm.performClick();
        }
        // On success the window returned after the second run is the update dialog, which the
        // tests read for progress and hint.
        return AppLauncher.topWindow(AppLauncher.run(ota));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static byte[] servedFirmware() throws Exception {
        // Reads the file under StandIn.data that the download is expected to fetch, so the
        // comparison uses the exact bytes.
        return Files.readAllBytes(StandIn.data.resolve("files/update.ufw"));
    }

    @Test
    public void newerVersionDownloadsAndFlashes() throws Exception {
        bluetrum();
        Activity ota = otaScreen();
        // Before updating, the screen shows V1.0.0 and the newer-version status taken from the
        // default ota_info.json.
        assertEquals("V1.0.0", text(ota.getWindow().getDecorView(), R.id.tv_current_version));
        assertEquals(ota.getString(R.string.find_new_version), text(ota.getWindow().getDecorView(), R.id.tv_version_status));
        View dialog = startUpdate(ota);
        // Progress at 100 and the success hint show that the flash finished inside the dialog.
        assertEquals("100", text(dialog, R.id.tv_ota_progress));
        assertEquals(ota.getString(R.string.ota_succeed), text(dialog, R.id.tv_ota_hint));
        // The Bluetrum earbuds hold exactly the downloaded bytes.
        assertArrayEquals(servedFirmware(), StandInEarbuds.current.firmware);
        // the earbuds report their new version
        assertEquals("V1.0.1", text(ota.getWindow().getDecorView(), R.id.tv_current_version));
        dialog.findViewById(R.id.iv_close).performClick();
        AppLauncher.run(ota);
        // After the dialog closes, the status switches to has_new_version because the earbuds now
        // report the offered version.
        assertEquals(ota.getString(R.string.has_new_version), text(ota.getWindow().getDecorView(), R.id.tv_version_status));
    }

    @Test
    public void sameVersionIsUpToDate() throws Exception {
        // The offered version 1.0.0 equals the earbuds' reported V1.0.0, so no update is due.
        StandIn.write("ota_info.json", "{\"1_1\": {\"otaVersion\": \"1.0.0\", \"otaDownloadUrl\": \"http://203.0.113.10:9003/files/update.ufw\"}}");
        bluetrum();
        Activity ota = otaScreen();
        assertEquals(ota.getString(R.string.has_new_version), text(ota.getWindow().getDecorView(), R.id.tv_version_status));
        // With nothing to update the arrow is hidden, and the tap below flashes nothing.
        assertEquals(View.GONE, ota.findViewById(R.id.iv_arrow).getVisibility());
        startUpdate(ota);
        assertNull(StandInEarbuds.current.firmware);
    }

    @Test
    public void lowBatteryIsRefused() throws Exception {
        // A value of 29 on the right side alone is enough for a refusal. It is set before
        // bluetrum(), so the connection already reports it.
        StandInEarbuds.current.rightPower = 29;
        bluetrum();
        Activity ota = otaScreen();
        startUpdate(ota);
        assertEquals(ota.getString(R.string.low_battery_hint), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_tips_message));
        assertNull(StandInEarbuds.current.firmware);
    }

    @Test
    public void musicOrCallIsRefused() throws Exception {
        bluetrum();
        Activity ota = otaScreen();
        // Music playing blocks the update. Next the music is turned off and a call is put
        // off-hook, and both refusals must give the same hint.
        shadowOf((AudioManager) ota.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        startUpdate(ota);
        assertEquals(ota.getString(R.string.ota_music_call_stop_action_hint), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_tips_message));
        // Dismissing first makes the second refusal's dialog the latest one read below.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf((AudioManager) ota.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(false);
        shadowOf((TelephonyManager) ota.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        startUpdate(ota);
        assertEquals(ota.getString(R.string.ota_music_call_stop_action_hint), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_tips_message));
        assertNull(StandInEarbuds.current.firmware);
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        // The link points at a file the server does not hold, so the download fails and the error
        // hint shows.
        StandIn.write("ota_info.json", "{\"1_1\": {\"otaVersion\": \"1.0.1\", \"otaDownloadUrl\": \"http://203.0.113.10:9003/files/missing.ufw\"}}");
        bluetrum();
        Activity ota = otaScreen();
        startUpdate(ota);
        assertEquals(ota.getString(R.string.ota_download_error), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_tips_message));
        assertNull(StandInEarbuds.current.firmware);
    }

    @Test
    public void besChipFlashesThroughTheBesService() throws Exception {
        // Setting bid to 60 sends the update down the BES path, and the assertions below check
        // this by where the firmware lands.
        StandInEarbuds.current.bid = 60;
        bluetrum();
        Activity ota = otaScreen();
        assertEquals("V1.0.0", text(ota.getWindow().getDecorView(), R.id.tv_current_version));
        View dialog = startUpdate(ota);
        assertEquals(ota.getString(R.string.ota_succeed), text(dialog, R.id.tv_ota_hint));
        com.selviro.yssound.other.bes.bessdk.StandInEarbuds bes = com.selviro.yssound.other.bes.bessdk.StandInEarbuds.current;
        assertArrayEquals(servedFirmware(), bes.firmware);
        // The BES side records the new version in its own form, 00.1.0.1.
        assertEquals("00.1.0.1", bes.version);
        // The Bluetrum earbuds receive nothing on this path.
        assertNull(StandInEarbuds.current.firmware);
    }

    @Test
    public void besChipOutOfReachEndsTheLoadingAndShowsTheStatus() throws Exception {
        StandInEarbuds.current.bid = 60;
        // The BES earbuds get an address that differs from the connected pair's, which leaves them
        // out of reach.
        com.selviro.yssound.other.bes.bessdk.StandInEarbuds.current.address = "20:30:40:50:60:99";
        bluetrum();
        OtaActivity ota = (OtaActivity) otaScreen();
        // isShowDialog being false shows the loading dialog was ended and not left open.
        assertFalse(ota.isShowDialog());
        assertEquals(ota.getString(R.string.has_new_version), text(ota.getWindow().getDecorView(), R.id.tv_version_status));
    }

    @Test
    public void aReusedUpdateDialogStartsAfresh() throws Exception {
        bluetrum();
        Activity ota = otaScreen();
        List<Boolean> closed = new ArrayList<>();
        // The listener records each close together with its succeeded flag.
        OTADialog.Builder dialog = new OTADialog.Builder(ota).setListener((d, succeeded) -> closed.add(succeeded));
        dialog.show();
        ShadowLooper.idleMainLooper();
        // Showing a success result before dismissing makes the first close report true.
        dialog.showOtaResult(true);
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        dialog.show();
        ShadowLooper.idleMainLooper();
        // On the second show the status icon is hidden, the progress is visible and the hint is
        // back to updating, so nothing of the earlier success remains.
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_ota_status).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_ota_progress).getVisibility());
        assertEquals(ota.getString(R.string.ota_updating), text(dialog.getContentView(), R.id.tv_ota_hint));
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        // The first close reported true after the success. The second close, with no result shown,
        // reported false.
        assertEquals(List.of(true, false), closed);
    }

    @Test
    public void jieliChipFlashesThroughTheJieliManager() throws Exception {
        com.jieli.bluetooth.StandInEarbuds jieli = com.jieli.bluetooth.StandInEarbuds.current;
        DeviceInfo info = new DeviceInfo();
        // The saved device copies the Jieli earbuds' classic and BLE addresses and name, with
        // icType, BID and PID all 1, so the home row refers to these earbuds.
        info.setClassicsAddress(jieli.edrAddr);
        info.setBleAddress(jieli.bleAddr);
        info.setName(jieli.name);
        info.setIcType(1);
        info.setBID(1);
        info.setPID(1);
        DBUtils.saveDevice(info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Permissions are granted, the adapter is on and the Jieli classic address is bonded, so
        // otaScreen's tap can connect it.
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice(jieli.edrAddr)));
        Activity ota = otaScreen();
        assertEquals("V1.0.0", text(ota.getWindow().getDecorView(), R.id.tv_current_version));
        View dialog = startUpdate(ota);
        assertEquals(ota.getString(R.string.ota_succeed), text(dialog, R.id.tv_ota_hint));
        assertArrayEquals(servedFirmware(), jieli.firmware);
        assertEquals("V_0.1.0.1", jieli.versionName);
    }
}
