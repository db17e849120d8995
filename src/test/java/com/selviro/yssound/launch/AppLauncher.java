package com.selviro.yssound.launch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.selviro.yssound.app.AppApplication;
import com.selviro.yssound.other.MyUtils;
import com.bluetrum.devicemanager.StandInEarbuds;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: starts the stand-in server (on a copy of its data), then the manifest's launcher activity (or -Dactivity=class)
 * under Robolectric, runs the main looper, follows started activities, clicks the views named in -Dclicks
 * (id names, or else shown texts, comma separated, in the top window; "id=text" types into a field; "long:id" long-presses;
 * a view inside a list row clicks its row (a row of a ListView as a tap does), a checkbox or switch itself; "id=text" on a
 * wheel (NumberPicker) picks its shown value equal to text; "id@2" the second shown view with that id; an id whose view
 * is not shown is not found; "back" presses Back), prints the top window's view tree and writes a PNG. -Dearbuds=in-range puts the
 * stand-in earbuds in range (see Earbuds); -Dearbuds=saved also has them saved in the app's database, as an earlier connect leaves them;
 * -Dearbuds=jieli has the stand-in Jieli earbuds paired and saved.
 * With -Dactivity the user is taken to have agreed to the privacy policy already (the SDKs start as the splash
 * screen's consent starts them), so that a screen reached only after it (e.g. the AI module's) can be started directly;
 * -Dgrant=android.permission.RECORD_AUDIO,... holds those permissions as if the user had allowed them.
 * -Dearbuds.power=N sets both earbuds' battery, -Dearbuds.bid=N their brand id (60: BES); -Dpermissions=granted grants every permission the manifest asks for.
 * -Dglasses=on starts the stand-in glasses' media server, gives the stand-in pair the glasses' BID/PID and joins the host's
 * WiFi to the glasses (see Glasses).
 * Not picked up by surefire's default includes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppLauncher {

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppLauncher.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.out.println(r.wasSuccessful() ? "launch OK" : "launch FAILED");
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        if (Glasses.server != null) Glasses.stop();
        StandIn.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("activity", "");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        if (name.isEmpty()) {
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
            name = found.get(0).activityInfo.name;
        }
        // the host decodes no audio: every clip plays as 3 s, the length of the raw placeholder tones
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        if (!System.getProperty("glasses", "").isEmpty()) {
            Glasses.start();
            Glasses.pair();
            Glasses.wifiJoined();
        }
        String earbuds = System.getProperty("earbuds", "");
        if (earbuds.equals("jieli")) {
            Earbuds.jieliSaved();
        } else if (!earbuds.isEmpty()) {
            String power = System.getProperty("earbuds.power", ""); // battery of both earbuds, e.g. 20
            if (!power.isEmpty()) StandInEarbuds.current.leftPower = StandInEarbuds.current.rightPower = Integer.parseInt(power);
            StandInEarbuds.current.bid = Integer.getInteger("earbuds.bid", StandInEarbuds.current.bid); // 60: a BES chip
            Earbuds.inRange();
            if (earbuds.equals("saved")) Earbuds.saved();
        }
        if (!System.getProperty("activity", "").isEmpty() && !MyUtils.isAgreePrivacy()) {
            MyUtils.setAgreePrivacy(true);
            AppApplication.getInstance().initSdk(app);
        }
        for (String permission : System.getProperty("grant", "").split(",")) {
            if (!permission.isEmpty()) shadowOf(app).grantPermissions(permission);
        }
        if (System.getProperty("permissions", "").equals("granted")) {
            // as a user who allowed, earlier, every permission the manifest asks for
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        }
        System.out.println("starting " + name);
        Activity top = run(start(intent.setClassName(app, name)));
        for (String click : System.getProperty("clicks", "").split(",")) {
            if (click.isEmpty()) continue;
            if (click.equals("back")) { // Back on the top window: a shown dialog or popup, else the top activity
                View window = topWindow(top);
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                System.out.println("back");
                top = run(top);
                continue;
            }
            boolean longPress = click.startsWith("long:");
            String[] typed = (longPress ? click.substring(5) : click).split("=", 2); // "id=text" types text into that field
            String[] nth = typed[0].split("@", 2); // "id@2": the second view with that id, e.g. in the second list row
            int id = app.getResources().getIdentifier(nth[0], "id", app.getPackageName());
            View v = id == 0 ? clickableWithText(topWindow(top), click)
                    : withId(topWindow(top), id, new int[]{nth.length > 1 ? Integer.parseInt(nth[1]) : 1});
            // a view that handles its own click (clickable, or a checkbox or switch) gets it; else its row or parent does
            while (id != 0 && typed.length == 1 && v != null && !(longPress ? v.isLongClickable() : v.isClickable() || v instanceof Checkable)
                    && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
                v = (View) v.getParent();
            }
            System.out.println((typed.length > 1 ? "type " : "click ") + click + (v == null ? ": not found" : ""));
            if (v instanceof NumberPicker && typed.length > 1) pick((NumberPicker) v, typed[1]);
            else if (v != null && typed.length > 1) ((TextView) v).setText(typed[1]);
            else if (v != null && longPress) v.performLongClick();
            else if (v != null && v.getParent() instanceof AdapterView) { // a row of a list: tapped, as a user's tap checks or picks it
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
            } else if (v != null) v.performClick();
            top = run(top);
        }
        View root = topWindow(top);
        System.out.println("activity: " + top.getClass().getName());
        if (org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null) System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        dump(root, "");
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(System.getProperty("launch.png", "target/screenshots/launch.png"));
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /** Activities started through start(), with the ones below the top (in the current application). */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();
    private static final Deque<Activity> BELOW = new ArrayDeque<>();

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        ActivityController<?> c = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        CONTROLLERS.put(c.get(), c);
        return c.get();
    }

    /** Takes a finished activity that run() started through to onDestroy, as the system does once it has left the screen. */
    public static void destroy(Activity activity) {
        close(activity);
    }

    /**
     * Lets the main looper and background work run for a few seconds; returns the newest started activity, or,
     * when that one finishes, the one below it (which gets its result).
     */
    public static Activity run(Activity top) throws Exception {
        BELOW.removeIf(a -> a.getApplication() != RuntimeEnvironment.getApplication());
        CONTROLLERS.keySet().removeIf(a -> a.getApplication() != RuntimeEnvironment.getApplication());
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            Glasses.networkUp();
            if (i % 5 == 4) Earbuds.advertise(); // each second of looper time
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // a singleTop activity already on top takes the intent itself
                if (top != null && top.getClass().getName().equals(next.getComponent().getClassName()) && !top.isFinishing()
                        && top.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
                    continue;
                }
                if (top != null && !top.isFinishing()) {
                    BELOW.push(top);
                    if (CONTROLLERS.containsKey(top)) CONTROLLERS.get(top).pause();
                } else if (top != null) {
                    close(top);
                }
                top = start(next);
            } else if (top != null && top.isFinishing() && !BELOW.isEmpty()) {
                Activity finished = top;
                top = BELOW.pop();
                try {
                    shadowOf(top).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without a request code
                }
                close(finished);
                if (CONTROLLERS.containsKey(top)) CONTROLLERS.get(top).resume();
            }
        }
        return top;
    }

    /** Destroys a finished activity started through start(), so its window goes. */
    private static void close(Activity finished) {
        ActivityController<?> c = CONTROLLERS.remove(finished);
        if (c != null) c.pause().stop().destroy();
    }

    /** The last window added (a dialog or popup over the activity), else the activity's decor view. */
    @SuppressWarnings("unchecked")
    public static View topWindow(Activity activity) throws Exception {
        Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
        f.setAccessible(true);
        List<View> views = new ArrayList<>((List<View>) f.get(WindowManagerGlobal.getInstance()));
        for (int i = views.size() - 1; i >= 0; i--) {
            if (views.get(i).isShown()) return views.get(i);
        }
        return activity.getWindow().getDecorView();
    }

    /** Scrolls the wheel to its shown value equal to text. */
    private static void pick(NumberPicker wheel, String text) {
        int at = Arrays.asList(wheel.getDisplayedValues()).indexOf(text);
        if (at < 0) System.out.println(text + ": not shown");
        else wheel.setValue(wheel.getMinValue() + at);
    }

    /** The last shown view with this text (e.g. a bottom bar label) that is clickable or has a clickable parent, or the list row that holds it: that one. */
    public static View clickableWithText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.isClickable() || p.getParent() instanceof AdapterView) return p;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = clickableWithText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The n-th shown view (counting down in n[0]) with this id, in tree order. */
    private static View withId(View v, int id, int[] n) {
        if (!v.isShown()) return null;
        if (v.getId() == id && --n[0] == 0) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withId(((ViewGroup) v).getChildAt(i), id, n);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void dump(View v, String indent) {
        if (indent.length() > 30 || v.getVisibility() != View.VISIBLE) return;
        String id = v.getId() == View.NO_ID || v.getId() >>> 24 != 0x7f ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0 ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
