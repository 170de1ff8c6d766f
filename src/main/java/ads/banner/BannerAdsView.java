/*
 * Shows one ad slot inside a vertical layout. Several banner line items are requested together,
 * and once every request has ended, the first filled item in list order is moved into a frame
 * container. When refreshing is allowed, the display alternates with a native ad from AdManager.
 * loadAds posts staggered loadLineItem calls, each LineItemAdListener reports once to
 * onLineItemLoaded or onLineItemFailed, and the last report calls showLoadedAd. showLoadedAd sets
 * nextRefreshTime, and the refresh handler later calls loadAds(false). Visibility changes start
 * and stop that timer, and detaching tears everything down. The methods share the line item
 * states, loadInProgress, nativeTurn, nextRefreshTime and windowHidden.
 */
package ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.ads.manager.NativeAdHolder;
import app.ads.manager.NativeAdProvider;

import ads.manager.AdManager;
import ads.manager.AdPreferences;
import ads.manager.NativeAdRenderer;

import ads2.AdAnalytics;
import ads2.BannerAdViewHelper;

import ui.ads.BannerSize;
import ui.ads.BannerSizeSpec;

import util.AdSizeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.ads4.AdBannerType;
import app.ads4.AdClickListener;
import app.ads4.AdStyle;
import app.ads4.BannerAdType;
import app.ads4.BannerStyle;
import app.ads4.CollapseStateListener;

import app.ids.AdConfig;

/**
 * Children are stacked top to bottom: an optional top margin strip, the ad container, then an
 * optional bottom margin strip. The margin strips are painted with overlayColor.
 */
public final class BannerAdsView extends LinearLayout {

    /**
     * One unit id per line item, matched by index to lineItems. When several items fill, the
     * lowest index is displayed.
     */
    public final List<String> adUnitIds;

    /**
     * May be null. A null config makes isRefreshable false, which closes the native path before
     * any code asserts it is non-null.
     */
    public final AdConfig config;

    public final BannerAdType bannerAdType;

    public final BannerStyle adStyle;

    /**
     * Read only by isRefreshable. False disables native alternation and native preloading, but
     * banner loading still runs.
     */
    public final boolean adsEnabled;

    /**
     * Built on first access with one LineItem per unit id. The list size is fixed from then on.
     */
    public final Lazy<List<LineItem>> lineItems$delegate;

    /**
     * Computed once in the constructor from the container width at that moment. Every AdView
     * created by loadLineItem uses this size.
     */
    public final AdSize adSize;

    /**
     * Holds whatever is currently visible: the displayed banner, the native layout, the loading
     * shimmer or the fallback placeholder.
     */
    public final FrameLayout adContainer;

    /**
     * Null means nextRefreshTime is never set, so scheduleRefresh never posts anything.
     */
    public final Long refreshIntervalMs;

    /**
     * The banner currently on screen, already taken out of its line item. releaseAds disposes it
     * before a replacement is stored.
     */
    public AdView adView;

    /**
     * The native ad currently on screen. It is disposed by releaseAds, just like adView.
     */
    public NativeAdHolder nativeAdHolder;

    public CollapseStateListener cbStateListener;

    public AdClickListener adClickedListener;

    // When set, the next display uses a native ad instead of a banner line item.
    public boolean nativeTurn;
    /**
     * True from the start of a loadAds round until allLoadingDone is reached. While true, further
     * loadAds calls are ignored.
     */
    public boolean loadInProgress;
    /**
     * Start of the current round. It is used for the load duration that is logged.
     */
    public long loadStartTime;
    /**
     * Absolute wall-clock time in milliseconds for the next refresh. A value of 0 means nothing is
     * pending, and loadAds sets it to 0 for the length of a round.
     */
    public long nextRefreshTime;
    public final Lazy<BannerAdViewHelper> bannerAdViewHelper$delegate;
    public final Lazy<NativeAdRenderer> nativeAdViewHelper$delegate;
    /**
     * The refresh and load handlers are separate main-looper handlers. cancelRefresh can therefore
     * clear the timer without dropping pending line item requests, and the reverse also holds.
     */
    public final Lazy<Handler> refreshHandler$delegate;
    public final Lazy<Handler> loadAdHandler$delegate;
    /**
     * Set when an ad is displayed. It is cleared when a new round starts or when the fallback
     * takes the slot.
     */
    public boolean shown;
    /**
     * Starts true, so no refresh is scheduled until the view is first reported visible.
     */
    public boolean windowHidden;

    public BannerAdsView(
            Context context,
            View container,
            List<String> adUnitIds,
            AdConfig config,
            BannerAdType bannerAdType,
            BannerStyle adStyle,
            int marginTop,
            int marginBottom,
            int overlayColor,
            Integer reloadIntervalSec,
            boolean adsEnabled
    ) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(adUnitIds, "adUnitIds");
        Intrinsics.checkNotNullParameter(bannerAdType, "bannerAdType");
        Intrinsics.checkNotNullParameter(adStyle, "adStyle");
        this.adUnitIds = adUnitIds;
        this.config = config;
        this.bannerAdType = bannerAdType;
        this.adStyle = adStyle;
        this.adsEnabled = adsEnabled;
        // Only the number of unit ids matters here. Each id maps to an empty LineItem, and
        // loadLineItem reads the id itself by index.
        this.lineItems$delegate = LazyKt.lazy(new Function0<List<LineItem>>() {
            @Override
            public final List<LineItem> invoke() {
                Iterable iterable = BannerAdsView.getAdUnitIds(BannerAdsView.this);
                List<LineItem> list = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                for (String str : (Iterable<String>) iterable) {
                    list.add(new LineItem());
                }
                return list;
            }
        });
        // Runs after bannerAdType is assigned, because computeAdSize switches on it.
        this.adSize = computeAdSize(context, container);
        FrameLayout frameLayout = new FrameLayout(context);
        setGravity(Gravity.CENTER);
        this.adContainer = frameLayout;
        this.bannerAdViewHelper$delegate = LazyKt.lazy(BannerHelperInit.INSTANCE);
        this.nativeAdViewHelper$delegate = LazyKt.lazy(NativeHelperInit.INSTANCE);
        this.refreshHandler$delegate = LazyKt.lazy(RefreshHandlerInit.INSTANCE);
        this.loadAdHandler$delegate = LazyKt.lazy(MainHandlerInit.INSTANCE);
        this.windowHidden = true;
        setOrientation(VERTICAL);
        // Converts seconds to milliseconds, so 30 becomes 30000. A null interval stays null.
        this.refreshIntervalMs = reloadIntervalSec != null ? Long.valueOf(((long) reloadIntervalSec.intValue()) * 1000) : null;
        // A background is applied only for banner and collapsible types. MREC and LARGE containers
        // keep none. A positive resource id takes precedence over the colour string.
        switch (bannerAdType) {
            case BANNER:
            case COLLAPSIBLE_TOP:
            case COLLAPSIBLE_BOTTOM:
                if (adStyle.getBackgroundRes() > 0) {
                    frameLayout.setBackgroundResource(adStyle.getBackgroundRes());
                    break;
                } else {
                    frameLayout.setBackgroundColor(Color.parseColor(adStyle.getBackgroundColor()));
                    break;
                }
        }
        final int viewHeightPx = AdSizeUtils.instance.dpToPx(getViewHeight(), context);
        // MREC and LARGE take the fixed pixel width of their ad size, and the other types span the
        // parent. The height includes both margins: a 50 dp view at density 2 is 100 px, and with
        // margins of 8 and 0 it becomes 108 px.
        setLayoutParams(new LayoutParams(
                (bannerAdType == BannerAdType.MREC || bannerAdType == BannerAdType.LARGE)
                        ? this.adSize.getWidthInPixels(context) : ViewGroup.LayoutParams.MATCH_PARENT,
                viewHeightPx + marginTop + marginBottom));
        // The margin strips are added only when their size is non-zero. They sit above and below
        // the container in that order.
        if (marginTop != 0) {
            View view = new View(context);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, marginTop));
            view.setBackgroundColor(overlayColor);
            addView(view);
        }
        addView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeightPx));
        if (marginBottom != 0) {
            View view2 = new View(context);
            view2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, marginBottom));
            view2.setBackgroundColor(overlayColor);
            addView(view2);
        }
    }

    /**
     * Returns the height in dp. It is the ad size height, raised to at least the SMALL size for
     * banner-like types or the BIG size for MREC.
     */
    private final int getViewHeight() {
        BannerAdType bannerAdType = this.bannerAdType;
        int height;
        switch (bannerAdType) {
            case BANNER:
            case COLLAPSIBLE_TOP:
            case COLLAPSIBLE_BOTTOM:
            case LARGE:
                height = Math.max(this.adSize.getHeight(), (int) BannerSize.BannerSizeType.SMALL.getSize());
                break;
            case MREC:
                height = Math.max(this.adSize.getHeight(), (int) BannerSize.BannerSizeType.BIG.getSize());
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return height;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroy();
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (isVisible) {
            onShown();
        } else {
            onHidden();
        }
    }

    public final void onHidden() {
        this.windowHidden = true;
        cancelRefresh();
    }

    public final void onShown() {
        this.windowHidden = false;
        scheduleRefresh();
    }

    /**
     * Listeners are cleared first so no click or collapse callback reaches them afterwards. Each
     * line item is reset to NaN, so a later loadAds requests all of them again. Pending line item
     * posts and the refresh timer are both removed.
     */
    public final void destroy() {
        this.cbStateListener = null;
        this.adClickedListener = null;
        releaseAds();
        Iterator<LineItem> it = getLineItems().iterator();
        while (it.hasNext()) {
            LineItem lineItem = it.next();
            lineItem.destroyAd();
            lineItem.state = LineItem.LoadState.NaN;
        }
        this.loadInProgress = false;
        getLoadAdHandler().removeCallbacksAndMessages(null);
        this.windowHidden = true;
        cancelRefresh();
    }

    /**
     * Forwards the click to the listener, if one is set, and increments the click counter kept in
     * AdPreferences. This runs for both banner and native clicks.
     */
    public final void recordClick() {
        AdClickListener adClickListener = this.adClickedListener;
        if (adClickListener != null) {
            adClickListener.onAdClicked();
        }
        AdPreferences adPreferences = AdPreferences.INSTANCE;
        adPreferences.setClickCount(adPreferences.getClickCount() + 1);
    }

    /**
     * Only the collapsible types notify the listener, reporting false. The call arrives when the
     * ad reports that it was closed.
     */
    public final void collapse() {
        BannerAdType bannerAdType = this.bannerAdType;
        switch (bannerAdType) {
            case COLLAPSIBLE_TOP:
            case COLLAPSIBLE_BOTTOM:
                CollapseStateListener collapseStateListener = this.cbStateListener;
                if (collapseStateListener != null) {
                    collapseStateListener.onCollapsedChanged(false);
                    break;
                }
                break;
        }
    }

    /**
     * Counterpart of collapse. It reports true to the listener when a collapsible ad reports that
     * it was opened.
     */
    public final void expand() {
        BannerAdType bannerAdType = this.bannerAdType;
        switch (bannerAdType) {
            case COLLAPSIBLE_TOP:
            case COLLAPSIBLE_BOTTOM:
                CollapseStateListener collapseStateListener = this.cbStateListener;
                if (collapseStateListener != null) {
                    collapseStateListener.onCollapsedChanged(true);
                    break;
                }
                break;
        }
    }

    public final boolean wasShown() {
        return this.shown;
    }

    public final boolean isLoading() {
        return this.loadInProgress;
    }

    /**
     * Picks one of three outcomes. It shows the first filled banner, shows the fallback when
     * nothing filled on a manual load, or renders a native ad when it is the native turn and one
     * is available. Each outcome ends by setting the refresh time and, if the view is visible,
     * scheduling the timer.
     */
    public final void showLoadedAd(final boolean isManual) {
        if (!this.nativeTurn || !canShowNative()) {
            if (hasAnyFill()) {
                this.shown = true;
                // Cannot be null here, because hasAnyFill has just returned true.
                Integer first = findFirstFilled();
                Intrinsics.checkNotNull(first);
                int lineItemIndex = first;
                // takeAd resets that line item to NaN, so the next round requests it again. Other
                // filled items keep their ads for later rounds.
                AdView takenAdView = getLineItems().get(lineItemIndex).takeAd();
                BannerAdViewHelper bannerAdViewHelper = getBannerAdViewHelper();
                FrameLayout frameLayout = this.adContainer;
                if (takenAdView == null) {
                    return;
                }
                bannerAdViewHelper.showBanner(frameLayout, takenAdView);
                // The old ad is released only after the new one is in the container, and adView is
                // assigned only afterwards. This way releaseAds disposes the previous banner or
                // native ad, not the one just shown.
                releaseAds();
                this.adView = takenAdView;
                // The default argument toggles nativeTurn. After a banner is shown, the next
                // refresh tries a native ad if refreshing is allowed.
                updateRefreshTime$default(this, false, 1, null);
                if (!this.windowHidden) {
                    scheduleRefresh();
                }
                AdAnalytics adAnalytics = AdAnalytics.INSTANCE;
                Context context = getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                adAnalytics.logShown(context);
                return;
            }
            // Only a manual load replaces the container with the fallback placeholder. A
            // refresh-driven load that finds no fill leaves the previous ad on screen.
            if (isManual) {
                AdSizeUtils adSizeUtils = AdSizeUtils.instance;
                float viewHeight = (float) getViewHeight();
                Context context2 = getContext();
                Intrinsics.checkNotNullExpressionValue(context2, "context");
                int dpToPx = adSizeUtils.dpToPx(viewHeight, context2);
                BannerSize.BannerSizeType.Companion companion = BannerSize.BannerSizeType.companion;
                Context context3 = getContext();
                Intrinsics.checkNotNullExpressionValue(context3, "context");
                // The placeholder style uses a size looked up from the view's pixel height, plus
                // the colours and background from adStyle.
                BannerSize.BannerStyle params = new BannerSize.BannerStyle(companion.forWidth(context3, dpToPx), this.adStyle.getBackgroundColor(), this.adStyle.getBackgroundRes(), this.adStyle.getIconColor(), this.adStyle.getTextColor());
                getBannerAdViewHelper().loadFallbackBanner(this.adContainer, dpToPx, params);
                if (this.adStyle.isHidden()) {
                    this.adContainer.setVisibility(View.INVISIBLE);
                }
                releaseAds();
                this.shown = false;
                Runnable failedListener = this.loadFailedListener;
                if (failedListener != null) {
                    failedListener.run();
                }
            }
            // Passing false keeps nativeTurn unchanged after a round with no fill, so the next
            // attempt tries the same kind of ad again.
            updateRefreshTime(false);
            if (!this.windowHidden) {
                scheduleRefresh();
                return;
            }
            return;
        }
        // Native branch. This point is reached only when canShowNative was true, and that implies
        // config is non-null.
        this.shown = true;
        AdManager.Companion adManager = AdManager.companion;
        AdConfig adConfig = this.config;
        Intrinsics.checkNotNull(adConfig);
        NativeAdProvider nativeAdProvider = adManager.getNativeAd(adConfig);
        NativeAdHolder fetchHolder = null;
        if (nativeAdProvider != null) {
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            fetchHolder = nativeAdProvider.fetchHolder(context, true);
        }
        // If no holder could be fetched, nothing new is rendered. shown, the refresh timer and the
        // shown log are still updated below.
        if (fetchHolder != null) {
            fetchHolder.setClickCallback(new Function0() {
                @Override
                public Object invoke() {
                    invoke_2();
                    return Unit.INSTANCE;
                }

                public final void invoke_2() {
                    BannerAdsView.notifyAdClicked(BannerAdsView.this);
                }
            });
            // The paid-event lambda captures the application context rather than the view's
            // context.
            final Context appContext = getContext().getApplicationContext();
            fetchHolder.getNativeAd().setOnPaidEventListener(adValue -> {
                onPaidEvent(appContext, adValue);
            });
            AdBannerType finalSize;
            // MREC always uses the large native layout. For the other types, the largest layout
            // whose minimum height fits the view height is chosen. For example, a height below the
            // BANNER_MEDIUM minimum but at least the BANNER_SMALL minimum selects BANNER_SMALL.
            switch (this.bannerAdType) {
                case MREC:
                    finalSize = AdBannerType.BANNER_LARGE_250;
                    break;
                default:
                    float height = (float) getViewHeight();
                    AdBannerType sizeKind = AdBannerType.BANNER_MEDIUM;
                    if (height >= sizeKind.getMinHeight()) {
                        finalSize = sizeKind;
                    } else {
                        AdBannerType size = AdBannerType.BANNER_SMALL;
                        if (height >= size.getMinHeight()) {
                            finalSize = size;
                        } else {
                            finalSize = AdBannerType.BANNER_SMALL_50;
                        }
                    }
                    break;
            }
            // Stroke, corner and accent colours all reuse the text colour from adStyle.
            AdStyle.Builder styleBuilder = new AdStyle.Builder()
                    .setBackgroundColor(this.adStyle.getBackgroundColor())
                    .setBackgroundRes(this.adStyle.getBackgroundRes())
                    .setIconColor(this.adStyle.getIconColor())
                    .setStrokeColor(this.adStyle.getTextColor())
                    .setTextColor(this.adStyle.getTextColor())
                    .setCornerColor(this.adStyle.getTextColor())
                    .setAccentColor(this.adStyle.getTextColor())
                    .setFontFamily(this.adStyle.getLabelStyle().getFontFamily())
                    .setFontSize(this.adStyle.getLabelStyle().getFontSize());
            // Label, limit and subtext are optional, so the builder is given each one only when it
            // is set.
            String label = this.adStyle.getLabelStyle().getLabel();
            if (label != null) {
                styleBuilder.setLabel(label);
            }
            Number limit = this.adStyle.getLabelStyle().getLimit();
            if (limit != null) {
                styleBuilder.setLimit(limit.intValue());
            }
            String subtext = this.adStyle.getLabelStyle().getSubtext();
            if (subtext != null) {
                styleBuilder.setSubtext(subtext);
            }
            getNativeAdViewHelper().render(this.adContainer, finalSize, fetchHolder.getNativeAd(), styleBuilder.build(), Integer.valueOf(17));
            // Same ordering as the banner branch: the new native ad is rendered first, the old ad
            // is released, and then the new holder is stored.
            releaseAds();
            this.nativeAdHolder = fetchHolder;
        }
        // The toggle switches nativeTurn back, so the next refresh loads banners again.
        updateRefreshTime$default(this, false, 1, null);
        if (!this.windowHidden) {
            scheduleRefresh();
        }
        AdAnalytics adAnalytics2 = AdAnalytics.INSTANCE;
        Context context4 = getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "context");
        adAnalytics2.logShown(context4);
    }

    /**
     * Does nothing without an interval, or while nextRefreshTime is 0 during a load round.
     */
    public final void scheduleRefresh() {
        if (this.refreshIntervalMs == null || this.nextRefreshTime <= 0) {
            return;
        }
        // Time already passed is counted. With a 30000 ms interval, showing the view again 10 s
        // after a display waits 20000 ms. Showing it 40 s after, the wait is 0 and the refresh
        // fires at once.
        long delay = Math.max(0L, this.nextRefreshTime - System.currentTimeMillis());
        // Cancels first so at most one refresh is pending at any time.
        cancelRefresh();
        // The refresh calls loadAds(false), so refresh rounds never show the shimmer or the
        // fallback.
        getRefreshHandler().postDelayed(() -> {
            refreshAds(this);
        }, delay);
    }

    public final void cancelRefresh() {
        getRefreshHandler().removeCallbacksAndMessages(null);
    }

    /**
     * Gates native alternation, through updateRefreshTime and canShowNative, and native
     * preloading. scheduleRefresh checks only refreshIntervalMs.
     */
    public final boolean isRefreshable() {
        if (!this.adsEnabled) {
            return false;
        }
        if (this.config == null) {
            return false;
        }
        BannerAdType bannerAdType = this.bannerAdType;
        if (bannerAdType == BannerAdType.COLLAPSIBLE_BOTTOM || bannerAdType == BannerAdType.COLLAPSIBLE_TOP) {
            return false;
        }
        return this.refreshIntervalMs != null;
    }

    /**
     * Returns the index of the lowest filled line item, or null when none is filled. The -1 branch
     * would need no filled item, which the hasAnyFill guard rules out.
     */
    public final Integer findFirstFilled() {
        if (hasAnyFill()) {
            List<LineItem> lineItems = getLineItems();
            int position = 0;
            Iterator<LineItem> it = lineItems.iterator();
            while (true) {
                if (!it.hasNext()) {
                    position = -1;
                    break;
                } else if (!it.next().isFilled()) {
                    position++;
                } else {
                    break;
                }
            }
            return Integer.valueOf(position);
        }
        return null;
    }

    /**
     * With no interval, neither nextRefreshTime nor nativeTurn changes. With a 30000 ms interval
     * at time T, the next refresh is due at T + 30000.
     */
    public final void updateRefreshTime(boolean toggle) {
        if (this.refreshIntervalMs == null) {
            return;
        }
        this.nextRefreshTime = System.currentTimeMillis() + this.refreshIntervalMs.longValue();
        // Alternates between banner and native display when refreshing is allowed.
        this.nativeTurn = isRefreshable() && (toggle ? !this.nativeTurn : this.nativeTurn);
    }

    /**
     * Disposes both the displayed banner and the displayed native ad through AdViews, then clears
     * both references.
     */
    public final void releaseAds() {
        AdView adView2 = this.adView;
        if (adView2 != null) {
            AdViews.dispose(adView2);
        }
        this.adView = null;
        NativeAdHolder nativeAdHolder2 = this.nativeAdHolder;
        if (nativeAdHolder2 != null) {
            AdViews.dispose(nativeAdHolder2);
        }
        this.nativeAdHolder = null;
    }

    /**
     * Before layout the container width is usually 0, so the screen width is used instead. The
     * pixel width is divided by density and truncated, so 1080 px at density 2.75 becomes 392 dp.
     * Banner and collapsible types get an anchored adaptive size for that width, while MREC and
     * LARGE get fixed sizes.
     */
    public final AdSize computeAdSize(Context context, View container) {
        float scale = context.getResources().getDisplayMetrics().density;
        float adWidthPixels = container.getWidth();
        if (adWidthPixels == 0.0f) {
            adWidthPixels = (float) context.getResources().getDisplayMetrics().widthPixels;
        }
        int adWidth = (int) (adWidthPixels / scale);
        BannerAdType bannerAdType = this.bannerAdType;
        switch (bannerAdType) {
            case BANNER:
            case COLLAPSIBLE_TOP:
            case COLLAPSIBLE_BOTTOM:
                AdSize currentOrientationAnchoredAdaptiveBannerAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
                Intrinsics.checkNotNullExpressionValue(currentOrientationAnchoredAdaptiveBannerAdSize, "{\n                AdSize\u2026t, adWidth)\n            }");
                return currentOrientationAnchoredAdaptiveBannerAdSize;
            case MREC:
                AdSize adSize = AdSize.MEDIUM_RECTANGLE;
                Intrinsics.checkNotNullExpressionValue(adSize, "{\n                AdSize\u2026M_RECTANGLE\n            }");
                return adSize;
            case LARGE:
                AdSize adSize2 = AdSize.LARGE_BANNER;
                Intrinsics.checkNotNullExpressionValue(adSize2, "{\n                AdSize\u2026ARGE_BANNER\n            }");
                return adSize2;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * False for an empty list. True as soon as any item is in the Fill state.
     */
    public final boolean hasAnyFill() {
        List<LineItem> lineItems = getLineItems();
        if ((lineItems instanceof Collection) && lineItems.isEmpty()) {
            return false;
        }
        for (LineItem lineItem : lineItems) {
            if (lineItem.isFilled()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for an empty list. With no unit ids, loadAds therefore goes straight to showLoadedAd,
     * which finds no fill.
     */
    public final boolean allFilled() {
        List<LineItem> lineItems = getLineItems();
        if ((lineItems instanceof Collection) && lineItems.isEmpty()) {
            return true;
        }
        for (LineItem lineItem : lineItems) {
            if (!lineItem.isFilled()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only Fill and NoFill count as finished, so a round is complete only when every item has
     * reported back. Items skipped because they were already filled count as finished.
     */
    public final boolean allLoadingDone() {
        List<LineItem> lineItems = getLineItems();
        if ((lineItems instanceof Collection) && lineItems.isEmpty()) {
            return true;
        }
        for (LineItem lineItem : lineItems) {
            if (!lineItem.isFinished()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Bridge for the Kotlin default argument. When bit 0 of the mask is set, toggle defaults to
     * true.
     */
    public static void updateRefreshTime$default(BannerAdsView bannerAdsView, boolean z, int i, Object obj) {
        if ((i & 1) != 0) {
            z = true;
        }
        bannerAdsView.updateRefreshTime(z);
    }

    /**
     * The isManual flag decides whether the user sees the shimmer placeholder while loading and
     * the fallback if nothing fills. Refresh rounds pass false.
     */
    public final void loadAds(boolean isManual) {
        // Makes the container visible again, in case a hidden-style fallback made it invisible.
        if (this.adContainer.getVisibility() != View.VISIBLE) {
            this.adContainer.setVisibility(View.VISIBLE);
        }
        // On a native turn with a native ad ready, it is shown straight away and no banners are
        // requested.
        if (this.nativeTurn) {
            if (canShowNative()) {
                showLoadedAd(isManual);
                return;
            }
        }
        // If every line item still holds a fill from earlier rounds, one is shown without any new
        // request.
        if (allFilled()) {
            showLoadedAd(isManual);
            return;
        }
        if (!this.loadInProgress) {
            this.loadInProgress = true;
            this.shown = false;
            this.loadStartTime = System.currentTimeMillis();
            long delay = 0L;
            // Setting nextRefreshTime to 0 keeps scheduleRefresh idle until showLoadedAd sets a
            // new time at the end of the round.
            this.nextRefreshTime = 0L;
            cancelRefresh();
            // A manual load replaces the current ad with the shimmer placeholder and releases it.
            // A refresh round keeps the current ad visible while loading.
            if (isManual) {
                int viewHeightPx = AdSizeUtils.instance.dpToPx((float) getViewHeight(), getContext());
                BannerSizeSpec.ShimmerStyle params = new BannerSizeSpec.ShimmerStyle(BannerSizeSpec.ShimmerSize.companion.forWidth(getContext(), viewHeightPx), this.adStyle.getBackgroundColor(), this.adStyle.getBackgroundRes(), this.adStyle.getTextColor(), this.adStyle.getBannerText(), this.adStyle.isBorderShown());
                getBannerAdViewHelper().loadBanner(this.adContainer, viewHeightPx, params);
                releaseAds();
            }
            getLoadAdHandler().removeCallbacksAndMessages(null);
            // Line items are requested from last to first, staggered by 200 ms.
            int index = this.adUnitIds.size() - 1;
            while (-1 < index) {
                // The current index is captured for the lambda before the loop variable is
                // decremented.
                int i = index--;
                if (getLineItems().get(i).needsLoad()) {
                    getLoadAdHandler().postDelayed(() -> loadLineItemDeferred(this, i, isManual), delay);
                    delay += 200L;
                }
            }
            // The native ad is requested alongside the banners so it may be ready for the next
            // native turn.
            preloadNative();
            AdAnalytics adAnalytics = AdAnalytics.INSTANCE;
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            adAnalytics.logRequest(context, AdAnalytics.AdFormat.Banner);
        }
    }

    /**
     * Creates a fresh AdView for every request. The index is always in range when called from
     * loadAds, since lineItems and adUnitIds have the same size. An out-of-range index falls back
     * to an empty id.
     */
    public final void loadLineItem(int lineIndex, boolean isManual) {
        Context appContext = getContext().getApplicationContext();
        AdView adView2 = new AdView(getContext());
        List<String> list = this.adUnitIds;
        String str = "";
        if (lineIndex >= 0 && lineIndex <= CollectionsKt.getLastIndex(list)) {
            str = list.get(lineIndex);
        }
        adView2.setAdUnitId(str);
        adView2.setAdSize(this.adSize);
        adView2.setOnPaidEventListener(adValue -> {
            onLineItemPaid(appContext, adValue);
        });
        // The listener carries the index and isManual so that its single report updates the right
        // line item and display mode.
        adView2.setAdListener(new LineItemAdListener(lineIndex, isManual, this));
        // setAd disposes any earlier AdView for this slot and marks it Loading before the request
        // starts, so allLoadingDone waits for this item.
        getLineItems().get(lineIndex).setAd(adView2);
        AdRequest.Builder request = new AdRequest.Builder();
        BannerAdType bannerAdType = this.bannerAdType;
        Bundle bundle = null;
        Bundle bundle2 = null;
        // Collapsible types add a "collapsible" network extra of top or bottom through
        // AdMobAdapter. All other types send a plain request.
        switch (bannerAdType) {
            case COLLAPSIBLE_TOP:
                bundle2 = new Bundle();
                bundle2.putString("collapsible", "top");
                break;
            case COLLAPSIBLE_BOTTOM:
                bundle2 = new Bundle();
                bundle2.putString("collapsible", "bottom");
                break;
        }
        bundle = bundle2;
        if (bundle != null) {
            request.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
        }
        adView2.loadAd(request.build());
    }

    /**
     * Bridge for the Kotlin default argument. When bit 0 of the mask is set, isManual defaults to
     * true.
     */
    public static void loadAds$default(BannerAdsView bannerAdsView, boolean z, int i, Object obj) {
        if ((i & 1) != 0) {
            z = true;
        }
        bannerAdsView.loadAds(z);
    }

    /**
     * Skipped unless refreshable. That check also guarantees config is non-null for the assertion
     * below.
     */
    public final void preloadNative() {
        if (!isRefreshable()) {
            return;
        }
        AdManager.Companion companion = AdManager.companion;
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        AdConfig adConfig = this.config;
        Intrinsics.checkNotNull(adConfig);
        companion.loadNativeInto(context, adConfig);
    }

    /**
     * Logs a paid event for a native ad. The mask 2 leaves logPaid's second parameter at its
     * default value.
     */
    public static final void onPaidEvent(Context appContext, AdValue it) {
        Intrinsics.checkNotNullParameter(it, "it");
        AdAnalytics analytics = AdAnalytics.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(appContext, "appContext");
        AdAnalytics.logPaid$default(analytics, appContext, null, it, 2, null);
    }

    /**
     * Logs a paid event for a banner line item, with the same logging as onPaidEvent.
     */
    public static final void onLineItemPaid(Context appContext, AdValue it) {
        Intrinsics.checkNotNullParameter(it, "it");
        AdAnalytics analytics = AdAnalytics.INSTANCE;
        Intrinsics.checkNotNullExpressionValue(appContext, "appContext");
        AdAnalytics.logPaid$default(analytics, appContext, null, it, 2, null);
    }

    public static final void loadLineItemDeferred(BannerAdsView this$0, int lineIndex, boolean isManual) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.loadLineItem(lineIndex, isManual);
    }

    /**
     * Body of the refresh timer. It always starts a non-manual round.
     */
    public static final void refreshAds(BannerAdsView this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.loadAds(false);
    }

    public static final List getAdUnitIds(BannerAdsView view) {
        return view.adUnitIds;
    }

    private final BannerAdViewHelper getBannerAdViewHelper() {
        return (BannerAdViewHelper) this.bannerAdViewHelper$delegate.getValue();
    }

    private final NativeAdRenderer getNativeAdViewHelper() {
        return (NativeAdRenderer) this.nativeAdViewHelper$delegate.getValue();
    }

    private final Handler getRefreshHandler() {
        return (Handler) this.refreshHandler$delegate.getValue();
    }

    private final Handler getLoadAdHandler() {
        return (Handler) this.loadAdHandler$delegate.getValue();
    }

    private final List<LineItem> getLineItems() {
        return (List) this.lineItems$delegate.getValue();
    }

    /**
     * Needs refreshable and a native fill reported by AdManager for this config. The short-circuit
     * ensures config is non-null before it is asserted.
     */
    public final boolean canShowNative() {
        if (isRefreshable()) {
            AdManager.Companion companion = AdManager.companion;
            AdConfig adConfig = this.config;
            Intrinsics.checkNotNull(adConfig);
            if (companion.isNativeFilled(adConfig)) {
                return true;
            }
        }
        return false;
    }

    public final void setAdClickedListener(AdClickListener listener) {
        this.adClickedListener = listener;
    }

    public final AdClickListener getAdClickedListener() {
        return this.adClickedListener;
    }

    /**
     * Told when a manual load ends with no ad and the fallback placeholder took the slot.
     */
    public Runnable loadFailedListener;

    public final void setLoadFailedListener(Runnable listener) {
        this.loadFailedListener = listener;
    }

    public final void setCbStateChangeListener(CollapseStateListener listener) {
        this.cbStateListener = listener;
    }

    public final CollapseStateListener getCbStateChangeListener() {
        return this.cbStateListener;
    }

    /**
     * Static bridges used by LineItemAdListener, which reaches the view only through a weak
     * reference.
     */
    public static final void notifyAdOpened(BannerAdsView view) {
        view.expand();
    }

    public static final void notifyAdClosed(BannerAdsView view) {
        view.collapse();
    }

    public static final void notifyAdClicked(BannerAdsView view) {
        view.recordClick();
    }

    public static final void notifyAdFailed(BannerAdsView view, int index, boolean isManual, LoadAdError error) {
        view.onLineItemFailed(index, isManual, error);
    }

    public static final void notifyAdLoaded(BannerAdsView view, int index, boolean isManual) {
        view.onLineItemLoaded(index, isManual);
    }

    /**
     * setFill(false) also disposes the item's AdView. When this is the last item to report, the
     * error code is logged only if nothing filled. For example, if two items fill and the third
     * fails, the code is logged as null.
     */
    public final void onLineItemFailed(int index, boolean isManual, LoadAdError error) {
        getLineItems().get(index).setFill(false);
        if (allLoadingDone()) {
            this.loadInProgress = false;
            AdAnalytics analytics = AdAnalytics.INSTANCE;
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            analytics.logLoad(context, AdAnalytics.AdFormat.Banner, hasAnyFill() ? null : Integer.valueOf(error.getCode()), System.currentTimeMillis() - this.loadStartTime);
            showLoadedAd(isManual);
        }
    }

    /**
     * Marks the item filled. When this is the last item to report, the round ends: loadInProgress
     * clears, the load time is logged with no error, and showLoadedAd picks the ad.
     */
    public final void onLineItemLoaded(int index, boolean isManual) {
        getLineItems().get(index).setFill(true);
        if (allLoadingDone()) {
            this.loadInProgress = false;
            AdAnalytics analytics = AdAnalytics.INSTANCE;
            Context context = getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            analytics.logLoad(context, AdAnalytics.AdFormat.Banner, null, System.currentTimeMillis() - this.loadStartTime);
            showLoadedAd(isManual);
        }
    }

    /**
     * State machine for one unit id. It moves from NaN to Loading in setAd, to Fill or NoFill in
     * setFill, and back to NaN in takeAd or destroy. Fill items keep their AdView across rounds
     * until taken.
     */
    public static final class LineItem {
        public AdView adView;
        public LoadState state = LoadState.NaN;

        public final void destroyAd() {
            AdView adView2 = this.adView;
            if (adView2 != null) {
                AdViews.dispose(adView2);
            }
            this.adView = null;
        }

        // Hands the loaded ad over to the caller and resets this line item.
        public final AdView takeAd() {
            AdView ad = this.adView;
            this.adView = null;
            // The reset to NaN makes needsLoad true, so the next loadAds requests this slot again.
            this.state = LoadState.NaN;
            return ad;
        }

        public final void setAd(AdView adView2) {
            Intrinsics.checkNotNullParameter(adView2, "ad");
            // Disposes the slot's previous AdView before storing the new one, so one slot never
            // holds two.
            destroyAd();
            this.adView = adView2;
            this.state = LoadState.Loading;
        }

        /**
         * A NoFill result disposes the AdView at once, while a Fill result keeps it for display.
         */
        public final void setFill(boolean isFill) {
            this.state = isFill ? LoadState.Fill : LoadState.NoFill;
            if (!isFill) {
                destroyAd();
            }
        }

        public final boolean isFilled() {
            return this.state == LoadState.Fill;
        }

        public final boolean needsLoad() {
            LoadState loadState = this.state;
            return loadState == LoadState.NaN || loadState == LoadState.NoFill;
        }

        public final boolean isFinished() {
            LoadState loadState = this.state;
            return loadState == LoadState.Fill || loadState == LoadState.NoFill;
        }

        /**
         * NaN means never requested, taken, or reset by destroy. Only NaN and NoFill trigger a new
         * request.
         */
        public enum LoadState {
            NaN,
            Loading,
            Fill,
            NoFill
        }
    }

    /**
     * Holds the view only through a weak reference. Callbacks that arrive after the view has been
     * collected are dropped.
     */
    public static final class LineItemAdListener extends AdListener {
        public final WeakReference<BannerAdsView> bannerRef;
        public final boolean manualLoad;
        public final int lineItemIndex;
        /**
         * Only the first load or failure callback is forwarded. Any later callback on the same
         * AdView cannot mark the item again or call showLoadedAd a second time.
         */
        public boolean reported;

        public LineItemAdListener(int lineItemIndex2, boolean manualLoad2, BannerAdsView bannerAdsView) {
            Intrinsics.checkNotNullParameter(bannerAdsView, "bannerAdsView");
            this.lineItemIndex = lineItemIndex2;
            this.manualLoad = manualLoad2;
            this.bannerRef = new WeakReference<>(bannerAdsView);
        }

        /**
         * An opened ad expands a collapsible banner, reporting true to the listener.
         */
        @Override
        public void onAdOpened() {
            BannerAdsView view = this.bannerRef.get();
            if (view != null) {
                BannerAdsView.notifyAdOpened(view);
            }
        }

        /**
         * A closed ad collapses it, reporting false to the listener.
         */
        @Override
        public void onAdClosed() {
            BannerAdsView view = this.bannerRef.get();
            if (view != null) {
                BannerAdsView.notifyAdClosed(view);
            }
        }

        @Override
        public void onAdClicked() {
            BannerAdsView view = this.bannerRef.get();
            if (view != null) {
                BannerAdsView.notifyAdClicked(view);
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError p0) {
            Intrinsics.checkNotNullParameter(p0, "p0");
            if (!this.reported) {
                this.reported = true;
                BannerAdsView view = this.bannerRef.get();
                if (view != null) {
                    BannerAdsView.notifyAdFailed(view, this.lineItemIndex, this.manualLoad, p0);
                }
            }
        }

        @Override
        public void onAdLoaded() {
            if (!this.reported) {
                this.reported = true;
                BannerAdsView view = this.bannerRef.get();
                if (view != null) {
                    BannerAdsView.notifyAdLoaded(view, this.lineItemIndex, this.manualLoad);
                }
            }
        }
    }
}
