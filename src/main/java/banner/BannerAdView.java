/*
 * Builds a full-width vertical banner slot around an AppLovin MAX ad view, with optional top and
 * bottom divider strips around a fixed-height container. The ad's dp size comes from the MAX
 * format for the banner type. The container height is the larger of that ad height and a
 * placeholder size. loadAd has the lazily created helper fill the container with a placeholder
 * built from a ShimmerStyle, then starts the ad request. The listener calls hideAd on success,
 * which hands the container and ad view to the helper, or showAd on failure, which shows a styled
 * fallback; clicks reach the registered AdClickListener and displays record an impression.
 */
package banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import java.lang.ref.WeakReference;

import app.ads4.AdClickListener;
import app.ads4.BannerAdType;
import app.ads4.BannerStyle;

import ads2.AdAnalytics;
import ads2.BannerAdViewHelper;

import ui.ads.BannerSize;
import ui.ads.BannerSizeSpec;

import util.AdSizeUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

public final class BannerAdView extends LinearLayout {

    /**
     * Created per instance with the given unit id; in this class it is only passed to the helper
     * in hideAd and torn down in destroy.
     */
    public final MaxAdView adView;
    /**
     * Container between the dividers, viewHeight pixels tall; every helper call draws into it.
     */
    public final FrameLayout layout;
    public final BannerAdType bannerAdType;
    public final BannerStyle adStyle;
    /**
     * Built on first helper use through HelperFactory, so a view that never loads, shows or hides
     * creates no helper.
     */
    public final Lazy<BannerAdViewHelper> baseHelper;
    /**
     * Ad width and height from the MAX format as (first, second); only the height is read, always
     * converted with toPixels.
     */
    public final Pair<Integer, Integer> bannerSize;
    /**
     * Null until setBannerClickListener is called; destroy clears it again.
     */
    public AdClickListener clickListener;

    public BannerAdView(
            Context context,
            String adUnitId,
            BannerAdType bannerAdType,
            BannerStyle adStyle,
            int contentTopDivider,
            int contentBottomDivider,
            int dividerColor
    ) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adUnitId, "adUnitId");
        Intrinsics.checkNotNullParameter(bannerAdType, "bannerAdType");
        Intrinsics.checkNotNullParameter(adStyle, "adStyle");

        this.bannerAdType = bannerAdType;
        this.adStyle = adStyle;
        this.baseHelper = LazyKt.lazy(HelperFactory.INSTANCE);

        adView = new MaxAdView(adUnitId, context);

        // Must be assigned before getViewHeight runs below, because that method reads it.
        bannerSize = getBannerSize();
        FrameLayout frameLayout = new FrameLayout(context);
        setGravity(Gravity.CENTER);
        this.layout = frameLayout;

        setOrientation(VERTICAL);

        // Only the height is fixed, as the format height in pixels; the width wraps the ad.
        adView.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                AdSizeUtils.INSTANCE.toPixels((float) bannerSize.getSecond(), context)
        ));

        // Only the standard banner gets the style's background
        if (bannerAdType == BannerAdType.BANNER) {
            // A positive resource id wins over the color string; Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse.
            if (adStyle.getBackgroundResource() > 0) {
                layout.setBackgroundResource(adStyle.getBackgroundResource());
            } else {
                layout.setBackgroundColor(Color.parseColor(adStyle.getBackgroundColor()));
            }
        }
        
        int viewHeight = AdSizeUtils.INSTANCE.toPixels(getViewHeight(), context);
        // Divider sizes are already pixels and are added after conversion, so a 150 px container
        // with a 2 px top and 1 px bottom divider makes the whole view 153 px tall.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, viewHeight + contentTopDivider + contentBottomDivider));

        // A zero divider adds no view, so the container becomes the first child.
        if (contentTopDivider != 0) {
            View topDivider = new View(context);
            topDivider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentTopDivider));
            topDivider.setBackgroundColor(dividerColor);
            addView(topDivider);
        }

        // Added between the two dividers, so the child order is top divider, container, bottom
        // divider.
        addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight));

        if (contentBottomDivider != 0) {
            View bottomDivider = new View(context);
            bottomDivider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentBottomDivider));
            bottomDivider.setBackgroundColor(dividerColor);
            addView(bottomDivider);
        }
    }

    /**
     * MREC uses the MAX MREC size; every other listed type, including LARGE and both collapsible
     * types, uses the standard banner size. The default branch throws for any constant not listed.
     */
    private Pair<Integer, Integer> getBannerSize() {
        switch (bannerAdType) {
            case MREC:
                AppLovinSdkUtils.Size mrecSize = MaxAdFormat.MREC.getSize();
                return TuplesKt.to(mrecSize.getWidth(), mrecSize.getHeight());
            case BANNER:
            case LARGE:
            case COLLAPSIBLE_TOP:
            case COLLAPSIBLE_BOTTOM:
                AppLovinSdkUtils.Size bannerSize = MaxAdFormat.BANNER.getSize();
                return TuplesKt.to(bannerSize.getWidth(), bannerSize.getHeight());
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    // Container height: the ad's height, but never less than the placeholder size
    private int getViewHeight() {
        switch (bannerAdType) {
            case MREC:
                // If the ad height is smaller than the placeholder value, the container grows to
                // that value; for a height of 50 against a value of 60 the result is 60. Both
                // values are cast to int, dropping any fraction.
                return Math.max((int) bannerSize.getSecond(), (int) BannerSize.BannerSizeType.BIG.getSizeValue());
            case BANNER:
            case LARGE:
            case COLLAPSIBLE_TOP:
            case COLLAPSIBLE_BOTTOM:
                return Math.max((int) bannerSize.getSecond(), (int) BannerSize.BannerSizeType.SMALL.getSizeValue());
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * The click listener is cleared first, so a callback still in flight cannot forward a click;
     * then refresh stops, the listener is detached and the ad view is destroyed.
     */
    public final void destroy() {
        clickListener = null;
        adView.stopAutoRefresh();
        adView.setListener(null);
        adView.destroy();
    }

    public final void loadAd() {
        // The pixel height is recomputed on every call and matches the container height set in the
        // constructor.
        int heightPx = AdSizeUtils.INSTANCE.toPixels(getViewHeight(), getContext());
        BannerSizeSpec.ShimmerSize request = BannerSizeSpec.ShimmerSize.COMPANION.create(getContext(), heightPx);
        BannerSizeSpec.ShimmerStyle bannerRequest = new BannerSizeSpec.ShimmerStyle(
                request,
                adStyle.getBackgroundColor(),
                adStyle.getBackgroundResource(),
                adStyle.getAccentColor(),
                adStyle.getFontFamily(),
                adStyle.getBold()
        );
        // The placeholder goes in before the request starts, and the listener is attached just
        // before loadAd so each load result reaches this view.
        getBaseBannerAdViewHelper().load(layout, heightPx, bannerRequest);

        adView.setListener(new AdListener2(this));
        adView.loadAd();
    }

    /**
     * Reached through handleFailure when loading or display fails; unlike the placeholder style,
     * this style uses the text style instead of the font family and bold flag.
     */
    public final void showAd() {
        int heightPx = AdSizeUtils.INSTANCE.toPixels(getViewHeight(), getContext());
        BannerSize.BannerSizeType request = BannerSize.BannerSizeType.COMPANION.create(getContext(), heightPx);
        BannerSize.BannerStyle bannerRequest = new BannerSize.BannerStyle(
                request,
                adStyle.getBackgroundColor(),
                adStyle.getBackgroundResource(),
                adStyle.getTextStyle(),
                adStyle.getAccentColor()
        );
        getBaseBannerAdViewHelper().show(layout, heightPx, bannerRequest);
    }

    /**
     * The listener stays, so the shown ad's display and click callbacks still reach the view.
     */
    public final void hideAd() {
        // Reached through handleLoaded once an ad has loaded; the helper receives both the
        // container and the ad view.
        getBaseBannerAdViewHelper().hide(layout, adView);
    }

    /**
     * Holds the banner weakly so the listener does not by itself keep it alive; each callback
     * returns quietly once the banner has been collected.
     */
    public static final class AdListener2 implements MaxAdViewAdListener {
        public final WeakReference<BannerAdView> viewRef;

        public AdListener2(BannerAdView bannerAdsView) {
            Intrinsics.checkNotNullParameter(bannerAdsView, "bannerAdsView");
            viewRef = new WeakReference<>(bannerAdsView);
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            BannerAdView view = viewRef.get();
            if (view == null) {
                return;
            }
            BannerAdView.handleLoaded(view);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            AdAnalytics analytics = AdAnalytics.INSTANCE;
            BannerAdView view = viewRef.get();
            // An impression is recorded only while the banner, and therefore its context, is still
            // reachable.
            Context context = (view != null ? view.getContext() : null);
            if (context == null) {
                return;
            }
            analytics.trackImpression(context);
        }

        /**
         * Hide, expand and collapse events need no handling here.
         */
        @Override
        public void onAdHidden(MaxAd ad) {
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            BannerAdView view = viewRef.get();
            if (view == null) {
                return;
            }
            BannerAdView.handleClick(view);
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            BannerAdView view = viewRef.get();
            if (view == null) {
                return;
            }
            BannerAdView.handleFailure(view);
        }


        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            // A display failure is handled like a load failure and shows the fallback.
            BannerAdView view = viewRef.get();
            if (view == null) {
                return;
            }
            BannerAdView.handleFailure(view);
        }

        @Override
        public void onAdExpanded(MaxAd ad) {
        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
        }
    }

    /**
     * The listener routes clicks, failures and loads through these three static handlers.
     */
    public static final void handleClick(BannerAdView banner) {
        banner.notifyClick();
    }

    public static final void handleFailure(BannerAdView banner) {
        banner.showAd();
    }

    public static final void handleLoaded(BannerAdView banner) {
        banner.hideAd();
    }

    private BannerAdViewHelper getBaseBannerAdViewHelper() {
        // The first call creates the helper; later calls return the same instance.
        return (BannerAdViewHelper) this.baseHelper.getValue();
    }

    public final void notifyClick() {
        // The field is read once into a local, so the null check and the call use the same
        // listener even if it is cleared in between.
        AdClickListener adClickListener = clickListener;
        if (adClickListener != null) {
            adClickListener.onAdClicked();
        }
    }

    public final void setBannerClickListener(AdClickListener adClickListener) {
        clickListener = adClickListener;
    }
}
