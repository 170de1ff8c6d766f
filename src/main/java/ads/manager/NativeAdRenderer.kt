/*
 * Inflates a native ad layout chosen by banner type into a container, fills its asset views from a
 * NativeAd, and styles them with colours and resources from an AdStyle. `render` inflates the
 * layout and applies an optional gravity. It then hands the view to `populateAdView` and only
 * afterwards swaps it into the container. `populateAdView` registers each asset view on the
 * NativeAdView, shows or hides each asset depending on whether the ad supplies it, attaches the
 * ad, and finally calls `adjustIconLayout` to size the icon and shift the content block. The
 * companion statics forward to `render`, where bit 16 of the mask clears the gravity.
 */
package ads.manager

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import app.ads3.AdsDimenIds
import app.ads3.AdsIconIds
import app.ads3.IdRes
import ads2.BaseAdRenderer
import graphics.DrawableUtils
import util.AdSizeUtils
import app.ads4.AdBannerType
import app.ads4.AdStyle

class NativeAdRenderer : BaseAdRenderer<NativeAd>() {

    /**
     * The icon becomes a 50dp square, or 0 when it is GONE, and the content block's left margin is
     * that width plus a fixed dimension. For example, at density 2 a visible icon is 100px and the
     * margin is 100px plus the dimension; a GONE icon leaves only the dimension.
     */
    fun adjustIconLayout(adView: NativeAdView) {
        val margin = AdSizeUtils.dpToPx(50f, adView.context)
        val iconView = adView.findViewById<ImageView>(IdRes.icon)
        // The container is hidden while sizes change, and it is set VISIBLE at the end whatever
        // its earlier visibility was.
        adView.findViewById<View>(IdRes.container)?.visibility = View.INVISIBLE
        adView.findViewById<View>(IdRes.contentLayout)?.let { layout ->
            val width = if(iconView?.visibility == GONE) 0 else margin
            iconView?.layoutParams?.apply {
                this.width = width
                height = width
            }
            iconView?.requestLayout()

            (layout.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                it.leftMargin = width + adView.context.resources.getDimensionPixelSize(AdsDimenIds.resIdDimen)
                // marginStart gets the same value as leftMargin, so layouts that resolve start
                // margins see the same offset.
                it.marginStart = it.leftMargin
            }
            layout.requestLayout()
        }
        adView.findViewById<View>(IdRes.container)?.visibility = View.VISIBLE
    }

    override fun render(
        container: ViewGroup,
        adType: AdBannerType,
        nativeAd: NativeAd,
        style: AdStyle,
        gravity: Int?
    ) {
        try {
            // With no context, nothing is inflated and the container keeps its current children.
            container.context?.let { ctx ->
                val adView: NativeAdView = LayoutInflater.from(ctx).inflate(
                    adType.layoutRes(),
                    container,
                    false
                ) as NativeAdView
                (adView.layoutParams as? FrameLayout.LayoutParams)?.let {
                    // Gravity is applied only when the layout params are FrameLayout params.
                    // Inflating with the container as root and attachToRoot false gives params of
                    // the container's type, so this depends on the container.
                    gravity?.let { g -> it.gravity = g }
                }
                // Population runs before the old views are removed, so an exception here leaves
                // the previous content in place.
                populateAdView(nativeAd, adView, style, adType)
                container.removeAllViews()
                container.addView(adView)
            }
        } catch (e: Exception) {
            // Every exception is printed and swallowed, including a bad colour string from
            // Color.parseColor or a layout root that is not a NativeAdView.
            e.printStackTrace()
        }
    }

    fun populateAdView(
        nativeAd: NativeAd,
        adView: NativeAdView,
        ads_styling: AdStyle,
        adType: AdBannerType
    ) {

        // Asset views must be assigned to the NativeAdView before setNativeAd is called at the
        // end.
        adView.mediaView = adView.findViewById<MediaView>(IdRes.mediaView)
        adView.headlineView = adView.findViewById(IdRes.headline)
        adView.bodyView = adView.findViewById(IdRes.body)
        adView.callToActionView = adView.findViewById(IdRes.callToAction)
        adView.iconView = adView.findViewById(IdRes.icon)
        // Price, store, star rating and advertiser views are optional in some layouts, so they
        // are only assigned when present.
        adView.findViewById<View>(IdRes.price)?.let { adView.priceView = it }
        adView.findViewById<View>(IdRes.store)?.let { adView.storeView = it }
        adView.findViewById<View>(IdRes.starRating)?.let { adView.starRatingView = it }
        adView.findViewById<View>(IdRes.advertiser)?.let { adView.advertiserView = it }
        adView.findViewById<TextView>(IdRes.title)?.apply {
            ads_styling.titleColor?.let { setTextColor(Color.parseColor(it)) }
        }
        // A positive imageResource takes priority over imageColor. The elvis branch runs only when
        // the background image view is absent, because apply returns the non-null view; in that
        // case imageColor tints the title's background instead.
        adView.findViewById<ImageView>(IdRes.imageBackground)?.apply {
            when {
                ads_styling.imageResource != null && ads_styling.imageResource!! > 0 -> setImageResource(ads_styling.imageResource!!)
                else -> ads_styling.imageColor?.let { setImageDrawable(ColorDrawable(Color.parseColor(it))) }
            }
        } ?: ads_styling.imageColor?.let { color ->
            adView.findViewById<TextView>(IdRes.title)?.background?.let {
                DrawableUtils.tint(it, Color.parseColor(color))
            }
        }

        adView.findViewById<View>(IdRes.container)?.apply {
            when {
                // A containerResource of zero or less falls back to parsing containerColor.
                ads_styling.containerResource > 0  -> setBackgroundResource(ads_styling.containerResource)
                else -> setBackgroundColor(Color.parseColor(ads_styling.containerColor))
            }
        }
        (adView.headlineView as? TextView)?.apply {
            text = nativeAd.headline
            setTextColor(Color.parseColor(ads_styling.headlineColor))
        }
        when {
            // Each asset follows the same rule: a null or blank value hides its view, otherwise
            // the view is shown, filled and coloured.
            nativeAd.body.isNullOrBlank() -> adView.bodyView?.visibility = GONE
            else -> {
                adView.bodyView?.visibility = VISIBLE
                (adView.bodyView as? TextView)?.apply {
                    text = nativeAd.body
                    setTextColor(Color.parseColor(ads_styling.bodyColor))
                }
            }
        }

        when {
            nativeAd.callToAction.isNullOrBlank() -> adView.callToActionView?.visibility = GONE
            else -> {
                adView.callToActionView?.visibility = VISIBLE
                (adView.callToActionView as? Button)?.apply {
                    text = nativeAd.callToAction
                    setTextColor(Color.parseColor(ads_styling.buttonTextColor))
                    // A non-zero buttonResource wins. Otherwise the small long CTA, small 50 and
                    // large 250 types use resIdIconTwo, and every other type uses resIdIconOne.
                    setBackgroundResource(
                        if (ads_styling.buttonResource != 0) ads_styling.buttonResource
                        else when (adType) {
                            AdBannerType.BANNER_SMALL_LONG_CTA -> AdsIconIds.resIdIconTwo
                            AdBannerType.BANNER_SMALL_50 -> AdsIconIds.resIdIconTwo
                            AdBannerType.BANNER_LARGE_250 -> AdsIconIds.resIdIconTwo
                            else -> AdsIconIds.resIdIconOne
                        }
                    )
                }
            }
        }

        when {
            // The GONE set here is what adjustIconLayout reads to collapse the icon width to 0.
            nativeAd.icon == null -> adView.iconView?.visibility =
                GONE
            else -> {
                (adView.iconView as? ImageView)?.setImageDrawable(nativeAd.icon?.drawable)
                adView.iconView?.visibility = VISIBLE
            }
        }

        when {
            nativeAd.price.isNullOrBlank() -> adView.priceView?.visibility = GONE
            else -> {
                adView.priceView?.visibility = VISIBLE
                (adView.priceView as? TextView)?.apply {
                    text = nativeAd.price
                    setTextColor(Color.parseColor(ads_styling.priceColor))
                }
            }
        }

        when {
            nativeAd.store.isNullOrBlank() -> adView.storeView?.visibility = GONE
            else -> {
                adView.storeView?.visibility = VISIBLE
                (adView.storeView as? TextView)?.apply {
                    text = nativeAd.store
                    setTextColor(Color.parseColor(ads_styling.storeColor))
                }
            }
        }

        when {
            // A rating of exactly 0.0 is treated the same as a missing rating and hides the bar.
            nativeAd.starRating == null || nativeAd.starRating == 0.0 -> adView.starRatingView?.visibility =
                GONE

            else -> {
                (adView.starRatingView as? RatingBar)?.rating =
                    nativeAd.starRating?.toFloat() ?: 0f
                adView.starRatingView?.visibility = VISIBLE
            }
        }

        when {
            nativeAd.advertiser.isNullOrBlank() -> adView.advertiserView?.visibility = GONE
            else -> {
                adView.advertiserView?.visibility = VISIBLE
                (adView.advertiserView as? TextView)?.apply {
                    text = nativeAd.advertiser
                    setTextColor(Color.parseColor(ads_styling.advertiserColor))
                }
            }
        }
        // The ad is attached only after all asset views are registered and filled.
        adView.setNativeAd(nativeAd)
        // This must run last, since it reads the icon visibility set above.
        adjustIconLayout(adView)
    }

    companion object {
        /**
         * Default-argument form of render for Java callers: bit 16 of the mask drops the gravity.
         */
        @JvmStatic
        @JvmName("renderNativeAd\$default")
        fun renderNativeAdDefault(
            renderer: NativeAdRenderer,
            container: ViewGroup,
            adType: AdBannerType,
            nativeAd: NativeAd,
            style: AdStyle,
            gravity: Int?,
            mask: Int,
            marker: Any?
        ) {
            // If mask has the 16 bit set, gravity is replaced by null; marker is ignored. For
            // example, mask 16 passes null, and mask 0 passes gravity unchanged.
            renderer.render(container, adType, nativeAd, style, if (mask and 16 != 0) null else gravity)
        }

        @JvmStatic
        fun render(
            renderer: NativeAdRenderer,
            container: ViewGroup,
            adType: AdBannerType,
            nativeAd: NativeAd,
            style: AdStyle,
            gravity: Int?,
            mask: Int,
            marker: Any?
        ) {
            // Forwards every argument unchanged, so the mask rule above applies here too.
            renderNativeAdDefault(renderer, container, adType, nativeAd, style, gravity, mask, marker)
        }
    }
}
