/*
 * Copies the four SpamConfig thresholds into a new app.adconfig.SpamConfig, passing iit, apit,
 * iapit and asr in that order. A null config is rejected.
 */
package app.config2;

import kotlin.jvm.internal.Intrinsics;

public final class SpamConfigKt {

    public static final app.adconfig.SpamConfig toSpamSettings(final SpamConfig config) {
        Intrinsics.checkNotNullParameter(config, "<this>");
        return new app.adconfig.SpamConfig(
                config.getIitThresholdMils(),
                config.getApitThresholdMils(),
                config.getIapitThresholdMils(),
                config.getAsrThreshold()
        );
    }

}
