/*
 * Robolectric tests, run with a paused main looper, of rules that hold across the earbud screens,
 * the EQ store and the connection layer. StandIn is started once for the class, and Fresh.sdk()
 * runs before each test. Each test then drives real activities by clicking views and calling
 * AppLauncher.run, which lets pending work finish and returns the activity on top. Results are
 * read from fields reached through ab(), from DBUtils, from the latest dialog's text and from the
 * words a ConnectListener records.
 */
package com.selviro.yssound.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selviro.yssound.R;
import com.selviro.yssound.launch.AppLauncher;
import com.selviro.yssound.launch.Earbuds;
import com.selviro.yssound.launch.Fresh;
import com.selviro.yssound.launch.StandIn;
import com.selviro.yssound.other.bean.DaoSession;
import com.selviro.yssound.other.bean.DeviceInfo;
import com.selviro.yssound.other.bean.EqInfo;
import com.selviro.yssound.other.db.DBUtils;
import com.selviro.yssound.other.sdk.SDKUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.selviro.yssound.ui.activity.DeviceActivityTest.ab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the earbud screens rest on: both earbuds in use for ANC and EQ, a side without battery, the name review, the EQ store, connecting. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EarbudsRulesTest {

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
        // Runs before every test, after the class-wide server start, so each test begins from the
        // same reset SDK state.
        Fresh.sdk();
    }

    static String lastTip() {
        // Reads the message of the most recent dialog Robolectric tracked. If no dialog was ever
        // shown, getLatestDialog gives null and this throws, so a missing refusal fails the test
        // instead of passing.
        return ((TextView) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_tips_message)).getText().toString();
    }

    @Test
    public void withOneEarbudOutAncAndEqAreRefusedAndItsKeySideIsDisabled() throws Exception {
        // The right side's power is set to 0 before the device screen opens, so the screen starts
        // out with that earbud reported empty.
        ab().rightPower = 0;
        Activity device = DeviceActivityTest.open(false);
        String tip = device.getString(R.string.tws_mode_check_tip);
        // A tap on noise cancelling must bring up the two-earbud tip and leave ancMode at its
        // starting 0.
        DeviceActivityTest.click(device, R.id.tv_noise_on);
        assertEquals(tip, lastTip());
        assertEquals(0, ab().ancMode);

        device.findViewById(R.id.layout_eq).performClick();
        Activity eq = AppLauncher.run(device);
        ((RecyclerView) eq.findViewById(R.id.recycler_view_preset)).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_name).performClick();
        AppLauncher.run(eq);
        assertEquals(tip, lastTip());
        assertEquals(0, ab().eqMode);
        assertEquals(0, DBUtils.getCurrentEQ(ab().btAddress).getModeId());

        // The equalizer is finished and the looper run so the device screen is back on top before
        // the key settings are opened.
        eq.finish();
        AppLauncher.run(eq);
        device.findViewById(R.id.layout_key_setting).performClick();
        Activity keys = AppLauncher.run(device);
        // With the right side out, its radio button is disabled and the left one is checked in its
        // place.
        assertFalse(keys.findViewById(R.id.radio_right).isEnabled());
        assertTrue(((RadioButton) keys.findViewById(R.id.radio_left)).isChecked());
    }

    @Test
    public void aNameTheReviewRefusesIsNotSent() throws Exception {
        Activity device = DeviceActivityTest.open(false);
        View dialog = DeviceActivityTest.click(device, R.id.layout_edit_name);
        ((TextView) dialog.findViewById(R.id.et_input_message)).setText("Admin Buds");
        // Confirming sends the new name. The run afterward must bring up the refusal dialog, and
        // the earbuds' name must keep its earlier value.
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        View refused = AppLauncher.topWindow(AppLauncher.run(device));
        assertEquals(device.getString(R.string.edit_name_review_error_tips), DeviceActivityTest.text(refused, R.id.tv_message_message));
        assertEquals("AB Earbuds", ab().name);
    }

    @Test
    public void aPresetIsSelectedForEarbudsNotSavedAndEmptyBandsReadBackEmpty() {
        String address = "00:11:22:33:44:55";
        // Selects an EqInfo built with two empty lists. The reads below expect mode id 2 and empty
        // (not null) values and frequencies to come back from a fresh read.
        DBUtils.selectEQ(address, new EqInfo(null, "rock", address, "Rock", new ArrayList<>(), new ArrayList<>(), false, 0, 2, false));
        // as after a restart: read from the database, not from the session's cache
        ((DaoSession) ReflectionHelpers.callStaticMethod(DBUtils.class, "getDaoSession")).getEqInfoDao().detachAll();
        EqInfo current = DBUtils.getCurrentEQ(address);
        assertEquals(2, current.getModeId());
        assertTrue(current.getValues().isEmpty());
        assertTrue(current.getFreqs().isEmpty());
    }

    /**
     * Appends "connected" or "failed" for each callback. Tests can then compare the whole list,
     * which catches a missing callback, a wrong one or one delivered twice.
     */
    static SDKUtils.ConnectListener listener(List<String> heard) {
        return new SDKUtils.ConnectListener() {
            @Override
            public void onConnected() {
                heard.add("connected");
            }

            @Override
            public void onConnectFailed() {
                heard.add("failed");
            }
        };
    }

    @Test
    public void connectingThePairWhileJieliEarbudsAreConnectedReportsTheNewConnection() throws Exception {
        // The device screen is opened with true, so a connection already exists when the saved
        // pair is brought into range and connected through SDKUtils.
        Activity device = DeviceActivityTest.open(true);
        Earbuds.inRange();
        List<String> heard = new ArrayList<>();
        SDKUtils.getInstance().connect(Earbuds.saved(), listener(heard));
        // Running the looper delivers the callbacks. Exactly one "connected" and no "failed" must
        // arrive.
        AppLauncher.run(device);
        assertEquals(Collections.singletonList("connected"), heard);
    }

    /** As a reconnect from elsewhere: no Home screen; earbuds without beacon data complete through their auth info, whose observer then goes. */
    @Test
    public void earbudsWithoutBeaconDataConnectWithNoHomeScreen() throws Exception {
        Earbuds.inRange();
        DeviceInfo pair = Earbuds.saved();
        // An icType of -1 and a BID of 0 are the values this test gives a pair with no beacon
        // data.
        pair.setIcType(-1);
        pair.setBID(0);
        List<String> heard = new ArrayList<>();
        SDKUtils.getInstance().connect(pair, listener(heard));
        // Run with null, since no activity is open in this test.
        AppLauncher.run(null);
        assertEquals(Collections.singletonList("connected"), heard);
        // Once the connection completes, nothing may still observe the auth info.
        assertFalse(SDKUtils.getInstance().getDeviceCommManager().getDeviceAuthInfo().hasObservers());
    }
}
