/*
 * Supplies preset style builders for the app's banner and native ads, with colors taken from color
 * resources and backgrounds from drawables. Every factory method returns an unbuilt builder, so
 * callers can still adjust it before use. Every color passes through colorHex, which turns a
 * resolved resource color into an opaque hex string.
 */
package app.ads2;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.pelvivik.pdfreader.documenteditor.R;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import app.ads4.AdStyle;
import app.ads4.BannerStyle;

public final class AdStyles {

    public static final AdStyles instance = new AdStyles();

    /**
     * Banner builder that sets the text and headline colors and a banner background, with the
     * highlighted flag on.
     */
    public final BannerStyle.BannerBuilder bannerStyle(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new BannerStyle.BannerBuilder().setTextColor(colorHex(context, R.color.color_adview_text)).setHeadlineColor(
                colorHex(context, R.color.color_adview_headline)).setBackground(R.drawable.admob_banner_background).setHighlighted(true);
    }

    /**
     * Native builder that uses the headline color for the title and the shared native text color
     * for body, advertiser, price and store. It differs from exitPopupStyle only in its background
     * drawable.
     */
    public final AdStyle.Builder nativeStyle(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new AdStyle.Builder().setBackground(R.drawable.admob_native_background).setHeadlineColor(
                colorHex(context, R.color.color_native_headline)).setBodyColor(colorHex(
                context,
                R.color.color_native_text
        )).setAdvertiserColor(
                colorHex(
                        context, R.color.color_native_text
                )
        ).setPriceColor(colorHex(context, R.color.color_native_text)).setStoreColor(
                colorHex(
                        context, R.color.color_native_text
                )
        ).setAdLabelBackground(
                R.drawable.ad_label_bg
        ).setAdLabelColor(
                colorHex(context, R.color.color_ad_label)
        ).setCtaBackground(
                R.drawable.admob_cta_language_background
        ).setHighlighted(
                true
        );
    }

    /**
     * Language-screen variant with its own background, in which the headline takes the plain text
     * color. Unlike the other native builders, it leaves the highlighted flag unset.
     */
    public final AdStyle.Builder nativeLanguageStyle(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new AdStyle.Builder().setBackground(R.drawable.admob_native_language_background).setHeadlineColor(
                colorHex(context, R.color.color_native_text)).setBodyColor(colorHex(
                context,
                R.color.color_native_text
        )).setAdvertiserColor(
                colorHex(
                        context, R.color.color_native_text
                )
        ).setPriceColor(colorHex(context, R.color.color_native_text)).setStoreColor(
                colorHex(
                        context, R.color.color_native_text
                )
        ).setAdLabelBackground(
                R.drawable.ad_label_bg
        ).setAdLabelColor(
                colorHex(context, R.color.color_ad_label)
        ).setCtaBackground(
                R.drawable.admob_cta_language_background
        );
    }

    /**
     * Exit-popup variant with the same colors, ad label and call-to-action background as
     * nativeStyle, but a popup background drawable.
     */
    public final AdStyle.Builder exitPopupStyle(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return new AdStyle.Builder().setBackground(R.drawable.admob_native_background_exit_popup).setCtaBackground(
                R.drawable.admob_cta_language_background).setHeadlineColor(
                colorHex(context, R.color.color_native_headline)
        ).setBodyColor(
                colorHex(
                        context, R.color.color_native_text
                )
        ).setAdvertiserColor(
                colorHex(
                        context, R.color.color_native_text
                )
        ).setPriceColor(colorHex(context, R.color.color_native_text)).setStoreColor(
                colorHex(
                        context, R.color.color_native_text
                )
        ).setAdLabelBackground(
                R.drawable.ad_label_bg
        ).setAdLabelColor(
                colorHex(context, R.color.color_ad_label)
        ).setHighlighted(
                true
        );
    }

    // Resolves a color resource to an "#RRGGBB" string, dropping the alpha channel.
    public final String colorHex(
            Context context,
            int colorRes
    ) {
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        // Masking with 16777215 (0xFFFFFF) clears the alpha byte, and %06X pads the result to six
        // uppercase digits. So 0xFF336699 becomes "#336699", and a half-transparent 0x800000FF
        // becomes "#0000FF". The mask also keeps negative ARGB ints from printing as eight digits.
        String format = String.format("#%06X", Arrays.copyOf(new Object[]{ContextCompat.getColor(context, colorRes) & 16777215}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        return format;
    }
}
