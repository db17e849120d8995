/*
 * Tests the voice assistant opened from AIHomeActivity. RTASR.hear sets the one sentence it will
 * hear, clicking the assistant entry and running the looper lets that sentence arrive, and the
 * result is read from the top window, the music volume and the TTS start tags collected in spoken.
 * A volume command raises STREAM_MUSIC from 5 to 6 and closes without a tip. A question stays
 * shown as the tip and is spoken under the fragment's tag. The close word changes no volume and
 * speaks nothing.
 */
package com.selviro.ai.ui;

import android.view.View;
import android.content.Context;
import android.media.AudioManager;
import android.widget.TextView;

import com.iflytek.sparkchain.core.rtasr.RTASR;
import com.selviro.ai.R;
import com.selviro.ai.manager.TTSManager;
import com.selviro.yssound.launch.AppLauncher;
import com.selviro.yssound.launch.StandIn;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The voice assistant opened from the AI home: a command runs, a question is answered aloud, "goodbye" closes it. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VoiceAssistantTest {
    private ActivityController<AIHomeActivity> home;
    /**
     * A thread-safe list, so tags added by the TTS callback can be read by the test's assertions.
     */
    private final List<String> spoken = new CopyOnWriteArrayList<>();
    private final TTSManager.TTSCallbackListener ttsListener = new TTSManager.TTSCallbackListener() {
        @Override
        public void onPlayStart(String tag) {
            // Only the tag of each playback start is kept; the assertions look up the assistant
            // fragment's tag.
            spoken.add(tag);
        }

        @Override
        public void onPlayEnd(String tag) {
        }
    };

    @Before
    public void setUp() {
        AiScreens.agreedWithMicrophone();
        // Registered before the home is built so each playback start in the test is recorded. It
        // is removed in tearDown so listeners do not pile up on the singleton across tests.
        TTSManager.getInstance().addTTSCallbackListener(ttsListener);
        home = Robolectric.buildActivity(AIHomeActivity.class).setup();
        // Volume starts at 5, so a volume-up command shows as 6 and no change stays 5.
        audioManager().setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
    }

    /** Closing the home also ends the assistant's listening. */
    @After
    public void tearDown() throws Exception {
        TTSManager.getInstance().removeTTSCallbackListener(ttsListener);
        home.pause().stop().destroy();
        // Gives the assistant's listening a short time to end after the home is destroyed, before
        // the next test starts.
        Thread.sleep(200);
    }

    private AudioManager audioManager() {
        return (AudioManager) home.get().getSystemService(Context.AUDIO_SERVICE);
    }

    private View assistantHearing(String sentence) throws Exception {
        // The translation is left empty because only the recognised sentence is checked here.
        RTASR.hear(sentence, "");
        home.get().findViewById(R.id.ll_voice_assistant).performClick();
        // After run, the top window is the assistant dialog if it is still shown, or else the
        // home's decor view.
        return AppLauncher.topWindow(AppLauncher.run(home.get()));
    }

    @Test
    public void recognisedCommandRunsAndCloses() throws Exception {
        View top = assistantHearing("Volume up please");
        assertEquals(6, audioManager().getStreamVolume(AudioManager.STREAM_MUSIC));
        // Finding no tip view means the dialog closed after running the command.
        assertNull(top.findViewById(R.id.tv_content_tip));
    }

    @Test
    public void unrecognisedQuestionIsAnsweredAloud() throws Exception {
        View top = assistantHearing("Why is the sky blue");
        assertEquals("Why is the sky blue", ((TextView) top.findViewById(R.id.tv_content_tip)).getText().toString());
        assertTrue(spoken.toString(), spoken.contains("VoiceAssistantDialogFragment"));
    }

    @Test
    public void closeCommandClosesWithoutRunningATask() throws Exception {
        View top = assistantHearing("goodbye");
        assertNull(top.findViewById(R.id.tv_content_tip));
        assertEquals(5, audioManager().getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(spoken.isEmpty());
    }
}
