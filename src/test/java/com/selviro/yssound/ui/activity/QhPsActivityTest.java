/*
 * Plays the speaker tool clips in QhPsActivity under a paused main looper. Time moves forward
 * through ShadowLooper.idleMainLooper, and the tests read the start button, the progress text and
 * the activity's mMediaPlayer. hostAudio gives every media source a 3000 ms length, and each
 * timing check depends on it. tool() builds the activity with the type extra that picks the clip
 * and title.
 */
package com.selviro.yssound.ui.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.widget.Button;
import android.widget.TextView;

import com.selviro.yssound.R;
import com.selviro.yssound.launch.StandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The speaker tools: the clip plays with its remaining time, pauses, resets, and rewinds when it ends. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class QhPsActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    /**
     * Runs before each test, so every source the player opens reports a 3000 ms duration with a
     * preparation delay of 0.
     */
    @Before
    public void hostAudio() {
        // the host decodes no audio: the raw tones are 3 s long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private static QhPsActivity tool(int type) {
        // The type extra selects which clip and title the activity shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QhPsActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(QhPsActivity.class, intent).setup().get();
    }

    private static String text(QhPsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startPlaysWithProgressThenPauseAndReset() throws Exception {
        QhPsActivity activity = tool(QhPsActivity.TYPE_QH);
        // TYPE_QH gives the Deep clean title, and TYPE_PS below gives Water drain.
        assertEquals("Deep clean", activity.getTitleBar().getTitle().toString());
        assertEquals(activity.getString(R.string.qh_tips), text(activity, R.id.tv_hint));
        Button start = activity.findViewById(R.id.btn_start);

        start.performClick();
        // Starting flips the button text to Pause while the player runs.
        assertEquals("Pause", start.getText().toString());
        assertTrue(activity.mMediaPlayer.isPlaying());
        // At 1100 ms into the 3000 ms clip, the progress text reads 00:02.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals("00:02", text(activity, R.id.tv_progress));

        Thread.sleep(1000); // @SingleClick drops a second tap on the same button within 1 s (wall clock)
        start.performClick();
        assertEquals("Start", start.getText().toString());
        // The second tap pauses the player and restores the Start text.
        assertFalse(activity.mMediaPlayer.isPlaying());

        activity.findViewById(R.id.tv_reset).performClick();
        ShadowLooper.idleMainLooper(); // the seek completes on the looper
        // Reset seeks back to position 0.
        assertEquals(0, activity.mMediaPlayer.getCurrentPosition());
    }

    @Test
    public void theEndOfTheClipRewindsToStart() throws Exception {
        QhPsActivity activity = tool(QhPsActivity.TYPE_PS);
        assertEquals("Water drain", activity.getTitleBar().getTitle().toString());
        Button start = activity.findViewById(R.id.btn_start);
        start.performClick();
        // At 3500 ms the clip is past its 3000 ms end, so completion has fired: the button is back
        // to Start and the position has rewound to 0.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals("Start", start.getText().toString());
        assertEquals(0, activity.mMediaPlayer.getCurrentPosition());
    }

    @Test
    public void aShortFocusLossPausesAndTheClipPlaysOnAfter() throws Exception {
        QhPsActivity activity = tool(QhPsActivity.TYPE_QH);
        Button start = activity.findViewById(R.id.btn_start);
        start.performClick();
        // an incoming call takes the audio focus for a while
        activity.mListener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        // A transient loss of audio focus pauses playback, which the Start text shows.
        assertEquals("Start", start.getText().toString());
        Thread.sleep(1000); // @SingleClick
        start.performClick();
        // A new tap resumes the player after the focus loss.
        assertTrue(activity.mMediaPlayer.isPlaying());
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        // At 1100 ms after resuming, the progress reads 00:02, the same as in the first test.
        assertEquals("00:02", text(activity, R.id.tv_progress));
    }
}
