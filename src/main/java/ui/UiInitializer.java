/*
 * A stateless singleton: init builds a fresh NightModeManager on each call and keeps nothing.
 */
package ui;

import android.content.Context;

import app.prefs.NightModeManager;

/**
 * UI set-up at start-up: applies the saved light/dark choice (or the system's) to every screen.
 */
public final class UiInitializer {
    public static final UiInitializer INSTANCE = new UiInitializer();

    private UiInitializer() {
    }

    public void init(Context context) {
        new NightModeManager(context).applyNightMode(context);
    }
}
