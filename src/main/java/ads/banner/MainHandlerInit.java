/*
 * Lazy initializer for BannerAdsView's line item request handler. It creates a main-looper
 * Handler, kept separate from the refresh handler so each can be cleared alone.
 */
package ads.banner;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MainHandlerInit extends Lambda<Handler> implements Function0<Handler> {
    public static final MainHandlerInit INSTANCE = new MainHandlerInit();

    public MainHandlerInit() {
        super(0);
    }

    @Override
    public final Handler invoke() {
        return new Handler(Looper.getMainLooper());
    }
}
