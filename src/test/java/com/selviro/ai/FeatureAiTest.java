/*
 * Robolectric tests that start the app's SDKs as the application does, then enter the AI module
 * through FeatureAi and check which screen comes up. A server started once per class by
 * StandIn.start handles login. Its accounts.json under StandIn.data is read to confirm the token
 * the app keeps. Each test sets the privacy agreement in @Before and then calls initSdk itself.
 * With the looper paused, each step is followed by AppLauncher.run, whose returned activity the
 * assertions inspect.
 */
package com.selviro.ai;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selviro.ai.manager.DatabaseManager;
import com.selviro.ai.manager.LoginManager;
import com.selviro.ai.ui.AIHomeActivity;
import com.selviro.ai.ui.LoginActivity;
import com.selviro.yssound.app.AppApplication;
import com.selviro.yssound.launch.AppLauncher;
import com.selviro.yssound.launch.StandIn;
import com.selviro.yssound.other.MyUtils;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The AI module as the app starts it (AppApplication.initSdk) and opens it (DeviceActivity: device id, startAIHome). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeatureAiTest {

    private static final String MAC = "12:34:56:78:9A:BC";

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Before
    public void agree() {
        MyUtils.setAgreePrivacy(true);
    }

    private static void startApp() {
        AppApplication.getInstance().initSdk(AppApplication.getInstance());
    }

    private static Activity startAIHome(String deviceId) throws Exception {
        // Auth type 0 and the device id are set on the FeatureAi singleton before startAIHome. A
        // null id is how withoutADeviceIdNothingOpens checks the no-device case.
        FeatureAi.getInstance().setAuthType(0).setDeviceId(deviceId);
        FeatureAi.getInstance().startAIHome();
        // No activity is open yet, so null is passed. The result is the opened screen, or null
        // when nothing opened.
        return AppLauncher.run(null);
    }

    private static Activity login(Activity login, String account, String password) throws Exception {
        ((EditText) login.findViewById(R.id.tv_user_id)).setText(account);
        ((EditText) login.findViewById(R.id.tv_password)).setText(password);
        // Ticks the agreement box by clicking it; loginNeedsTheAgreement skips this click and gets
        // the agreement tip instead.
        login.findViewById(R.id.cb_user_agree_check).performClick();
        login.findViewById(R.id.tv_login).performClick();
        return AppLauncher.run(login);
    }

    @Test
    public void aStoredLoginAndADeviceIdOpenTheAiHome() throws Exception {
        // Written before startApp, so startup finds a stored login and the login screen is
        // skipped.
        AppApplication.getInstance().getSharedPreferences("shared_preferences_ai", 0).edit()
                .putString("login_user_info", "{\"uid\":\"10001\",\"token\":\"t\"}").commit();
        startApp();
        assertTrue(startAIHome(MAC) instanceof AIHomeActivity);
    }

    @Test
    public void withoutADeviceIdNothingOpens() throws Exception {
        startApp();
        assertNull(startAIHome(null));
    }

    @Test
    public void forcedLoginWhileLoggedOutOpensLogin() throws Exception {
        startApp();
        // Precondition: no login is kept from any earlier step.
        assertFalse(LoginManager.getInstance().isLogin());
        assertTrue(startAIHome(MAC) instanceof LoginActivity);
    }

    @Test
    public void anEmptyAccountIsRefused() throws Exception {
        startApp();
        // An empty account with a valid password must stop at the email tip and stay on the login
        // screen.
        Activity login = login(startAIHome(MAC), "", "abc123");
        assertEquals(login.getString(R.string.please_input_email), ShadowToast.getTextOfLatestToast());
        assertTrue(login instanceof LoginActivity);
    }

    @Test
    public void loginNeedsTheAgreement() throws Exception {
        startApp();
        Activity login = startAIHome(MAC);
        ((EditText) login.findViewById(R.id.tv_user_id)).setText("13800138000");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals(login.getString(R.string.agree_policy_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAcceptedLoginOpensTheAiHome() throws Exception {
        startApp();
        Activity home = login(startAIHome(MAC), "13800138000", "abc123");
        assertTrue(home instanceof AIHomeActivity);
        assertTrue(LoginManager.getInstance().isLogin());
        // the session token the stand-in handed out is kept
        String token = LoginManager.getInstance().getUserInfo().getToken();
        // The token LoginManager holds must appear, quoted, in the server's accounts.json.
        assertTrue(new String(java.nio.file.Files.readAllBytes(StandIn.data.resolve("accounts.json")), "UTF-8").contains("\"" + token + "\""));
        // logged in, the forced login no longer stops the way to the AI home
        assertTrue(startAIHome(MAC) instanceof AIHomeActivity);
    }

    @Test
    public void aWrongPasswordOrUnknownAccountIsRefused() throws Exception {
        startApp();
        Activity login = login(startAIHome(MAC), "13800138000", "wrong1");
        assertEquals(login.getString(R.string.login_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(login instanceof LoginActivity);
        // An unknown account is tried from the same login screen after the wrong-password refusal.
        login = login(login, "13900000000", "abc123");
        assertTrue(login instanceof LoginActivity);
        assertFalse(LoginManager.getInstance().isLogin());
    }

    @Test
    public void loginFromInsideTheAiHomeJustCloses() throws Exception {
        startApp();
        // With is_auto_jump_ai false, a successful login finishes this same activity instead of
        // opening the AI home.
        Intent intent = new Intent().putExtra("is_auto_jump_ai", false);
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertTrue(login(login, "13800138000", "abc123") == login);
        assertTrue(login.isFinishing());
        assertTrue(LoginManager.getInstance().isLogin());
    }

    /** Edits of a record that is gone (deleted meanwhile) are dropped without failing the database thread. */
    @Test
    public void editsOfARecordThatIsGoneFailNothing() throws Exception {
        startApp();
        List<Throwable> failed = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Every thread reports uncaught exceptions to the default handler, so failures on the
        // database thread are collected here instead of being lost.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> failed.add(e));
        try {
            // 404 is used as a record id with no record behind it, for each of the four edits.
            DatabaseManager.getInstance().saveRecordInfoName(404, "Meeting");
            DatabaseManager.getInstance().saveRecordInfoOriginal(404, "text");
            DatabaseManager.getInstance().saveRecordInfoSummary(404, "summary");
            DatabaseManager.getInstance().saveRecordInfoMind(404, "mind");
            CountDownLatch done = new CountDownLatch(1);
            // The read's callback is awaited as a sign that the database thread has got past the
            // edits queued before it.
            DatabaseManager.getInstance().getRecordInfoList(list -> done.countDown());
            assertTrue(done.await(10, TimeUnit.SECONDS));
            // Leaves a short window for an exception thrown right after the callback to reach the
            // handler.
            Thread.sleep(100);
        } finally {
            // Restored in finally so later tests keep the usual handler even if an assertion
            // fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(Collections.emptyList(), failed);
    }

    @Test
    public void theAppStartCopiesTheIflytekAssets() {
        startApp();
        // Checks that startup copied the bundled assets into filesDir, using the README as the
        // marker file.
        assertTrue(new File(AppApplication.getInstance().getFilesDir(), "iflytek/README.txt").isFile());
    }
}
