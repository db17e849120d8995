package com.selviro.yssound.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selviro.yssound.R;
import com.selviro.yssound.launch.AppLauncher;
import com.selviro.yssound.launch.Fresh;
import com.selviro.yssound.launch.StandIn;
import com.selviro.yssound.other.db.DBUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import static com.selviro.yssound.ui.activity.DeviceActivityTest.ab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the earbud screens rest on: both earbuds in use for ANC and EQ, a side without battery, the name review. */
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
        Fresh.sdk();
    }

    static String lastTip() {
        return ((TextView) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.tv_tips_message)).getText().toString();
    }

    @Test
    public void withOneEarbudOutAncAndEqAreRefusedAndItsKeySideIsDisabled() throws Exception {
        ab().rightPower = 0;
        Activity device = DeviceActivityTest.open(false);
        String tip = device.getString(R.string.tws_mode_check_tip);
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

        eq.finish();
        AppLauncher.run(eq);
        device.findViewById(R.id.layout_key_setting).performClick();
        Activity keys = AppLauncher.run(device);
        assertFalse(keys.findViewById(R.id.radio_right).isEnabled());
        assertTrue(((RadioButton) keys.findViewById(R.id.radio_left)).isChecked());
    }

    @Test
    public void aNameTheReviewRefusesIsNotSent() throws Exception {
        Activity device = DeviceActivityTest.open(false);
        View dialog = DeviceActivityTest.click(device, R.id.layout_edit_name);
        ((TextView) dialog.findViewById(R.id.et_input_message)).setText("Admin Buds");
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        View refused = AppLauncher.topWindow(AppLauncher.run(device));
        assertEquals(device.getString(R.string.edit_name_review_error_tips), DeviceActivityTest.text(refused, R.id.tv_message_message));
        assertEquals("AB Earbuds", ab().name);
    }
}
