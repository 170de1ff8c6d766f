/*
 * Opens the options menu of the given activity on request and keeps no state of its own.
 */
package pe;

import android.app.Activity;

/**
 * Toolbar menu action of the settings screen: opens the activity's options menu.
 */
public final class MenuHelper {

    private MenuHelper() {
    }

    public static void openMenu(Activity activity) {
        activity.openOptionsMenu();
    }
}
