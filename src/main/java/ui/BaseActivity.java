/*
 * Base screen that inflates the layout given to its constructor and shows content edge to edge
 * with the system bars hidden. It owns one lazily created main-thread Handler for delayed work.
 * Back presses do nothing, and on destruction it drops pending callbacks and lowers a shared
 * process counter.
 */
package ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import androidx.appcompat.app.AppCompatActivity;

import app.ads3.AdsInitializer;
import app.ads4.ProcessState;

public abstract class BaseActivity extends AppCompatActivity {

    public final int layoutRes;
    /**
     * LazyKt.lazy calls HandlerHolder once per activity, so every post from one activity goes
     * through the same main-looper Handler.
     */
    public final Lazy<Handler> handlerLazy = LazyKt.lazy(HandlerHolder.instance);

    public BaseActivity(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        configureWindow();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ProcessState.INSTANCE.setNativeCount(ProcessState.INSTANCE.getNativeCount() - 1);
        // Removing all callbacks keeps runnables posted by postAction from running after the
        // activity is destroyed.
        getHandler().removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hiding is reapplied each time the window regains focus, on top of the first call made in
        // onCreate.
        if (hasFocus) {
            configureWindow();
        }
    }

    public final void configureWindow() {
        try {
            Window w = getWindow();
            View decorView = w != null ? w.getDecorView() : null;
            if (w != null && decorView != null) {
                WindowCompat.setDecorFitsSystemWindows(w, false);
                WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(w, w.getDecorView());
                controller.hide(WindowInsetsCompat.Type.systemBars());
                controller.setSystemBarsBehavior(2);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * A non-positive start time runs the runnable at once on the calling thread. Otherwise it runs
     * on the main thread after that many milliseconds; for example, 1500 delays it by 1.5 s.
     */
    public final void postAction(Runnable runnable) {
        if (AdsInitializer.INSTANCE.getStartTimeMs() <= 0) {
            runnable.run();
        } else {
            getHandler().postDelayed(runnable,
                    AdsInitializer.INSTANCE.getStartTimeMs());
        }
    }

    private static final class HandlerHolder extends Lambda<Handler> implements Function0<Handler> {
        public static final HandlerHolder instance = new HandlerHolder();

        HandlerHolder() {
            super(0);
        }

        @Override
        public final Handler invoke() {
            return new Handler(Looper.getMainLooper());
        }
    }

    public final Handler getHandler() {
        return this.handlerLazy.getValue();
    }
}
