/*
 * Runs the splash path with the StandIn server serving app_version.json. Agreeing to privacy with
 * an older server version reaches HomeActivity. A forced newer version shows the update message
 * with no cancel and stays on the splash, and an optional one shows cancel, which leads home.
 * AppLauncher.run follows started activities and returns the newest one, so its type shows where
 * the start ended.
 */
package com.selviro.yssound.app;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selviro.yssound.R;
import com.selviro.yssound.launch.AppLauncher;
import com.selviro.yssound.launch.StandIn;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.ui.activity.HomeActivity;
import com.selviro.yssound.ui.activity.SplashActivity;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: splash, privacy consent, version check against the stand-in server, then home or the update dialog. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartPathTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    static void serverVersion(int version, boolean forced) throws Exception {
        // Writes the JSON that the version check reads. The tests use 60 as older than the app and
        // 99 as newer, and forced becomes the isRefresh flag.
        StandIn.write("app_version.json", "{\"version\": " + version + ", \"isRefresh\": " + forced + "}");
    }

    static View top(Activity activity) throws Exception {
        return AppLauncher.topWindow(activity);
    }

    @Test
    public void agreeingWithAnOlderServerVersionOpensHome() throws Exception {
        serverVersion(60, false);
        Activity activity = AppLauncher.run(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // The consent dialog is the top window, and its confirm button records the agreement
        // checked next.
        top(activity).findViewById(R.id.tv_ui_confirm).performClick();
        assertTrue(MyUtils.isAgreePrivacy());
        assertTrue(AppLauncher.run(activity) instanceof HomeActivity);
    }

    @Test
    public void forcedUpdateOffersNoCancel() throws Exception {
        serverVersion(99, true);
        // Agreement is set beforehand, so the splash skips consent and goes straight to the
        // version check.
        MyUtils.setAgreePrivacy(true);
        Activity activity = AppLauncher.run(Robolectric.buildActivity(SplashActivity.class).setup().get());
        View dialog = top(activity);
        assertEquals(activity.getString(R.string.find_app_new_version),
                ((TextView) dialog.findViewById(R.id.tv_message_message)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_ui_cancel).getVisibility());
        // With no cancel offered, the run stays on SplashActivity.
        assertTrue(AppLauncher.run(activity) instanceof SplashActivity);
    }

    @Test
    public void optionalUpdateCanBeDeclined() throws Exception {
        serverVersion(99, false);
        MyUtils.setAgreePrivacy(true);
        Activity activity = AppLauncher.run(Robolectric.buildActivity(SplashActivity.class).setup().get());
        View cancel = top(activity).findViewById(R.id.tv_ui_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        // Declining the optional update lets the start go on to HomeActivity.
        cancel.performClick();
        assertTrue(AppLauncher.run(activity) instanceof HomeActivity);
    }
}
