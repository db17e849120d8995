/*
 * Checks that the AI settings screen keeps its choices. It picks a speech speed on the wheel
 * dialog and flips the auto read-aloud switch, then runs FeatureAi.init again and builds a fresh
 * SettingsActivity. That new screen must show the fast speed label and an unchecked switch.
 */
package com.selviro.ai.ui;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.selviro.ai.FeatureAi;
import com.selviro.ai.R;
import com.selviro.yssound.launch.AppLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** AI settings: a changed speech speed and auto read-aloud are shown again after the module restarts. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsActivityTest {

    @Before
    public void setUp() {
        AiScreens.agreedWithMicrophone();
    }

    @Test
    public void changesSurviveReopening() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.ll_voice_speed).performClick();
        // The click opens the speed picker as a separate window, so run must let the looper show
        // it before topWindow can return it.
        AppLauncher.run(settings);
        View picker = AppLauncher.topWindow(settings);
        ((NumberPicker) picker.findViewById(R.id.wheel_option)).setValue(2);
        picker.findViewById(R.id.tv_ok).performClick();
        // The switch is taken from the settings activity, not from the picker window, which the OK
        // click has closed.
        SwitchCompat autoRead = settings.findViewById(R.id.sw_automatic_broadcast);
        autoRead.setPressed(true);
        autoRead.performClick();
        AppLauncher.run(settings);

        // Because the module is set up again and a new activity is built, the speed and switch
        // state shown next must come from stored settings, not from the old screen.
        FeatureAi.getInstance().init(RuntimeEnvironment.getApplication());
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Wheel value 2 is expected to show as the fast label.
        assertEquals(settings.getString(R.string.fast), ((TextView) settings.findViewById(R.id.tv_tts_speed)).getText().toString());
        assertFalse(((SwitchCompat) settings.findViewById(R.id.sw_automatic_broadcast)).isChecked());
    }
}
