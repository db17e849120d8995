package com.selviro.yssound.ui.activity;

import android.Manifest;
import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.selviro.yssound.R;
import com.selviro.yssound.http.api.PopWallpaperListApi;
import com.selviro.yssound.launch.AppLauncher;
import com.selviro.yssound.launch.StandIn;
import com.selviro.yssound.other.PopWallpaperFileHelper;
import com.selviro.yssound.ui.adapter.PopWallpaperAdapter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The popup wallpaper: categories and wallpapers from the stand-in, choose, preview, apply, reset. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AutoPopWallpaperActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        StandIn.stop();
    }

    private static Activity wallpapers() throws Exception {
        // Granted before setup so the permission is already held when the screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        return AppLauncher.run(Robolectric.buildActivity(AutoPopWallpaperActivity.class).setup().get());
    }

    private static List<PopWallpaperListApi.Bean> shown(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // Reads the adapter's data rather than the views, so it works without a layout pass.
        return ((PopWallpaperAdapter) list.getAdapter()).getData();
    }

    private static Activity choose(Activity activity, int position) throws Exception {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        // The list gets an explicit measure and layout at 1080x1920, without which it has bound no
        // view holders and findViewHolderForAdapterPosition would return null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return AppLauncher.run(activity);
    }

    @Test
    public void listsCategoriesAndTheirWallpapers() throws Exception {
        Activity activity = wallpapers();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Scenery", tabs.getTabAt(0).getText().toString());
        assertEquals("Cartoon", tabs.getTabAt(1).getText().toString());
        assertEquals(2, shown(activity).size());
        assertTrue(shown(activity).get(1).isGif());

        tabs.getTabAt(1).select();
        // Selecting a tab only queues the reload under the paused looper; running lets it finish
        // before the grid is read.
        AppLauncher.run(activity);
        assertEquals(1, shown(activity).size());
        assertTrue(shown(activity).get(0).getImage().endsWith("/files/wallpaper_green.png"));
    }

    @Test
    public void aChosenWallpaperIsCroppedAppliedAndReset() throws Exception {
        Activity activity = wallpapers();
        // the picture comes from the stand-in through Glide, is cropped, then previewed
        Activity preview = choose(activity, 0);
        assertTrue(preview instanceof AutoPopWallpaperPreviewActivity);
        preview.findViewById(R.id.tv_wallpaper_preview_apply).performClick();
        assertTrue(preview.isFinishing());
        assertTrue(PopWallpaperFileHelper.isSetPopWallpaper(activity));

        ((AutoPopWallpaperActivity) activity).getTitleBar().getRightView().performClick();
        // The title bar's right button opens a confirm dialog; confirming it in the top window
        // resets the wallpaper.
        AppLauncher.topWindow(activity).findViewById(R.id.tv_ui_confirm).performClick();
        assertFalse(PopWallpaperFileHelper.isSetPopWallpaper(activity));
    }

    @Test
    public void aGifIsAppliedUncropped() throws Exception {
        Activity activity = wallpapers();
        Activity preview = choose(activity, 1);
        assertTrue(preview instanceof AutoPopWallpaperPreviewActivity);
        preview.findViewById(R.id.tv_wallpaper_preview_apply).performClick();
        // Only the first six bytes are read: a GIF file starts with GIF89a, so a cropped re-encode
        // into another format would fail this check.
        byte[] head = new byte[6];
        try (java.io.InputStream in = new java.io.FileInputStream(PopWallpaperFileHelper.getAutoPopWallpaperFile(activity))) {
            assertEquals(6, in.read(head));
        }
        assertEquals("GIF89a", new String(head));
    }

    @Test
    public void noCategoriesLeaveNoTabsAndAnEmptyGrid() throws Exception {
        StandIn.write("wallpaper_category.json", "[]");
        try {
            Activity activity = wallpapers();
            assertEquals(0, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());
            assertTrue(shown(activity).isEmpty());
        } finally {
            // Restores the category file with the two categories listsCategoriesAndTheirWallpapers
            // expects, since the server and its data stay up for the whole class and test order is
            // not fixed.
            StandIn.write("wallpaper_category.json", "[{\"cateId\": \"1\", \"name\": \"Scenery\"}, {\"cateId\": \"2\", \"name\": \"Cartoon\"}]");
        }
    }
}
