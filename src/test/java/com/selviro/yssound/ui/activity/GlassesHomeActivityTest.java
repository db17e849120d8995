/*
 * Robolectric tests of the camera glasses flow, from the device screen's glasses entry through
 * GlassesHomeActivity to the media lists, downloads, deletion and preview. Several lower-level
 * checks of the glasses SDK sit alongside. Before each test the SDK is reset, the Glasses fixture
 * is started, paired and joined to its WiFi, and every media source reports 2000 ms. After each
 * test ClientConnector is released and Glasses is stopped. The helpers follow one pattern: click a
 * view, then run AppLauncher on the activity so the paused looper delivers the result and hands
 * back the screen or window on top.
 */
package com.selviro.yssound.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluetrum.devicemanager.StandInEarbuds;
import com.google.android.material.tabs.TabLayout;
import com.selviro.lib.glassessdk.common.api.ClientConnector;
import com.selviro.lib.glassessdk.common.api.DeviceConfig;
import com.selviro.lib.glassessdk.common.api.LocalMediaHelper;
import com.selviro.lib.glassessdk.common.cmd.BluetoothPacketParser;
import com.selviro.lib.glassessdk.common.data.FileInfo;
import com.selviro.lib.glassessdk.common.data.FileType;
import com.selviro.lib.glassessdk.common.data.SyncEvent;
import com.selviro.lib.glassessdk.common.thumb.glide.FileLoader;
import com.selviro.lib.glassessdk.jl.device.DeviceThumbHelper;
import com.selviro.yssound.R;
import com.selviro.yssound.launch.AppLauncher;
import com.selviro.yssound.launch.Earbuds;
import com.selviro.yssound.launch.Fresh;
import com.selviro.yssound.launch.Glasses;
import com.selviro.yssound.launch.StandIn;
import com.selviro.yssound.ui.adapter.GlassesCommonMediaFileListAdapter;
import com.selviro.yssound.ui.fragment.GlassesMediaListView;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The camera glasses: the entry on the device screen, the glasses' media (list, download, delete, preview) and the phone's copies. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class GlassesHomeActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    @Before
    public void glasses() throws Exception {
        Fresh.sdk();
        // Start, pair and WiFi join happen in this order, so glassesHome() finds the phone already
        // on the glasses' network.
        Glasses.start();
        Glasses.pair();
        Glasses.wifiJoined();
        // Every media source reports a 2000 ms duration with no preparation delay. The video row
        // shows that duration as 00:02.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void stopGlasses() {
        ClientConnector.getInstance().release();
        Glasses.stop();
    }

    /** The glasses home as DeviceActivity's glasses entry opens it; on the glasses' WiFi it connects by itself. */
    static Activity glassesHome() throws Exception {
        // start() only records an intent on the application. The next started intent is taken from
        // the shadow and used to build the real activity, so whatever start() put in the intent
        // reaches it.
        GlassesHomeActivity.start(RuntimeEnvironment.getApplication(), StandInEarbuds.current.btAddress);
        android.content.Intent started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return AppLauncher.run(Robolectric.buildActivity(GlassesHomeActivity.class, started).setup().get());
    }

    /** The media list of the shown tab (0 the glasses, 1 the phone). */
    static GlassesMediaListView page(Activity home, int page) {
        // The lists are gathered by walking the pager's view tree, so index 0 is the first
        // GlassesMediaListView found. An index past the lists found throws
        // IndexOutOfBoundsException.
        View pager = home.findViewById(R.id.vp_glasses_home_pager);
        List<View> lists = new ArrayList<>();
        collect(pager, lists);
        return (GlassesMediaListView) lists.get(page);
    }

    static void collect(View v, List<View> out) {
        // Depth-first search: a matching view is added and not searched further, so nothing nested
        // inside one is collected.
        if (v instanceof GlassesMediaListView) out.add(v);
        else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    static List<FileInfo> shown(GlassesMediaListView list) {
        RecyclerView rv = list.findViewById(R.id.rv_media_list);
        // Reads the adapter's data rather than the visible rows, so every file counts, including
        // rows not laid out.
        return ((GlassesCommonMediaFileListAdapter) rv.getAdapter()).getData();
    }

    static List<String> names(List<FileInfo> files) {
        List<String> names = new ArrayList<>();
        for (FileInfo f : files) names.add(f.getName());
        return names;
    }

    static void tab(Activity home, GlassesMediaListView list, int tab) throws Exception {
        ((TabLayout) list.findViewById(R.id.tab_layout_file_bar)).getTabAt(tab).select();
        // The run lets the list filter to the chosen tab before the caller reads it.
        AppLauncher.run(home);
    }

    /** Clicks the row of the shown grid at this position. */
    static void row(GlassesMediaListView list, int position) {
        RecyclerView rv = list.findViewById(R.id.rv_media_list);
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
        // clicking such a row throws.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void navigate(Activity home, int page) throws Exception {
        // Position 1 of the navigation switches the home to the phone's copies, as the download
        // test relies on.
        RecyclerView nav = home.findViewById(R.id.rv_glasses_home_navigation);
        nav.findViewHolderForAdapterPosition(page).itemView.performClick();
        AppLauncher.run(home);
    }

    /** Selects these rows of the glasses' list and saves them to the phone (album box checked as it comes); returns the result dialog. */
    static View download(Activity home, int... rows) throws Exception {
        // Enters edit mode, selects each row and taps save. It then confirms the dialog that
        // appears and returns the result dialog that the run after confirming puts on top.
        GlassesMediaListView device = page(home, 0);
        home.findViewById(R.id.iv_edit).performClick();
        AppLauncher.run(home);
        for (int row : rows) row(device, row);
        home.findViewById(R.id.iv_save).performClick();
        AppLauncher.topWindow(AppLauncher.run(home)).findViewById(R.id.tv_ui_confirm).performClick();
        return AppLauncher.topWindow(AppLauncher.run(home));
    }

    static String[] stored(Activity home, String type) {
        // The folder is the files dir, then "galssmedia", the Bluetooth address with every colon
        // removed (so "12:34" would give "1234"), then the type.
        String[] files = new File(home.getFilesDir(), "galssmedia/" + StandInEarbuds.current.btAddress.replace(":", "") + "/" + type).list();
        // File.list returns null when the folder does not exist, so an absent folder counts as
        // zero files.
        return files == null ? new String[0] : files;
    }

    @Test
    public void theGlassesEntryOpensTheGlassesHome() throws Exception {
        // The earbuds are put in range and saved so the home list has a first row to tap.
        Earbuds.inRange();
        Earbuds.saved();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppLauncher.run(home);
        ((RecyclerView) home.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        Activity device = AppLauncher.run(home);
        assertTrue(device instanceof DeviceActivity);
        View entry = device.findViewById(R.id.layout_glasses);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        Activity glasses = AppLauncher.run(device);
        assertTrue(glasses instanceof GlassesHomeActivity);
        assertEquals(glasses.getString(R.string.glasses_home_device), ((com.hjq.bar.TitleBar) glasses.findViewById(R.id.title_bar)).getTitle().toString());
    }

    @Test
    public void connectingListsTheGlassesMediaByTypeWithThumbnails() throws Exception {
        Activity home = glassesHome();
        GlassesMediaListView device = page(home, 0);
        // On the glasses' WiFi the home connects by itself, so the connect guide is already gone
        // when glassesHome() returns.
        assertTrue(ClientConnector.getInstance().isConnected());
        assertEquals(View.GONE, home.findViewById(R.id.layout_connect_guide).getVisibility());
        // Tab 0 lists all four files. Tabs 1 to 3 narrow the same list to photos, videos and audio
        // in turn.
        assertEquals(List.of("IMG_0001.JPG", "IMG_0002.JPG", "VID_0001.AVI", "AUD_0001.MP3"), names(shown(device)));
        tab(home, device, 1);
        assertEquals(List.of("IMG_0001.JPG", "IMG_0002.JPG"), names(shown(device)));
        RecyclerView rv = device.findViewById(R.id.rv_media_list);
        // The second photo row must already hold a thumbnail drawable after the tab switch's run.
        assertNotNull(((ImageView) rv.getChildAt(1).findViewById(R.id.img_pic)).getDrawable());
        tab(home, device, 2);
        assertEquals(List.of("VID_0001.AVI"), names(shown(device)));
        // 00:02 is the 2000 ms duration set in glasses(), shown as minutes and seconds.
        assertEquals("00:02", text(rv.getChildAt(0), R.id.tv_duration));
        tab(home, device, 3);
        assertEquals(List.of("AUD_0001.MP3"), names(shown(device)));
        // the glasses hear from the app while it is connected
        assertTrue(Glasses.server.heartbeats.get() > 0);
    }

    @Test
    public void withoutTheGlassesWifiTheGuideStays() throws Exception {
        // The phone reports a different access point, so the home cannot connect by itself. It
        // must keep the guide, with the tip naming Glasses.SSID.
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo other = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        org.robolectric.Shadows.shadowOf(other).setSSID("HOME_WIFI");
        org.robolectric.Shadows.shadowOf(wifi).setConnectionInfo(other);
        Activity home = glassesHome();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_connect_guide).getVisibility());
        assertEquals(home.getString(R.string.glasses_wifi_connect_tip_msg, Glasses.SSID), text(home.getWindow().getDecorView(), R.id.tv_connect_tip));
        // the glasses answer no WiFi command over Bluetooth here: no settings trip, no connection
        home.findViewById(R.id.btn_go_connect).performClick();
        AppLauncher.run(home);
        assertFalse(ClientConnector.getInstance().isConnected());
        // The glasses' list stays hidden while there is no connection.
        assertEquals(View.GONE, page(home, 0).getVisibility());
    }

    @Test
    public void downloadingTwoFilesStoresThemAndTheyShowOnThePhoneTab() throws Exception {
        Activity home = glassesHome();
        // Rows 0 and 2 are one photo and one video, so the hint reads 2 saved and 0 failed, and
        // each type folder holds one file.
        View result = download(home, 0, 2);
        assertEquals(home.getString(R.string.glasses_file_save_complete, "2", "0"), text(result, R.id.tv_hint));
        assertEquals(1, stored(home, "photo").length);
        // Stored names drop the underscore from the glasses' name, append a time and then the row
        // index: row 0's photo carries _0_ and row 2's video _2_.
        assertTrue(stored(home, "photo")[0].startsWith("IMG0001_20240501093000_0_"));
        assertTrue(stored(home, "video")[0].startsWith("VID0001_20240501093200_2_"));
        result.findViewById(R.id.tv_confirm).performClick();
        navigate(home, 1);
        // The phone tab is expected to list the video before the photo, so display order is part
        // of the check.
        assertEquals(List.of(stored(home, "video")[0], stored(home, "photo")[0]), names(shown(page(home, 1))));
    }

    @Test
    public void aFileGoneFromTheGlassesCountsAsFailed() throws Exception {
        // The second photo is removed from the glasses' folder before the home opens. Row 1 is
        // still selected, but its download fails, so the hint must read 1 saved and 1 failed.
        java.nio.file.Files.delete(Glasses.folder.resolve("IMG_0002.JPG"));
        Activity home = glassesHome();
        View result = download(home, 0, 1);
        assertEquals(home.getString(R.string.glasses_file_save_complete, "1", "1"), text(result, R.id.tv_hint));
        assertEquals(1, stored(home, "photo").length);
        assertTrue(stored(home, "photo")[0].startsWith("IMG0001_"));
    }

    @Test
    public void deletingAFileOnTheGlassesRemovesItFromTheListAndTheGlasses() throws Exception {
        Activity home = glassesHome();
        GlassesMediaListView device = page(home, 0);
        home.findViewById(R.id.iv_edit).performClick();
        AppLauncher.run(home);
        // Row 3 is the audio file.
        row(device, 3);
        home.findViewById(R.id.iv_delete).performClick();
        AppLauncher.topWindow(AppLauncher.run(home)).findViewById(R.id.tv_ui_confirm).performClick();
        // Two runs follow the confirm. After them, the list, the glasses' folder and vf_list.txt
        // must all be without the audio file.
        AppLauncher.run(home);
        AppLauncher.run(home);
        assertEquals(List.of("IMG_0001.JPG", "IMG_0002.JPG", "VID_0001.AVI"), names(shown(device)));
        assertFalse(Glasses.folder.resolve("AUD_0001.MP3").toFile().exists());
        assertFalse(new String(java.nio.file.Files.readAllBytes(Glasses.folder.resolve("vf_list.txt"))).contains("AUD_0001"));
    }

    @Test
    public void aPhotoOpensInThePreviewAndAVideoInThePlayer() throws Exception {
        Activity home = glassesHome();
        GlassesMediaListView device = page(home, 0);
        // Row 1 is a photo: it must open the preview with a PhotoView that already holds a
        // drawable.
        row(device, 1);
        Activity preview = AppLauncher.run(home);
        assertTrue(preview instanceof GlassesMediaPreviewActivity);
        View photo = preview.findViewById(R.id.vp_image_preview_pager);
        assertTrue(((android.view.ViewGroup) photo).getChildAt(0) instanceof com.github.chrisbanes.photoview.PhotoView);
        assertNotNull(((ImageView) ((android.view.ViewGroup) photo).getChildAt(0)).getDrawable());
        // The preview is finished and the looper run so the home is on top again before row 2, the
        // video, is clicked.
        preview.finish();
        AppLauncher.run(preview);
        row(device, 2);
        Activity player = AppLauncher.run(home);
        assertTrue(player instanceof GlassesMediaPreviewActivity);
        assertEquals("VID_0001.AVI", text(player.getWindow().getDecorView(), R.id.tv_player_view_title));
        // The video opens in the same activity, titled with its file name, and its VideoView must
        // be playing.
        assertTrue(((android.widget.VideoView) player.findViewById(R.id.vv_player_view_video)).isPlaying());
    }

    @Test
    public void aDownloadedFileIsNamedWithItsWholeDigest() throws Exception {
        // this photo's MD5 digest begins with a 0 digit
        Files.write(Glasses.folder.resolve("IMG_0001.JPG"), "0".getBytes(), StandardOpenOption.APPEND);
        Activity home = glassesHome();
        download(home, 0);
        // The exact stored name must keep the digest's leading 0 character.
        assertEquals("IMG0001_20240501093000_0_0cbca3665f649450e4c55454d45f3696.JPG", stored(home, "photo")[0]);
    }

    @Test
    public void anAccessPointWithASpaceInItsNameConnects() throws Exception {
        // The phone's current connection is given a name with a space and network id 1, and the
        // same name is set as the device config's SSID.
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        org.robolectric.Shadows.shadowOf(info).setSSID("JM02 WIFI");
        org.robolectric.Shadows.shadowOf(info).setNetworkId(1);
        org.robolectric.Shadows.shadowOf(wifi).setConnectionInfo(info);
        ClientConnector.getInstance().setCurDeviceConfig(DeviceConfig.createYK("glasses").setApSSID("JM02 WIFI"));
        List<Boolean> results = new ArrayList<>();
        ClientConnector.getInstance().connectAp((isConnected, code) -> results.add(isConnected));
        AppLauncher.run(null);
        // A single true means connectAp's callback fired once and reported a connection.
        assertEquals(List.of(true), results);
    }

    @Test
    public void aFileAddedToAnEmptyCacheReachesTheObserver() throws Exception {
        LocalMediaHelper.getInstance().setDeviceId("glasses");
        // A photo is copied into the local photo folder for device "glasses" and announced to the
        // helper.
        File photo = new File(LocalMediaHelper.getInstance().getFolder(RuntimeEnvironment.getApplication(), FileType.PHOTO), "IMG0001_20240501093000_0_md5.JPG");
        photo.getParentFile().mkdirs();
        Files.copy(Glasses.folder.resolve("IMG_0001.JPG"), photo.toPath());
        List<SyncEvent> events = new ArrayList<>();
        LocalMediaHelper.getInstance().callAddMediaFile(FileType.PHOTO, photo.getPath(), events::add);
        AppLauncher.run(null);
        // events.get(0) throws if no event arrived, so silence fails the test.
        assertEquals(List.of(photo.getPath()), List.of(events.get(0).getData().get(0).getPath()));
    }

    @Test
    public void aVideoWithoutAFrameImageLeavesNoFileOpen() throws Exception {
        File video = File.createTempFile("VID", ".AVI");
        // The file holds a few bytes and no JPEG data, so building the segment stream must throw
        // IOException.
        Files.write(video.toPath(), "RIFF AVI LIST".getBytes());
        try {
            new FileLoader.JpegSegmentInputStream(video);
            fail();
        } catch (IOException noImage) {
            // the phone tab shows no thumbnail for it
        }
        List<String> open = new ArrayList<>();
        // Lists this process's open descriptors through /proc/self/fd, which Linux provides,
        // resolving each link to the path it has open; a descriptor closed in between is skipped.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                open.add(Files.readSymbolicLink(fd.toPath()).toString());
            } catch (IOException closed) {
                // closed meanwhile
            }
        }
        // The canonical path is compared because the descriptor links point at resolved paths.
        assertFalse(open.contains(video.getCanonicalPath()));
    }

    @Test
    public void anIdleThumbnailQueueLetsAWakeThrough() throws Exception {
        DeviceThumbHelper helper = DeviceThumbHelper.getInstance();
        Thread.sleep(200); // its queue waits for a request
        // clear() is called from a second thread and given 2 s. If it blocked against the waiting
        // queue, that thread would still be alive and the check below fails.
        Thread waker = new Thread(helper::clear);
        waker.start();
        waker.join(2000);
        assertFalse(waker.isAlive());
    }

    @Test
    public void aFrameThatFailsToParseDoesNotHoldBackTheNextOne() {
        BluetoothPacketParser parser = new BluetoothPacketParser();
        parser.setCrcEnabled(false);
        // Frame layout as these buffers build it: IDENTIFIER, a short topic length, the topic
        // bytes, an int content length, then the content. The first buffer's 13 bytes make
        // IDENTIFIER 4 bytes long (13 - 2 - 3 - 4), and its length 0x80000001 is negative as a
        // Java int.
        List<String> topics = new ArrayList<>();
        parser.addConsumer(msg -> topics.add(msg.getTopic()));
        // a content length with the top bit set, then a whole frame
        parser.onDataReceived(ByteBuffer.allocate(13).put(BluetoothPacketParser.IDENTIFIER).putShort((short) 3).put("bad".getBytes()).putInt(0x80000001).array());
        // The second frame is 4 + 2 + 2 + 4 + 2 = 14 bytes: topic "ok" with content "{}". Its
        // topic must be the only one the consumer sees.
        parser.onDataReceived(ByteBuffer.allocate(14).put(BluetoothPacketParser.IDENTIFIER).putShort((short) 2).put("ok".getBytes()).putInt(2).put("{}".getBytes()).array());
        assertEquals(List.of("ok"), topics);
    }
}
