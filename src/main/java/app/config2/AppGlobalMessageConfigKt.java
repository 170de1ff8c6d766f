/*
 * Converts an AppGlobalMessageConfig into an AppNoticeConfig by passing its nine values to the
 * AppNoticeConfig constructor in this order: enable, title, message, cancelable,
 * cancelAfterAction, url, version cap, show policy, interval.
 */
package app.config2;

import app.ads3.AppNoticeConfig;

import kotlin.jvm.internal.Intrinsics;

/**
 * @see AppGlobalMessageConfig
 */

public final class AppGlobalMessageConfigKt {

    public static final AppNoticeConfig toMessageInfo(final AppGlobalMessageConfig config) {
        // A null config is rejected with an exception before any field is read.
        Intrinsics.checkNotNullParameter(config, "<this>");
        return new AppNoticeConfig(
                config.isEnable(),
                config.getTitle(),
                config.getMessage(),
                config.isCancelable(),
                config.isCancelAfterAction(),
                config.getUrl(),
                config.getMaxShowAppVersionCode(),
                config.getShowPolicy(),
                config.getShowIntervalMs()
        );
    }

}
