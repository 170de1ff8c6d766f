/*
 * Static window helpers for activities: edge-to-edge and immersive mode are done here with
 * WindowCompat, while status bar colour, icon style, alpha, full screen and orientation are
 * forwarded to StatusBars. Several methods are aliases of another.
 */
package app.prefs;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Window helpers for the screens: edge-to-edge layout, status bar colour and icon style,
 * full screen and immersive mode. The status bar work itself is done by StatusBars.
 */
public final class ScreenUtils {

    /**
     * No instances; every member is static.
     */
    private ScreenUtils() {
    }

    /**
     * Lets the content draw behind the transparent status and navigation bars.
     */
    public static void setupEdgeToEdge(Activity activity) {
        Window window = activity.getWindow();
        // With false, the decor no longer pads the content for the bars, so layouts must apply the
        // window insets themselves or draw under the bars.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    /**
     * Same as setupEdgeToEdge.
     */
    public static void applyEdgeToEdge(Activity activity) {
        setupEdgeToEdge(activity);
    }

    /**
     * Dark status bar icons when light is true (forced off in night mode).
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        StatusBars.setStatusBarLight(activity, light);
    }

    /**
     * Animates the view's background and the status bar to the colour, then applies the icon
     * style.
     */
    public static void setStatusBarColor(Activity activity, int color, View view, boolean lightStatusBar) {
        StatusBars.animateStatusBarColor(activity, color, view, lightStatusBar);
    }

    /**
     * Status bar colour from a colour resource.
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        StatusBars.setStatusBarColorRes(activity, colorRes);
    }

    /**
     * Same call as setStatusBarColor(activity, colorRes).
     */
    public static void resetStatusBarColor(Activity activity, int colorRes) {
        StatusBars.setStatusBarColorRes(activity, colorRes);
    }

    /**
     * Animates the view's background and the status bar to the colour over duration ms.
     */
    public static void applyStatusBarColor(Activity activity, int color, View view, int duration) {
        StatusBars.animateBackgroundColor(activity, color, view, duration);
    }

    public static void setViewsAlpha(float alpha, View... views) {
        StatusBars.setViewsAlpha(alpha, views);
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        StatusBars.setFullscreen(activity, fullScreen);
    }

    public static void setOrientation(Activity activity, int orientation) {
        StatusBars.setOrientation(activity, orientation);
    }

    /**
     * Hides the system bars; a swipe from the edge shows them for a while.
     */
    public static void enterImmersive(Activity activity) {
        Window window = activity.getWindow();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        // The behaviour is set before hiding, so even the first swipe shows the bars only for a
        // while before they hide again.
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        // systemBars covers both the status bar and the navigation bar.
        controller.hide(WindowInsetsCompat.Type.systemBars());
    }

    public static void exitImmersive(Activity activity) {
        Window window = activity.getWindow();
        // Shows the status and navigation bars that enterImmersive hid.
        WindowCompat.getInsetsController(window, window.getDecorView()).show(WindowInsetsCompat.Type.systemBars());
    }
}
