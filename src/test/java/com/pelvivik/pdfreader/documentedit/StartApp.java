/*
 * Steps through the app's screens in one test: each launch intent is resolved to its Activity
 * class, built with that intent and taken through setup. Main-looper time is then advanced, and
 * the screen's texts are printed. The next intent comes from whatever the activity or application
 * recorded as started; when there is none, a visible button matching one of the press names is
 * clicked and the check repeats. Both the screen loop and the press loop stop after ten rounds,
 * and the last activity built is drawn to a PNG.
 */
package com.pelvivik.pdfreader.documentedit;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app under Robolectric as Android would: the manifest's Application, then its launcher
 * activity, following each activity it starts and letting time pass on the main looper until it
 * settles; a screen that waits for the user is passed by pressing its "Done" or "Next" button
 * (-Dpress=... names others). Prints each screen's activity and visible texts and saves a PNG of the last screen to
 * target/start-screen.png. Not part of the test run: `mvn -B -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The application object Robolectric created from the manifest; its preferences and
        // package manager are the app's own.
        android.content.Context context = RuntimeEnvironment.getApplication();
        // -Dconvert.url points the conversion API's setting at its local replacement (see the README).
        if (System.getProperty("convert.url") != null) {
            context.getSharedPreferences(api.ApiSettings.PREFS_NAME, 0).edit()
                    .putString(api.ApiSettings.KEY_BASE_URL, System.getProperty("convert.url")).commit();
        }
        // A device has its shared storage volume; Robolectric has one only when asked.
        ShadowEnvironment.addExternalDir("sdcard");
        // Android installs the manifest's content providers when the process starts (the process
        // lifecycle and WorkManager begin there); Robolectric creates them only on demand.
        for (ProviderInfo provider : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // Each provider class named in the manifest is created with its ProviderInfo, so the
            // startup work done in those providers has run before the first activity.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        // Null when the package has no launcher activity, in which case the loop never runs and no
        // screenshot is taken.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        // At most ten screens, so activities that keep starting each other cannot loop forever.
        for (int screen = 0; intent != null && screen < 10; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Twenty steps of 500 ms advance ten seconds of main-looper time, letting posted and
            // delayed work on the first screen run.
            for (int i = 0; i < 20; i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            System.out.println("== " + type.getName() + (activity.isFinishing() ? " (finished)" : ""));
            printTexts(activity.getWindow().getDecorView(), "  ");
            // Only one intent is taken per screen; if it exists, the press loop is skipped and the
            // next screen is built from it.
            intent = nextStarted(activity);
            for (int press = 0; intent == null && press < 10; press++) {
                View button = null;
                // Names are tried in order and the first match wins; with no press property, Done
                // is tried before Next, both ignoring case.
                for (String text : System.getProperty("press", "Done,Next").split(",")) {
                    if (button == null) button = findText(activity.getWindow().getDecorView(), text);
                }
                // No matching button means the screen waits for something else, so it stays the
                // last one and the outer loop ends.
                if (button == null) break;
                // A screen that waits for the user (the first start's language choice): press its button as a user would.
                System.out.println("  [press " + ((TextView) button).getText() + "]");
                button.performClick();
                // Five seconds of looper time after the click lets the screen react before
                // checking for a started activity again.
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                intent = nextStarted(activity);
            }
        }
        if (activity != null) {
            View root = activity.getWindow().getDecorView();
            // Math.max(1, …) keeps the size positive, since createBitmap rejects a zero width or
            // height, as when the decor view never went through layout.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/start-screen.png");
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
        }
    }

    /**
     * Starts made on the activity are recorded on its shadow and starts made through the
     * application context on the application's shadow, so both are checked, the activity first.
     */
    private static Intent nextStarted(Activity activity) {
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        return next != null ? next : Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
    }

    /**
     * Depth-first search in child order that skips hidden subtrees entirely and matches a
     * TextView, buttons included, whose whole text equals the name, ignoring case.
     */
    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Same traversal as findText, printing every non-empty visible text; the indent is never
     * deepened, so the output is a flat list.
     */
    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent);
        }
    }
}
