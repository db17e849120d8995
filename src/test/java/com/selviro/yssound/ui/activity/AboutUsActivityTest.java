package com.selviro.yssound.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.selviro.yssound.R;
import com.selviro.yssound.launch.AppLauncher;
import com.selviro.yssound.launch.StandIn;
import com.selviro.yssound.other.AppConstant;
import com.selviro.yssound.widget.BrowserView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About: version, the legal pages, technical support and (long press) the log files. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AboutUsActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    private static Activity about() throws Exception {
        // setup() takes the activity through create, start and resume; AppLauncher.run then lets
        // pending work finish, and its result is used as the About screen.
        return AppLauncher.run(Robolectric.buildActivity(AboutUsActivity.class).setup().get());
    }

    private static String loadedUrl(Activity browser) {
        // Fails plainly when the click opened some other screen, before the cast to the browser
        // view could throw.
        assertTrue(browser instanceof BrowserActivity);
        return shadowOf((BrowserView) browser.findViewById(R.id.wv_browser_view)).getLastLoadedUrl();
    }

    @Test
    public void linksOpenTheLegalPages() throws Exception {
        Activity about = about();
        assertEquals("v" + AppUtils.getAppVersionName(), ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());
        about.findViewById(R.id.layout_privacy).performClick();
        // Both legal links must open the browser on their configured URL, read from the WebView
        // shadow's last load.
        assertEquals(AppConstant.Config.getPrivacyUrl(), loadedUrl(AppLauncher.run(about)));
        about.findViewById(R.id.layout_user_agreement).performClick();
        assertEquals(AppConstant.Config.getUserAgreementUrl(), loadedUrl(AppLauncher.run(about)));
    }

    @Test
    public void technicalSupportOpensOnClickAndTheLogFilesOnLongPress() throws Exception {
        Activity about = about();
        View support = about.findViewById(R.id.tv_technical_support);
        support.performClick();
        assertTrue(AppLauncher.run(about) instanceof TechnicalSupportActivity);
        // The same view opens a different screen on a long press; running from the About activity
        // again returns the log list now in front.
        support.performLongClick();
        assertTrue(AppLauncher.run(about) instanceof LogFileActivity);
    }

    private static File logFile(String name, long modified) throws Exception {
        File dir = new File(LogUtils.getConfig().getDir());
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(name);
        }
        // The modification time is set after the writer has closed, so the write itself cannot
        // move it again.
        file.setLastModified(modified);
        return file;
    }

    @Test
    public void logFilesListNewestFirstAndTheRightButtonDeletesThem() throws Exception {
        // Files are created out of order (oldest, newest, middle), so the expected newest-first
        // list cannot come from creation order; times are 100,000 ms apart, and the remote file is
        // the latest of all yet must not be listed.
        File old = logFile("util_2024_01_01_app.txt", 1_000_000_000_000L);
        File newest = logFile("util_2024_01_03_app.txt", 1_000_000_300_000L);
        File middle = logFile("util_2024_01_02_app.txt", 1_000_000_100_000L);
        File remote = logFile("util_2024_01_04_remote.txt", 1_000_000_400_000L);

        LogFileActivity logs = (LogFileActivity) AppLauncher.run(Robolectric.buildActivity(LogFileActivity.class).setup().get());
        List<String> names = new ArrayList<>();
        for (File file : logs.mLogFileAdapter.getData()) {
            names.add(file.getName());
        }
        // remote logs are left out
        assertEquals(List.of(newest.getName(), middle.getName(), old.getName()), names);

        logs.getTitleBar().getRightView().performClick();
        assertFalse(old.exists() || middle.exists() || newest.exists());
        assertTrue(remote.exists());
        assertTrue(logs.mLogFileAdapter.getData().isEmpty());
    }
}
