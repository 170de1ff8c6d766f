/*
 * Converts the JSON-bound OfflinePreventionConfig into app.adconfig.OfflinePreventionConfig,
 * passing enable, time to cancel, popup threshold, title and message in that order. A null title
 * or message is passed on as it is.
 */
package app.config2;

import kotlin.jvm.internal.Intrinsics;

public final class OfflinePreventionConfigKt {

    /** @see OfflinePreventionConfig */
    public static final app.adconfig.OfflinePreventionConfig toOfflinePreventionSettings(final OfflinePreventionConfig config) {
        Intrinsics.checkNotNullParameter(config, "<this>");
        return new app.adconfig.OfflinePreventionConfig(
                config.isEnable(),
                config.getTimeToCancelMs(),
                config.getPopupThresholdMs(),
                config.getTitle(),
                config.getMessage()
        );
    }

}
