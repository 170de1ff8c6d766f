/*
 * Static helpers that check and request storage access, branching on the SDK level. From API 30,
 * write access means all-files access: it is checked through Environment and requested by opening
 * a system settings screen. On API 23 to 29 it is the WRITE_EXTERNAL_STORAGE runtime permission.
 * Below 23, checks report it as granted, since permissions were granted at install there. Read
 * access is reported as granted from API 31; below that it is checked against
 * READ_EXTERNAL_STORAGE and requested through a launcher the caller supplies. The last three
 * methods only delegate to the others.
 */
package permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.activity.result.ActivityResultLauncher;

import com.pelvivik.pdfreader.documentedit.screens.activities.GuideGrantPermissionActivity;
import com.pelvivik.pdfreader.documenteditor.R;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

public class IntentChecker {
    public static boolean hasStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= 30) {
            return Environment.isExternalStorageManager();
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                // A result of 0 is PackageManager.PERMISSION_GRANTED.
                return ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
            } else {
                return true;
            }
        }
    }

    public static boolean isStoragePermissionDenied(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            // This is true whenever the system would not show a rationale, which covers both
            // "never asked" and "denied with don't ask again", so this value alone cannot tell
            // those apart.
            return !ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        } else {
            return false;
        }
    }

    /**
     * Returns true only when it launched something, either a settings screen or the permission
     * dialog. It returns false when access is already held or the SDK is below 23. The outcome
     * comes back through onActivityResult or onRequestPermissionsResult with the given code.
     */
    public static boolean requestStoragePermission(int code, Activity activity) {
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                Uri uri = Uri.parse("package:com.pelvivik.pdfreader.documenteditor");
                Intent intent = null;
                // If starting the all-files settings screen throws, the catch opens the
                // app-details settings page with the same request code and still returns true.
                try {
                    intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri);
                    activity.startActivityForResult(intent, code);
                    GuideGrantPermissionActivity.start(activity, new GuideGrantPermissionActivity.Companion.Config("file:///android_asset/image_guide_permission_access_file.gif", R.string.text_access_file_permission, 0, Color.parseColor("#80000000")));
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                    activity.startActivityForResult(intent, code);
                    return true;
                }
            }
            return false;
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                    activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, code);
                    return true;
                }
                return false;
            } else {
                return false;
            }
        }
    }

    public static boolean hasReadStoragePermission(Context context) {
        // From API 31, read access is reported as granted without any runtime check.
        if (Build.VERSION.SDK_INT >= 31) {
            return true;
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                return context.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == 0;
            } else {
                return true;
            }
        }
    }

    /**
     * The caller registers the launcher, and the grant result arrives through that launcher's
     * callback.
     */
    public static void launchReadPermissionRequest(ActivityResultLauncher<String> launcher) {
        launcher.launch("android.permission.READ_EXTERNAL_STORAGE");
    }

    /** Same as hasStoragePermission: whether the app can read and write the shared storage. */
    public static boolean canAccessStorage(Context context) {
        return hasStoragePermission(context);
    }

    /** Same as hasReadStoragePermission. */
    public static boolean hasPermission(Context context) {
        return hasReadStoragePermission(context);
    }

    /** Same as launchReadPermissionRequest. */
    public static void requestPermission(ActivityResultLauncher<String> launcher) {
        launchReadPermissionRequest(launcher);
    }
}
