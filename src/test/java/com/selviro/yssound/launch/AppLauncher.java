package com.selviro.yssound.launch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: starts the stand-in server (on a copy of its data), then the manifest's launcher activity (or -Dactivity=class)
 * under Robolectric, runs the main looper, follows started activities, clicks the views named in -Dclicks
 * (id names, or else shown texts, comma separated, in the top window; "id=text" types into a field; "long:id" long-presses;
 * a view inside a list row clicks its row; "id@2" the second shown view with that id), prints the top window's view tree and writes a PNG. -Dearbuds=in-range puts the
 * stand-in earbuds in range (see Earbuds); -Dearbuds=saved also has them saved in the app's database, as an earlier connect leaves them.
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
        if (!earbuds.isEmpty()) {
            Earbuds.inRange();
            if (earbuds.equals("saved")) Earbuds.saved();
        }
        System.out.println("starting " + name);
        Activity top = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup().get();
        top = run(top);
        for (String click : System.getProperty("clicks", "").split(",")) {
            if (click.isEmpty()) continue;
            boolean longPress = click.startsWith("long:");
            String[] typed = (longPress ? click.substring(5) : click).split("=", 2); // "id=text" types text into that field
            String[] nth = typed[0].split("@", 2); // "id@2": the second view with that id, e.g. in the second list row
            int id = app.getResources().getIdentifier(nth[0], "id", app.getPackageName());
            View v = id == 0 ? clickableWithText(topWindow(top), click)
                    : nth.length > 1 ? withId(topWindow(top), id, new int[]{Integer.parseInt(nth[1])}) : topWindow(top).findViewById(id);
            while (id != 0 && typed.length == 1 && v != null && !(longPress ? v.isLongClickable() : v.hasOnClickListeners()) && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            System.out.println("click " + click + (v == null ? ": not found" : ""));
            if (v != null && typed.length > 1) ((TextView) v).setText(typed[1]);
            else if (v != null && longPress) v.performLongClick();
            else if (v != null) v.performClick();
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

    private static final java.util.Map<Activity, Activity> PARENTS = new java.util.WeakHashMap<>();

    /**
     * Lets the main looper and background work run for a few seconds; returns the newest started activity, or,
     * when that one finishes, the activity that started it (which gets its result).
     */
    @SuppressWarnings("unchecked")
    public static Activity run(Activity top) throws Exception {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            Glasses.networkUp();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // a singleTop activity already on top takes the intent itself
                if (top.getClass().getName().equals(next.getComponent().getClassName()) && !top.isFinishing()
                        && top.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
                    continue;
                }
                Activity child = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
                PARENTS.put(child, top);
                top = child;
            } else if (top.isFinishing() && PARENTS.containsKey(top) && !PARENTS.get(top).isFinishing()) {
                // back to the activity that started it, with its result if it was started for one
                Activity parent = PARENTS.remove(top);
                try {
                    shadowOf(parent).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started without a request code
                }
                top = parent;
            }
        }
        return top;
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

    /** The last shown view with this text (e.g. a bottom bar label) that is clickable or has a clickable parent: that one. */
    public static View clickableWithText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                if (p.isClickable()) return p;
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
