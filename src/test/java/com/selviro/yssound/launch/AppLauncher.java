package com.selviro.yssound.launch;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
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
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.selviro.yssound.app.AppApplication;
import com.selviro.yssound.other.MyUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: starts the stand-in server (on a copy of its data), then the manifest's launcher activity (or -Dactivity=class)
 * under Robolectric, runs the main looper, follows started activities, clicks the views named in -Dclicks
 * (id names, comma separated, in the top window; "id=text" types text into that view instead; a name that is no
 * id clicks the shown text equal to it, e.g. the "Mine" tab), prints the top
 * window's view tree and writes a PNG. With -Dactivity the user is taken to have agreed to the privacy policy
 * already (the SDKs start as the splash screen starts them). A started activity that finishes returns to the one
 * below it, which is resumed.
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
        } else if (!MyUtils.isAgreePrivacy()) {
            MyUtils.setAgreePrivacy(true);
            AppApplication.getInstance().initSdk(AppApplication.getInstance());
        }
        System.out.println("starting " + name);
        Activity top = start(intent.setClassName(app, name));
        top = run(top);
        for (String click : System.getProperty("clicks", "").split(",")) {
            if (click.isEmpty()) continue;
            String[] typed = click.split("=", 2);
            int id = app.getResources().getIdentifier(typed[0], "id", app.getPackageName());
            View v = id != 0 ? topWindow(top).findViewById(id) : clickableWithText(topWindow(top), click);
            System.out.println((typed.length > 1 ? "type " : "click ") + click + (v == null ? ": not found" : ""));
            if (v != null && typed.length > 1) ((TextView) v).setText(typed[1]);
            else if (v != null) v.performClick();
            top = run(top);
        }
        View root = topWindow(top);
        System.out.println("activity: " + top.getClass().getName());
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

    /**
     * Lets the main looper and background work run for a few seconds; returns the newest started activity, or
     * the one below when it finishes.
     */
    public static Activity run(Activity top) throws Exception {
        BELOW.removeIf(a -> a.getApplication() != RuntimeEnvironment.getApplication());
        CONTROLLERS.keySet().removeIf(a -> a.getApplication() != RuntimeEnvironment.getApplication());
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                if (!top.isFinishing()) {
                    BELOW.push(top);
                    if (CONTROLLERS.containsKey(top)) CONTROLLERS.get(top).pause();
                } else {
                    close(top);
                }
                top = start(next);
            } else if (top.isFinishing() && !BELOW.isEmpty()) {
                close(top);
                top = BELOW.pop();
                if (CONTROLLERS.containsKey(top)) CONTROLLERS.get(top).resume();
            }
        }
        return top;
    }

    /** The clickable view holding the first shown TextView whose text is the given one. */
    private static View clickableWithText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = clickableWithText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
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
