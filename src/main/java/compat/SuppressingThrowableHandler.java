/*
 * Attaches one throwable as suppressed to another. It calls Throwable.addSuppressed directly when
 * the Android API level is 19 or higher, or unknown, and otherwise defers to the base
 * implementation. The level is read once, by reflection, when BuildInfo is initialized.
 */
package compat;

import java.lang.reflect.Field;

import kotlin.internal.PlatformImplementations;
import kotlin.jvm.internal.Intrinsics;

public class SuppressingThrowableHandler extends PlatformImplementations {

    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");

        if (supportsApi(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }

    public final boolean supportsApi(int desiredApi) {
        Integer sdkInt = BuildInfo.sdkVersion;
        // A null level means it could not be read and counts as supported.
        return sdkInt == null || sdkInt >= desiredApi;
    }

    public static final class BuildInfo {

        public static final BuildInfo instance = new BuildInfo();

        public static final Integer sdkVersion;

        static {
            Integer value = null;
            try {
                Field sdkIntField = Class.forName("android.os.Build$VERSION").getField("SDK_INT");
                value = (Integer) sdkIntField.get(null);
            } catch (Throwable ignored) {
            }

            // A failed lookup and a non-positive value both leave null.
            sdkVersion = (value != null) && (value > 0) ? value : null;
        }
    }
}
