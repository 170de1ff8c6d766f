/*
 * Builds VIEW or settings intents and starts them through one helper. The helper adds
 * FLAG_ACTIVITY_NEW_TASK for non-Activity contexts and swallows ActivityNotFoundException, so a
 * target that no app handles does nothing.
 */
package device;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import kotlin.jvm.internal.Intrinsics;

/**
 * Opens system settings screens, web pages and store or deep links. A target that no app handles
 * is ignored.
 */
public final class LinkOpener {
    public static final LinkOpener INSTANCE = new LinkOpener();

    public final void openWifiSettings(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        start(activity, new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * The data usage screen where it exists, the wireless settings otherwise.
     */
    public final void openMobileDataSettings(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        // resolveActivity returns null when no activity answers the intent on this device.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        }
        start(activity, intent);
    }

    public final void openBrowser(Context context, String url) {
        Intrinsics.checkNotNullParameter(context, "context");
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * A value with a scheme is opened as it is; a bare package name opens its store page.
     */
    public final void openDeepLink(Context context, String link) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A value holding "://" counts as a full Uri. Anything else is taken as a package name and
        // turned into a market details link for that id.
        Uri uri = link.contains("://") ? Uri.parse(link) : Uri.parse("market://details?id=" + link);
        start(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    private void start(Context context, Intent intent) {
        // Starting from a non-Activity context needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // When nothing handles the intent, the exception is caught and nothing is shown.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // nothing handles it
        }
    }
}
