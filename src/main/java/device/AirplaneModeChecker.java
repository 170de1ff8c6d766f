/*
 * Reads the global airplane-mode setting.
 */
package device;

import android.content.Context;
import android.provider.Settings;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reads the airplane mode setting.
 */
public final class AirplaneModeChecker {
    public static final AirplaneModeChecker INSTANCE = new AirplaneModeChecker();

    public final boolean isAirplaneModeOn(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // A missing setting counts as 0, which means off; any other value means on.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }
}
