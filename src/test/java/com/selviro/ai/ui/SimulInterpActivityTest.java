/*
 * Drives the simultaneous-interpretation screens under Robolectric with a paused looper. A
 * sentence and its translation given to RTASR.hear appear in the live list, saving clears that
 * list, the list screen shows one session, and that session opens SimulInterpShowActivity with the
 * same texts. Deleting the session leaves the list showing its no-record text. Other tests cover a
 * translation whose sentence makes no row, leaving during a recording that holds a Bluetooth SCO
 * route, and deleting from a show screen that has no session id.
 */
package com.selviro.ai.ui;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.selviro.ai.R;
import com.selviro.yssound.launch.AppLauncher;
import com.selviro.yssound.launch.StandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Simultaneous interpretation: a recorded sentence, its translation, saving, the saved list, one session shown and deleted. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SimulInterpActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for all tests of the class and stopped in stopServer after the last one.
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Before
    public void setUp() {
        // Each test starts with privacy agreed and a granted microphone that returns 40 ms chunks
        // of silence.
        AiScreens.agreedWithMicrophone();
    }

    @Test
    public void runIsShownSavedListedOpenedAndDeleted() throws Exception {
        // The texts given here are the ones the later assertions expect, with the sentence first
        // and the translation second.
        RTASR.hear("Good morning", "早上好");
        Activity si = Robolectric.buildActivity(SimulInterpActivity.class).setup().get();
        si.findViewById(R.id.iv_record_start).performClick();
        // run sleeps about three seconds and advances the looper, so the silent chunks keep
        // feeding the recording while the pair is delivered.
        AppLauncher.run(si);
        assertEquals(Arrays.asList("Good morning", "早上好"), AiScreens.texts(si.findViewById(R.id.rv_content)));

        si.findViewById(R.id.iv_save).performClick();
        AppLauncher.run(si);
        // After saving, the live list holds no row with text.
        assertEquals(Collections.emptyList(), AiScreens.texts(si.findViewById(R.id.rv_content)));

        si.findViewById(R.id.iv_list).performClick();
        // run returns the newly started list activity and pushes the interpreter below it.
        Activity list = AppLauncher.run(si);
        RecyclerView sessions = list.findViewById(R.id.rv_content);
        assertEquals(1, sessions.getAdapter().getItemCount());
        // The first row is the only saved session; clicking it starts the show screen, which run
        // returns.
        sessions.getChildAt(0).performClick();
        Activity show = AppLauncher.run(list);
        assertTrue(show instanceof SimulInterpShowActivity);
        assertEquals(Arrays.asList("Good morning", "早上好"), AiScreens.texts(show.findViewById(R.id.rv_content)));

        show.findViewById(R.id.iv_clear).performClick();
        AppLauncher.run(show);
        // The confirmation dialog is the top window, and its OK button confirms the delete.
        AppLauncher.topWindow(show).findViewById(R.id.tv_ok).performClick();
        AppLauncher.run(show);
        assertTrue(show.isFinishing());
        // A new list activity reads the sessions again; with the only one deleted, the empty-state
        // text is visible.
        list = AppLauncher.run(Robolectric.buildActivity(SimulInterpListActivity.class).setup().get());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_record).getVisibility());
    }

    /** A translation whose sentence left no row (only punctuation) is dropped; the next sentence still shows. */
    @Test
    public void aTranslationWithoutARowIsDroppedAndRecordingGoesOn() throws Exception {
        // This sentence is only punctuation, so the assertion below expects no row for it; its
        // translation must be dropped without stopping the recording.
        RTASR.hear("。", "Hello");
        RTASR.hear("Good morning", "早上好");
        ActivityController<SimulInterpActivity> c = Robolectric.buildActivity(SimulInterpActivity.class).setup();
        c.get().findViewById(R.id.iv_record_start).performClick();
        AppLauncher.run(c.get());
        assertEquals(Arrays.asList("Good morning", "早上好"), AiScreens.texts(c.get().findViewById(R.id.rv_content)));
        // The controller is kept so the activity can be destroyed here, ending its recording
        // before the next test.
        c.pause().stop().destroy();
    }

    /** Leaving while recording, confirmed in the dialog, ends the recording and its Bluetooth audio route. */
    @Test
    public void leavingWhileRecordingStopsTheBluetoothRoute() throws Exception {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // With SCO available off-call, starting a recording is expected to turn Bluetooth SCO on,
        // as the next assertion checks.
        shadowOf(audio).setIsBluetoothScoAvailableOffCall(true);
        Activity si = Robolectric.buildActivity(SimulInterpActivity.class).setup().get();
        si.findViewById(R.id.iv_record_start).performClick();
        AppLauncher.run(si);
        assertTrue(audio.isBluetoothScoOn());
        si.findViewById(R.id.iv_back).performClick();
        AppLauncher.run(si);
        // The leave confirmation is the top window; OK ends the recording and finishes the
        // activity.
        AppLauncher.topWindow(si).findViewById(R.id.tv_ok).performClick();
        AppLauncher.run(si);
        assertTrue(si.isFinishing());
        assertFalse(audio.isBluetoothScoOn());
    }

    /** Opened without a session id, the delete still just closes the screen. */
    @Test
    public void deletingWithoutASessionIdCloses() throws Exception {
        // Built with no intent extras, so the screen has no session id to delete.
        Activity show = Robolectric.buildActivity(SimulInterpShowActivity.class).setup().get();
        show.findViewById(R.id.iv_clear).performClick();
        AppLauncher.run(show);
        AppLauncher.topWindow(show).findViewById(R.id.tv_ok).performClick();
        AppLauncher.run(show);
        assertTrue(show.isFinishing());
    }
}
