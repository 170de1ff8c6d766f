/*
 * Answers whether notifications can reach the user. From API 33 a missing POST_NOTIFICATIONS grant
 * gives false at once; otherwise the answer is the system's per-app notification switch.
 */
package permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

/**
 * Whether the app may post notifications: the runtime grant from API 33, and notifications not
 * turned off for the app.
 */
public final class NotificationPermissionUtils {

    private NotificationPermissionUtils() {
    }

    public static boolean isEnabled(Context context) {
        // Before API 33 no runtime grant exists, so only the switch is checked.
        if (Build.VERSION.SDK_INT >= 33
                && ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
