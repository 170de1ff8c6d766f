/*
 * Keeps a small reusable pool of inline adaptive banner views, so screens can show an ad without
 * waiting for a fresh load. init must run first, because it stores the application, debug flag and
 * show-ads predicate that the pool, view factory and width calculation read. The pool is created
 * lazily with two wrappers. obtain takes one from the pool or builds a new one, and release
 * detaches a wrapper, starts a reload if needed and puts it back. Each wrapper tracks loaded and
 * impressed flags from its listener to decide when a reload is worth requesting.
 */
package app.ads2;

import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.LinkedList;
import java.util.Queue;

import app.ads3.AdsInitializer;
import app.config.RemoteConfigHelper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class InlineAdManager {

    public static Application application;
    public static boolean debug;
    public static Function0<Boolean> canShowAds;

    /**
     * Created on the first getPool call rather than at class load, so its AdViews, which need
     * application, are only built after init.
     */
    public static final Lazy viewPool$delegate = LazyKt.lazy(AdViewQueueSupplier.instance);

    public static final InlineAdManager instance = new InlineAdManager();

    public static final void init(Application app, boolean debug, Function0<Boolean> canShowAds) {
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(canShowAds, "canShowAds");

        InlineAdManager.application = app;
        InlineAdManager.debug = debug;
        InlineAdManager.canShowAds = canShowAds;
        // The pooled views load once the ad networks are up; obtain hands them out as they are.
        AdsInitializer.INSTANCE.addInitCallback(() -> { preloadAll(); return Unit.INSTANCE; });
    }

    public static final InlineAdViewWrapper obtain() {
        // Returns null instead of a view when ads are disallowed, so callers must handle a null
        // result.
        if (!canShowAds.invoke()) return null;

        InlineAdViewWrapper inlineAdViewWrapper = instance.getPool().poll();
        // poll returns null on an empty pool. The fresh wrapper then starts loading at once but is
        // returned before the load finishes.
        if (inlineAdViewWrapper == null) {
            inlineAdViewWrapper = new InlineAdViewWrapper();
            inlineAdViewWrapper.loadAd();
        }
        return inlineAdViewWrapper;
    }

    public static final void preloadAll() {
        if (!canShowAds.invoke()) return;
        // If nothing has touched the pool yet, this loop is what first creates its two wrappers.
        for (InlineAdViewWrapper item : instance.getPool()) {
            item.loadAd();
        }
    }

    public static final void release(InlineAdViewWrapper inlineAdViewWrapper) {
        Intrinsics.checkNotNullParameter(inlineAdViewWrapper, "inlineAdViewWrapper");
        // Detaching first lets the same AdView be added to another screen's layout later without a
        // parent conflict.
        inlineAdViewWrapper.detachFromParent();
        inlineAdViewWrapper.loadAd();
        // Every release adds to the queue, including wrappers that obtain built fresh, so the pool
        // can grow beyond two.
        instance.getPool().add(inlineAdViewWrapper);
    }

    public final Queue<InlineAdViewWrapper> createQueue() {
        LinkedList<InlineAdViewWrapper> queue = new LinkedList<>();
        while (queue.size() < 2) {
            queue.add(new InlineAdViewWrapper());
        }
        return queue;
    }

    public final int getScreenWidthDp() {
        Application app = application;
        if (app == null) {
            Intrinsics.throwUninitializedPropertyAccessException("app");
        }

        // Starts from the display metrics width. On API 30 and later, it replaces that pixel width
        // with the current window bounds. The int cast truncates, so 1080 px at density 2.625
        // gives 411 dp.
        DisplayMetrics displayMetrics = app.getResources().getDisplayMetrics();
        int widthPx = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        if ((Build.VERSION.SDK_INT >= 30)) {
            WindowMetrics windowMetrics = null;
            app = application;
            if (app == null) {
                Intrinsics.throwUninitializedPropertyAccessException("app");
            }

            Object wms = app.getSystemService(Context.WINDOW_SERVICE);
            if ((wms instanceof WindowManager)) {
                windowMetrics = ((WindowManager)wms).getCurrentWindowMetrics();
            } else {
                windowMetrics = null;
            }

            if ((windowMetrics != null)) {
                Rect bounds = windowMetrics.getBounds();
                if ((bounds != null)) {
                    widthPx = bounds.width();
                }
            }
        }
        int widthDp = (int) (widthPx / density);
        return widthDp;
    }

    public final Queue<InlineAdViewWrapper> getPool() {
        return (Queue) viewPool$delegate.getValue();
    }

    public static final class InlineAdViewWrapper {
        public static final AdViewFactory viewFactory = new AdViewFactory((DefaultConstructorMarker) null);
        public final AdView adView;
        public boolean loaded;
        public boolean impressed;

        public final AdView getAdView() {
            return this.adView;
        }

        // Skips reloading while a load is running or a loaded ad has not been shown yet.
        public final void loadAd() {
            if ((this.adView.isLoading())) return;
            // The load goes ahead only when the ad was never loaded or has already been shown. A
            // fresh wrapper loads, one whose onAdLoaded fired but not onAdImpression is kept, and
            // one that has recorded an impression reloads.
            if (!(this.impressed || !this.loaded)) return;
            this.impressed = false;
            this.adView.loadAd(new AdRequest.Builder().build());
        }

        public final void detachFromParent() {
            ViewParent parent;
            if (this.adView.getParent() != null) {
                parent = adView.getParent();
                if ((parent instanceof ViewGroup)) {
                    ((ViewGroup) parent).removeView(this.adView);
                }
            }
        }

        public InlineAdViewWrapper() {
            this.adView = InlineAdViewWrapper.AdViewFactory.newAdView(viewFactory);
            // The listener is the only place that sets loaded or impressed to true, and loaded
            // stays true once any ad has loaded.
            this.adView.setAdListener(new AdListener() {
                @Override
                public void onAdImpression() {
                    super.onAdImpression();

                    InlineAdViewWrapper.this.impressed = true;
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    InlineAdViewWrapper.this.loaded = true;
                    InlineAdViewWrapper.this.impressed = false;
                }
            });
        }

        public static final class AdViewFactory {
            public AdViewFactory() {
            }

            public final AdView createAdView() {
                Context context = InlineAdManager.application.getApplicationContext();
                AdView adView = new AdView(context);
                // The width follows the current screen width in dp, and the maximum height comes
                // from remote config, with 100 passed as the default. The size is computed once,
                // when each AdView is created.
                adView.setAdSize(AdSize.getInlineAdaptiveBannerAdSize(InlineAdManager.instance.getScreenWidthDp(), ((Number)RemoteConfigHelper.getConfigValue("inline_banner_at_doc_list_height", 100, (Class)Integer.TYPE)).intValue()));
                // The debug flag stored by init selects between two fixed unit ids.
                adView.setAdUnitId(debug ? "ca-app-pub-3940256099942544/9214589741" : "YOUR_AD_UNIT_ID_18");
                return adView;
            }

            public AdViewFactory(DefaultConstructorMarker marker) {
                this();
            }

            public static final AdView newAdView(AdViewFactory factory) {
                return factory.createAdView();
            }
        }
    }
}
