/*
 * Parameterized Robolectric test that runs one equalizer flow once for each SDK kind
 * DeviceActivityTest.kinds() lists, with a paused main looper. The constructor turns the kind name
 * into the jieli flag. That flag picks how the device screen is opened and which device state the
 * assertions read. The flow opens the device screen and moves to the equalizer. It applies a
 * preset, then switches to custom and drags a band, checking the device, DBUtils' stored EQ and
 * the screen's selection after each step.
 */
package com.selviro.yssound.ui.activity;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.selviro.yssound.R;
import com.selviro.yssound.launch.AppLauncher;
import com.selviro.yssound.launch.Fresh;
import com.selviro.yssound.launch.StandIn;
import com.selviro.yssound.other.bean.EqInfo;
import com.selviro.yssound.other.db.DBUtils;
import com.selviro.yssound.other.sdk.SDKUtils;
import com.selviro.yssound.widget.EqSeekBarView;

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

/** The equalizer with a connected stand-in pair of each SDK kind: a preset and a dragged custom band reach the earbuds and the database. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EqualizerActivityTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> kinds() {
        // Each Object[] carries one kind name, and the {0} pattern puts that name into the test's
        // display name.
        return DeviceActivityTest.kinds();
    }

    private final boolean jieli;

    public EqualizerActivityTest(String kind) {
        // Only the exact string "jieli" sets the flag; any other kind takes the other branch of
        // each check.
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

    /** A tap as a finger makes it: pressed while it clicks (the screen tells taps from code by isPressed). */
    static void tap(android.view.View view) {
        // Clicking while pressed lets code that checks isPressed treat this as a user tap. The
        // view is unpressed afterward so it is not left in the pressed state.
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
    }

    /** Drags the first band of the equalizer to its top. */
    static void dragFirstBandUp(EqSeekBarView view) {
        // x lies 2 pixels past the left padding, where the first band is. The gesture goes down at
        // half height, moves to y 0 at +50 ms and lifts there at +100 ms, all with the same down
        // time.
        float x = view.getPaddingLeft() + 2;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, 0, 0));
    }

    @Test
    public void presetAndDraggedCustomBandReachTheEarbudsAndTheDatabase() throws Exception {
        Activity device = DeviceActivityTest.open(jieli);
        device.findViewById(R.id.layout_eq).performClick();
        Activity eq = AppLauncher.run(device);
        assertTrue(eq instanceof EqualizerActivity);
        // The connected device's classic address is the key the stored EQ is read back under.
        String address = SDKUtils.getInstance().getDeviceInfo().getClassicsAddress();

        RecyclerView presets = eq.findViewById(R.id.recycler_view_preset);
        presets.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_name).performClick();
        AppLauncher.run(eq);
        // Preset position 2 must reach mode 2 on the device and in the database, and its name view
        // must be marked selected.
        assertEquals(2, jieli ? DeviceActivityTest.jl().eq.getMode() : DeviceActivityTest.ab().eqMode);
        assertEquals(2, DBUtils.getCurrentEQ(address).getModeId());
        assertTrue(presets.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_name).isSelected());

        // tap() is used instead of a bare performClick because the screen tells user taps from
        // code by isPressed.
        tap(eq.findViewById(R.id.radio_custom));
        AppLauncher.run(eq);
        EqSeekBarView bands = eq.findViewById(R.id.eq_view);
        // The bar must be enabled in custom mode before the drag is tried.
        assertTrue(bands.isEnabled());
        dragFirstBandUp(bands);
        AppLauncher.run(eq);
        // A drag to the top must give mode 6 with 12 as the first gain. For jieli this is checked
        // through the text of the EQ's toString; for the other kind it is checked through eqMode
        // and eqGains[0].
        if (jieli) {
            assertTrue(DeviceActivityTest.jl().eq.toString(), DeviceActivityTest.jl().eq.toString().contains("mode=6, value=[12, "));
        } else {
            assertEquals(6, DeviceActivityTest.ab().eqMode);
            assertEquals(12, DeviceActivityTest.ab().eqGains[0]);
        }
        EqInfo current = DBUtils.getCurrentEQ(address);
        assertTrue(current.getIsCustom());
        // The stored EQ must be flagged custom and hold exactly 12 as its first value, since the
        // tolerance is 0.
        assertEquals(12f, current.getValues().get(0), 0);
        assertTrue(((RadioButton) eq.findViewById(R.id.radio_custom)).isChecked());
    }
}
