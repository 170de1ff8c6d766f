/*
 * Static helpers for an activity's window: status-bar color and icon appearance, fullscreen and
 * immersive flags, orientation, status-bar height and animated color changes. The color animators
 * paint a view's background and the status bar with the same interpolated color on each frame.
 * Like applyStatusBarLight, they consult NightModeManager, so in night mode colors are not
 * animated and status-bar icons stay light.
 */
package app.prefs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.artifex.sonui.editor.p_2;

import androidx.core.view.WindowCompat;

import androidx.core.content.ContextCompat;

public class StatusBars {

    public static void setOrientation(Activity activity, int orientation) {
        // orientation is one of the ActivityInfo SCREEN_ORIENTATION_ values.
        activity.setRequestedOrientation(orientation);
    }

    public static void applyStatusBarLight(Activity activity, boolean lightStatusBar, boolean ignoreNightMode) {
        try {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();

            // Unless ignoreNightMode is set, a light status bar, meaning dark icons, is kept only
            // while night mode is off; with it set, the caller's value is used as given.
            if (!ignoreNightMode && (NightModeManager.getInstance().isNightMode(activity) || !lightStatusBar)) {
                lightStatusBar = false;
            }

            WindowCompat.getInsetsController(window, decorView).setAppearanceLightStatusBars(lightStatusBar);
        } catch (Throwable ignored) {
        }
    }

    public static void setStatusBarLight(Activity activity, boolean lightStatusBar) {
        applyStatusBarLight(activity, lightStatusBar, false);
    }

    public static void setStatusBarLowProfile(Activity activity) {
        // Hides the navigation bar; with IMMERSIVE_STICKY a swipe shows it briefly and it hides
        // again.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void setStatusBarColorRes(Activity activity, int res) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds,
        // hence the flag first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // res is a color resource id, resolved against the activity's theme.
        window.setStatusBarColor(ContextCompat.getColor(activity, res));
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setFullscreen(Activity activity, boolean enable) {
        Window window = activity.getWindow();

        if (enable) {
            // Both branches keep the navigation bar hidden; only enabling also lays content out
            // behind the status bar and hides it with FLAG_FULLSCREEN.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void clearForceNotFullscreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public static void setForceNotFullscreen(Activity activity) {
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen edges and under the system
        // bars; clearForceNotFullscreen removes it.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");

            // getIdentifier returns 0 when the dimen does not exist, which leaves the height at 0;
            // only an exception takes the p_2.n(30.0F) fallback.
            if (resourceId > 0) {
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            result = p_2.n(30.0F);
        }

        return result;
    }

    public static void applyStatusBarAnimation(View view, Activity activity, ValueAnimator animation) {
        // ArgbEvaluator yields the interpolated color as an Integer, unboxed here and applied to
        // both the view and the status bar.
        int animatedValue = (int) animation.getAnimatedValue();
        view.setBackgroundColor(animatedValue);
        StatusBars.setStatusBarColor(activity, animatedValue);
    }

    public static void applyBackgroundAnimation(View view, Activity activity, ValueAnimator animation) {
        int animatedValue = (int) animation.getAnimatedValue();
        view.setBackgroundColor(animatedValue);
        StatusBars.setStatusBarColor(activity, animatedValue);
    }

    public static Animator animateStatusBarColor(Activity activity, int newColor, View view, boolean statusBarLight) {
        // Animates only when there is a view, night mode is off, its background is a plain
        // ColorDrawable and the color actually changes; in every other case nothing is painted,
        // the light flag is left alone and null is returned.
        if (view != null && !NightModeManager.getInstance().isNightMode(view.getContext())) {
            Drawable background = view.getBackground();

            if (background instanceof ColorDrawable) {
                view.clearAnimation();
                int colorPrimaryFrom = ((ColorDrawable) background).getColor();

                if (newColor != colorPrimaryFrom) {
                    ValueAnimator animation = ValueAnimator.ofObject(new ArgbEvaluator(), colorPrimaryFrom, newColor);
                    // 250 ms; the light-bar flag is applied when the animation ends, so the icons
                    // switch after the color transition.
                    animation.setDuration(250L);
                    animation.addUpdateListener(animtn -> applyStatusBarAnimation(view, activity, animtn));
                    animation.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            StatusBars.setStatusBarLight(activity, statusBarLight);
                        }
                    });
                    animation.start();
                    return animation;
                }
            }
        }

        return null;
    }

    /**
     * Same conditions as animateStatusBarColor, but with a caller-given duration in milliseconds,
     * no light-flag update and no returned animator.
     */
    public static void animateBackgroundColor(Activity activity, int newColor, View view, int duration) {
        if (view != null && !NightModeManager.getInstance().isNightMode(view.getContext())) {
            Drawable background = view.getBackground();

            if (background instanceof ColorDrawable) {
                view.clearAnimation();
                int colorPrimaryFrom = ((ColorDrawable) background).getColor();

                if (newColor != colorPrimaryFrom) {
                    ValueAnimator animation = ValueAnimator.ofObject(new ArgbEvaluator(), colorPrimaryFrom, newColor);
                    animation.setDuration(duration);
                    animation.addUpdateListener(animtn -> applyBackgroundAnimation(view, activity, animtn));
                    animation.start();
                }
            }
        }
    }

    /**
     * Views already at the target alpha are skipped, so their running animations are not
     * restarted. A null element throws.
     */
    // Lifts or flattens a view, for example a list row while it is dragged.
    public static void setElevation(View view, float elevation) {
        view.setElevation(elevation);
    }

    /**
     * Each alpha change runs through the view's ViewPropertyAnimator with its default duration.
     */
    public static void setViewsAlpha(float alpha, View... views) {
        for (View view : views) {
            if (view.getAlpha() != alpha) {
                view.animate().alpha(alpha).start();
            }
        }
    }
}
