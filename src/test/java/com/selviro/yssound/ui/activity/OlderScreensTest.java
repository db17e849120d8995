/*
 * Starts the older flow's screens directly with Robolectric and checks what they show and which
 * intent a tap queues. clickAndNext is the shared step: it clicks a view, idles the paused main
 * looper so posted work runs, then takes the next started intent from the application shadow. Only
 * the location test prepares earbuds and a saved device, and it does so before MainActivity is
 * built. Language and auto-pop changes are read back through MultiLanguages and MyUtils.
 */
package com.selviro.yssound.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.language.MultiLanguages;
import com.selviro.yssound.R;
import com.selviro.yssound.launch.AppLauncher;
import com.selviro.yssound.launch.Earbuds;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.other.bean.DeviceInfo;
import com.selviro.yssound.other.db.DBUtils;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older version's screens: not reached from the current flow, but they work when started. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OlderScreensTest {

    /**
     * Started intents are read from this application's shadow, so intents from any activity in a
     * test land in one queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns null when the click started nothing, and then the caller's getComponent or
     * getIntExtra throws instead of comparing.
     */
    private Intent clickAndNext(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aboutShowsTheVersion() {
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("v1.8.0", ((TextView) about.findViewById(R.id.tv_app_version)).getText().toString());
    }

    @Test
    public void toolsOpenWhiteNoiseAndTheSpeakerTools() {
        Activity tools = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        // Each click pops one intent off the queue, so the three checks read three separate
        // intents in order.
        assertEquals(BrowserActivity.class.getName(), clickAndNext(tools, R.id.layout_white_noise).getComponent().getClassName());
        // With the default -1, an intent that lacks the type extra fails instead of passing as 0.
        assertEquals(0, clickAndNext(tools, R.id.layout_qh).getIntExtra("type", -1));
        assertEquals(1, clickAndNext(tools, R.id.layout_ps).getIntExtra("type", -1));
    }

    @Test
    public void mainListsDevicesAndLinksSearch() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.findViewById(R.id.recycler_view));
        // MainActivity's search and settings icons must lead to SearchActivity and
        // SettingActivity, compared by class name.
        assertEquals(SearchActivity.class.getName(), clickAndNext(main, R.id.iv_search_device).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), clickAndNext(main, R.id.iv_setting).getComponent().getClassName());
    }

    @Test
    public void mainTapWithLocationOffOpensItsSettingsOnceAndLeftOffEndsThere() throws Exception {
        // a saved device stays listed while it is paired
        Earbuds.inRange();
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both the GPS and network providers are off, so no location provider is enabled when the
        // tap is handled.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        DeviceInfo info = new DeviceInfo();
        info.setClassicsAddress("20:30:40:50:60:70");
        info.setName("AB Earbuds");
        // The device is saved before MainActivity is built, which puts it in the first list row
        // that the tap below uses.
        DBUtils.saveDevice(info);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Drains every intent queued while the screen started, so the next read returns only what
        // the row tap starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the start's own permission check asks for location too
        }
        ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // back from the settings with location still off
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        // After returning with RESULT_CANCELED nothing more is queued, so the settings screen
        // opens once and the tap ends there.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void moreSettingShowsItsRows() {
        Activity more = Robolectric.buildActivity(MoreSettingActivity.class).setup().get();
        assertEquals(View.VISIBLE, more.findViewById(R.id.layout_about).getVisibility());
    }

    @Test
    public void settingSwitchesAutoPopOffAndOnWithPermissions() {
        // Every grant, plus the Bluetooth and GPS state, is set before SettingActivity is built.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View autoPop = setting.findViewById(R.id.switch_auto_pop);
        autoPop.performClick();
        // One click turns auto pop off, and MyUtils reports it.
        assertFalse(MyUtils.isAutoPop());
        autoPop.performClick();
        // The main looper is idled before checking that the second click turned auto pop back on.
        ShadowLooper.idleMainLooper();
        assertTrue(MyUtils.isAutoPop());
    }

    @Test
    public void settingLanguageRestartsInTheChosenLanguage() throws Exception {
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.layout_language).performClick();
        ShadowLooper.idleMainLooper();
        // The language chooser is a dialog, so its views are found in the top window and not in
        // the activity.
        View dialog = AppLauncher.topWindow(setting);
        ListView list = dialog.findViewById(R.id.lv_select_list);
        // Clicking position 1, the second row, picks the language the test expects to read back as
        // "zh".
        list.performItemClick(list.getChildAt(1), 1, 1);
        dialog.findViewById(R.id.tv_ui_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("zh", MultiLanguages.getAppLanguage().getLanguage());
        // Confirming restarts the app at MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
