package checks;

import android.content.Context;

import permissions.IntentChecker;

/**
 * Preconditions of the file-observation service: it watches all of external storage, so it may
 * run only with storage access.
 */
public final class ServiceChecks {

    private ServiceChecks() {
    }

    public static boolean isServiceAllowed(Context context) {
        return IntentChecker.hasStoragePermission(context);
    }
}
