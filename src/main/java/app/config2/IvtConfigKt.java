/*
 * Builds a new DisplayLimit from an IvtConfig by setting its enable flag and click threshold
 * through setters. A null config is rejected.
 */
package app.config2;

import app.adconfig.DisplayLimit;

import kotlin.jvm.internal.Intrinsics;

public final class IvtConfigKt {

    public static final DisplayLimit toIvtSettings(final IvtConfig config) {
        Intrinsics.checkNotNullParameter(config, "<this>");
        final DisplayLimit settings = new DisplayLimit();
        settings.setEnable(config.isEnable());
        settings.setClickThreshold(config.getClickThreshold());
        return settings;
    }

}
