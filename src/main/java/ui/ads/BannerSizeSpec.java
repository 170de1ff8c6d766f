/*
 * Builds a loading placeholder sized for an ad slot. ShimmerSize.Companion turns an available
 * pixel height into one of four sizes, and a ShimmerStyle supplies the size type, colours,
 * background and whether to shimmer. The constructor inflates either the size's shimmer layout or
 * a plain placeholder, then paints views tagged shimmerColor through applyShimmerColor and sets
 * the background and optional text colour. onVisibilityAggregated starts the shimmer when the view
 * is shown and stops it when hidden, but only if the inflated root is a ShimmerFrameLayout.
 */
package ui.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.core.view.ViewGroupKt;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import app.ads3.Ids;
import app.ads3.Layouts;

import util.AdSizeUtils;

public final class BannerSizeSpec extends FrameLayout {


    /**
     * Sizes are declared by increasing height (50, 120, 180 and 288 dp), and chooseSize tests them
     * from the largest down.
     */
    public enum ShimmerSize {

        SMALL(50f, Layouts.shimmerSmall),
        MEDIUM_SMALL(120f, Layouts.shimmerMediumSmall),
        MEDIUM(180f, Layouts.shimmerMedium),
        LARGE(288f, Layouts.shimmerLarge);

        public final float heightDp;
        public final int layoutRes;

        public static final Companion companion = new Companion();

        private ShimmerSize(float heightDp, int layoutRes) {
            this.heightDp = heightDp;
            this.layoutRes = layoutRes;
        }

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static final ShimmerSize[] allSizes() {
            return new ShimmerSize[]{SMALL, MEDIUM_SMALL, MEDIUM, LARGE};
        }

        public int getLayoutRes() {
            return layoutRes;
        }

        public float getHeightDp() {
            return heightDp;
        }

        /**
         * COMPANION and Companion refer to the same instance as companion.
         */
        public static final Companion COMPANION = companion;
        public static final Companion Companion = companion;

        public static final class Companion {

            public Companion() {
            }

            /**
             * Converts only as many thresholds as needed, starting from LARGE, and each comparison
             * is strict. If dpToPx doubled its input, the thresholds would be 576, 360 and 240 px:
             * 600 gives LARGE, 400 gives MEDIUM, 300 gives MEDIUM_SMALL and 100 gives SMALL.
             * SMALL's own height is never read, so any height below MEDIUM_SMALL, including zero
             * or a negative value, yields SMALL.
             */
            public final ShimmerSize chooseSize(final Context context, final int heightPx) {
                Intrinsics.checkNotNullParameter(context, "context");
                float large = AdSizeUtils.instance.dpToPx(LARGE.getHeightDp(), context);
                if (heightPx < large) {
                    float medium = AdSizeUtils.instance.dpToPx(MEDIUM.getHeightDp(), context);
                    if (heightPx < medium) {
                        float mediumSmall = AdSizeUtils.instance.dpToPx(MEDIUM_SMALL.getHeightDp(), context);
                        return heightPx < mediumSmall ? SMALL : MEDIUM_SMALL;
                    }
                    return MEDIUM;
                }
                return LARGE;
            }

            /**
             * forWidth and create delegate to chooseSize unchanged.
             */
            public final ShimmerSize forWidth(final Context context, final int heightPx) {
                return chooseSize(context, heightPx);
            }

            public final ShimmerSize create(final Context context, final int heightPx) {
                return chooseSize(context, heightPx);
            }
        }
    }

    /**
     * When useShimmer is false the size type no longer picks the layout, though it still takes
     * part in equals, hashCode and toString.
     */
    public static final class ShimmerStyle {

        public final ShimmerSize type;
        public final String backgroundColorCode;
        public final int backgroundRes;
        public final String textColor;
        public final String shimmerColor;
        public final boolean useShimmer;

        public final ShimmerSize getType() {
            return type;
        }

        public final String getTextColor() {
            return textColor;
        }

        public final String getShimmerColor() {
            return shimmerColor;
        }

        public final String getBackgroundColorCode() {
            return backgroundColorCode;
        }

        public final int getBackgroundRes() {
            return backgroundRes;
        }

        public final boolean getUseShimmer() {
            return useShimmer;
        }

        public ShimmerStyle(ShimmerSize type, String bgColorCode, int bgRes, String textColor, String shimmerColor, boolean useShimmer) {
            // Each check throws on null, which lets hashCode call hashCode on the string fields
            // without guarding.
            Intrinsics.checkNotNullParameter(type, "type");
            Intrinsics.checkNotNullParameter(bgColorCode, "bgColorCode");
            Intrinsics.checkNotNullParameter(textColor, "textColor");
            Intrinsics.checkNotNullParameter(shimmerColor, "shimmerColor");
            this.type = type;
            this.backgroundColorCode = bgColorCode;
            this.backgroundRes = bgRes;
            this.textColor = textColor;
            this.shimmerColor = shimmerColor;
            this.useShimmer = useShimmer;
        }

        /**
         * Checks type identity first, then each remaining field in turn, with useShimmer compared
         * last.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o instanceof ShimmerStyle) {
                ShimmerStyle other = (ShimmerStyle) o;
                if (this.type == other.type) {
                    if (!Intrinsics.areEqual(this.backgroundColorCode, other.backgroundColorCode)) {
                        return false;
                    }
                    if (this.backgroundRes != other.backgroundRes) {
                        return false;
                    }
                    if (!Intrinsics.areEqual(this.textColor, other.textColor)) {
                        return false;
                    }
                    if (!Intrinsics.areEqual(this.shimmerColor, other.shimmerColor)) {
                        return false;
                    }
                    return this.useShimmer == other.useShimmer;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        /**
         * Uses the same 31-based combination over the fields equals compares, with useShimmer
         * contributing 1 or 0.
         */
        @Override
        public int hashCode() {
            int result = this.type.hashCode();
            result = 31 * result + this.backgroundColorCode.hashCode();
            result = 31 * result + this.backgroundRes;
            result = 31 * result + this.textColor.hashCode();
            result = 31 * result + this.shimmerColor.hashCode();
            return 31 * result + (this.useShimmer ? 1 : 0);
        }

        public String toString() {
            return "Style(type=" + this.type + ", bgColorCode=" + this.backgroundColorCode + ", bgRes=" + this.backgroundRes + ", textColor=" + this.textColor + ", shimmerColor=" + this.shimmerColor + ", useShimmer=" + this.useShimmer + ")";
        }
    }

    /**
     * Root of the inflated layout and the only view the constructor adds; onVisibilityAggregated
     * checks whether it is a ShimmerFrameLayout.
     */
    public final View contentView;
    public final ShimmerStyle style;

    public final ShimmerStyle getStyle() {
        return style;
    }

    public BannerSizeSpec(final Context context, final ShimmerStyle style) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(style, "style");

        // Assigned before applyShimmerColor runs, because that method reads this.style; running it
        // earlier would find the field still null.
        this.style = style;

        // Without shimmer, the plain placeholder layout is used whatever the size type. The layout
        // is inflated unattached, so the call returns its own root, and then added.
        View view = LayoutInflater.from(context)
                .inflate(
                        style.getUseShimmer()
                                ? style.getType().getLayoutRes()
                                : Layouts.placeholderPlain,
                        this,
                        false
                );
        addView(view);
        Intrinsics.checkNotNullExpressionValue(view, "from(context).inflate(\n \u2026           this\n        )");

        contentView = view;

        // Colours the whole inflated tree. shimmerColor is parsed only when some view in it
        // carries the tag, so an unreadable colour string throws only in that case.
        applyShimmerColor(contentView);
        // A missing text view is tolerated here, because body is null-checked before its colour is
        // set.
        TextView body = contentView.findViewById(Ids.text);
        // A positive resource id wins; otherwise backgroundColorCode goes through
        // Color.parseColor, which throws IllegalArgumentException on an unreadable string.
        if (style.getBackgroundRes() > 0) {
            setBackgroundResource(style.getBackgroundRes());
        } else {
            setBackgroundColor(Color.parseColor(style.getBackgroundColorCode()));
        }
        if (body != null) {
            body.setTextColor(Color.parseColor(style.getTextColor()));
        }
    }

    // Recursively colors every view tagged "shimmerColor" with the style's shimmer color.
    public final void applyShimmerColor(final View view) {
        // The tag must equal the string shimmerColor exactly, and the colour is parsed again for
        // each tagged view.
        if (Intrinsics.areEqual(view.getTag(), "shimmerColor")) {
            view.setBackgroundColor(Color.parseColor(this.style.getShimmerColor()));
        }

        // Visits children depth first, so tagged views at any nesting level are coloured.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            Iterator<View> it = ViewGroupKt.getChildren(viewGroup).iterator();
            while (it.hasNext()) {
                View child = it.next();
                applyShimmerColor(child);
            }
        }
    }

    /**
     * Called when the combined visibility of this view and its ancestors changes. For the plain
     * placeholder, contentView is not a ShimmerFrameLayout, so both branches do nothing.
     */
    @Override
    public void onVisibilityAggregated(boolean shown) {
        super.onVisibilityAggregated(shown);
        ShimmerFrameLayout shimmer;
        if (shown) {
            shimmer = contentView instanceof ShimmerFrameLayout ? (ShimmerFrameLayout) contentView : null;
            if (shimmer != null) {
                shimmer.startShimmer();
            }
        } else {
            shimmer = contentView instanceof ShimmerFrameLayout ? (ShimmerFrameLayout) contentView : null;
            if (shimmer != null) {
                shimmer.stopShimmer();
            }
        }
    }
}
