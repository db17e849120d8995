package com.selviro.ai.ui;

import android.app.Activity;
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
import org.robolectric.annotation.LooperMode;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Simultaneous interpretation: a recorded sentence, its translation, saving, the saved list, one session shown and deleted. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SimulInterpActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Before
    public void setUp() {
        AiScreens.agreedWithMicrophone();
    }

    @Test
    public void runIsShownSavedListedOpenedAndDeleted() throws Exception {
        RTASR.hear("Good morning", "早上好");
        Activity si = Robolectric.buildActivity(SimulInterpActivity.class).setup().get();
        si.findViewById(R.id.iv_record_start).performClick();
        AppLauncher.run(si);
        assertEquals(Arrays.asList("Good morning", "早上好"), AiScreens.texts(si.findViewById(R.id.rv_content)));

        si.findViewById(R.id.iv_save).performClick();
        AppLauncher.run(si);
        assertEquals(Collections.emptyList(), AiScreens.texts(si.findViewById(R.id.rv_content)));

        si.findViewById(R.id.iv_list).performClick();
        Activity list = AppLauncher.run(si);
        RecyclerView sessions = list.findViewById(R.id.rv_content);
        assertEquals(1, sessions.getAdapter().getItemCount());
        sessions.getChildAt(0).performClick();
        Activity show = AppLauncher.run(list);
        assertTrue(show instanceof SimulInterpShowActivity);
        assertEquals(Arrays.asList("Good morning", "早上好"), AiScreens.texts(show.findViewById(R.id.rv_content)));

        show.findViewById(R.id.iv_clear).performClick();
        AppLauncher.run(show);
        AppLauncher.topWindow(show).findViewById(R.id.tv_ok).performClick();
        AppLauncher.run(show);
        assertTrue(show.isFinishing());
        list = AppLauncher.run(Robolectric.buildActivity(SimulInterpListActivity.class).setup().get());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_record).getVisibility());
    }
}
