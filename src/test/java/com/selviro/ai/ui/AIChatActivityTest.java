/*
 * Robolectric tests of the AI chat screen against the server StandIn starts for the class. That
 * server answers with the question itself, so each exchange adds the question and an equal answer
 * to the conversation list. Before each test, AiScreens.agreedWithMicrophone prepares the app, and
 * AiScreens.texts reads the list's texts in order.
 */
package com.selviro.ai.ui;

import android.app.Activity;
import android.widget.EditText;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

/** AI chat: a typed question and the LLM's answer (the stand-in echoes the question) in the list. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AIChatActivityTest {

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

    private static Activity ask(Activity chat, String question) throws Exception {
        ((EditText) chat.findViewById(R.id.et_input)).setText(question);
        // Send is clicked, then AppLauncher.run lets the request and the list update complete
        // before the screen is returned.
        chat.findViewById(R.id.iv_send).performClick();
        return AppLauncher.run(chat);
    }

    @Test
    public void typedQuestionIsAnsweredInTheList() throws Exception {
        Activity chat = ask(Robolectric.buildActivity(AIChatActivity.class).setup().get(), "How far is the moon");
        // Two equal entries: the question row and the answer row.
        assertEquals(Arrays.asList("How far is the moon", "How far is the moon"), AiScreens.texts(chat.findViewById(R.id.rv_conv)));
        // The input field is emptied once the question is sent.
        assertEquals("", ((EditText) chat.findViewById(R.id.et_input)).getText().toString());
    }

    @Test
    public void emptyQuestionIsRefusedWithATip() throws Exception {
        Activity chat = ask(Robolectric.buildActivity(AIChatActivity.class).setup().get(), "");
        assertEquals(chat.getString(R.string.please_input_chat), ShadowToast.getTextOfLatestToast());
        // An empty question adds nothing to the list.
        assertEquals(Collections.emptyList(), AiScreens.texts(chat.findViewById(R.id.rv_conv)));
    }

    @Test
    public void historySurvivesReopeningUntilCleared() throws Exception {
        ActivityController<AIChatActivity> first = Robolectric.buildActivity(AIChatActivity.class).setup();
        ask(first.get(), "Hello");
        // Destroying the first screen means the second must load the history from storage, not
        // from the first screen's memory.
        first.pause().stop().destroy();

        Activity chat = AppLauncher.run(Robolectric.buildActivity(AIChatActivity.class).setup().get());
        assertEquals(Arrays.asList("Hello", "Hello"), AiScreens.texts(chat.findViewById(R.id.rv_conv)));
        // Clearing asks for confirmation in its own window; topWindow reaches its OK button, which
        // is outside the activity's view tree.
        chat.findViewById(R.id.iv_clear).performClick();
        AppLauncher.run(chat);
        AppLauncher.topWindow(chat).findViewById(R.id.tv_ok).performClick();
        AppLauncher.run(chat);
        assertEquals(Collections.emptyList(), AiScreens.texts(chat.findViewById(R.id.rv_conv)));
    }
}
