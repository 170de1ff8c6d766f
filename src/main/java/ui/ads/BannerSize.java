/*
 * Builds an ad banner view from a BannerStyle. The style's size type picks the layout inflated
 * into this frame, its two colour strings recolour the headline and body text, and its background
 * resource or parsed background colour fills the frame. BannerSizeType.Companion maps an available
 * pixel height to SMALL or BIG.
 */
package ui.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import app.ads3.Ids;
import app.ads3.Layouts;

import util.AdSizeUtils;

public final class BannerSize extends FrameLayout {

	/**
	 * Each size pairs a height in dp, which chooseSize uses as a threshold, with the layout
	 * resource the view inflates.
	 */
	public enum BannerSizeType {

		SMALL(50f, Layouts.bannerSmall),
		BIG(180f, Layouts.bannerBig);

		public final float heightDp;
		public final int layoutRes;

		public static final Companion companion = new Companion();

		private BannerSizeType(float heightDp, int layoutRes) {
			this.heightDp = heightDp;
			this.layoutRes = layoutRes;
		}

		public static final BannerSizeType[] allSizes() {
			return new BannerSizeType[]{SMALL, BIG};
		}

		public int getLayoutRes() {
			return layoutRes;
		}

		public float getHeightDp() {
			return heightDp;
		}

		public float getSize() {
			return heightDp;
		}

		public float getSizeValue() {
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
			 * Only BIG's height is converted, and the comparison is strict, so a height equal to
			 * the threshold yields BIG. If dpToPx returned 360 for 180 dp, 359 px would give SMALL
			 * and 360 px BIG.
			 */
			public final BannerSizeType chooseSize(final Context context, final int heightPx) {
				Intrinsics.checkNotNullParameter(context, "context");
				float big = AdSizeUtils.instance.dpToPx(BannerSizeType.BIG.getHeightDp(), context);
				return (heightPx < big) ? BannerSizeType.SMALL : BannerSizeType.BIG;
			}

			/**
			 * forWidth and create both delegate to chooseSize with the same height argument.
			 */
			public final BannerSizeType forWidth(final Context context, final int heightPx) {
				return chooseSize(context, heightPx);
			}

			public final BannerSizeType create(final Context context, final int heightPx) {
				return chooseSize(context, heightPx);
			}
		}
	}

	public static final class BannerStyle {

		public final BannerSizeType type;
		public final String backgroundColorCode;
		public final int backgroundRes;
		public final String headlineTextColorCode;
		public final String bodyTextColorCode;

		public final BannerSizeType getType() {
			return type;
		}

		public final String getHeadlineTextColorCode() {
			return headlineTextColorCode;
		}

		public final String getBodyTextColorCode() {
			return bodyTextColorCode;
		}

		public final String getBackgroundColorCode() {
			return backgroundColorCode;
		}

		public final int getBackgroundRes() {
			return backgroundRes;
		}

		public BannerStyle(BannerSizeType type, String bgColorCode, int bgRes, String headlineTextColorCode, String bodyTextColorCode) {
			// Each check throws if its argument is null, so hashCode below can call hashCode on
			// every string field without a null test.
			Intrinsics.checkNotNullParameter(type, "type");
			Intrinsics.checkNotNullParameter(bgColorCode, "bgColorCode");
			Intrinsics.checkNotNullParameter(headlineTextColorCode, "headlineTextColorCode");
			Intrinsics.checkNotNullParameter(bodyTextColorCode, "bodyTextColorCode");
			this.type = type;
			this.backgroundColorCode = bgColorCode;
			this.backgroundRes = bgRes;
			this.headlineTextColorCode = headlineTextColorCode;
			this.bodyTextColorCode = bodyTextColorCode;
		}

		/**
		 * Compares the enum type by identity, then the strings and backgroundRes in turn,
		 * returning false at the first field that differs.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o instanceof BannerStyle) {
				BannerStyle other = (BannerStyle) o;
				if (this.type == other.type) {
					if (!Intrinsics.areEqual(this.backgroundColorCode, other.backgroundColorCode)) {
						return false;
					}
					if (this.backgroundRes != other.backgroundRes) {
						return false;
					}
					if (!Intrinsics.areEqual(this.headlineTextColorCode, other.headlineTextColorCode)) {
						return false;
					}
					return Intrinsics.areEqual(this.bodyTextColorCode, other.bodyTextColorCode);
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		/**
		 * Combines the same five fields as equals, multiplying by 31 at each step, so equal styles
		 * produce equal hashes.
		 */
		@Override
		public int hashCode() {
			int result = this.type.hashCode();
			result = 31 * result + this.backgroundColorCode.hashCode();
			result = 31 * result + this.backgroundRes;
			result = 31 * result + this.headlineTextColorCode.hashCode();
			return 31 * result + this.bodyTextColorCode.hashCode();
		}

		public String toString() {
			return "Style(type=" + this.type + ", bgColorCode=" + this.backgroundColorCode + ", bgRes=" + this.backgroundRes + ", headlineTextColorCode=" + this.headlineTextColorCode + ", bodyTextColorCode=" + this.bodyTextColorCode + ")";
		}
	}

	public BannerSize(final Context context, final BannerStyle style) {
		super(context);
		Intrinsics.checkNotNullParameter(context, "context");
		Intrinsics.checkNotNullParameter(style, "style");

		// Passing this as root attaches the layout as a child. This must happen before the colour
		// setters below, which look up the headline and body TextViews by id inside it; a missing
		// id makes findViewById return null and setTextColor throw.
		LayoutInflater.from(context).inflate(style.getType().getLayoutRes(), this);

		// Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a bad
		// colour code aborts construction.
		setHeadlineTextColor(Color.parseColor(style.getHeadlineTextColorCode()));

		setBodyTextColor(Color.parseColor(style.getBodyTextColorCode()));

		// A positive resource id takes precedence; for zero or below, backgroundColorCode is
		// parsed instead, and only in that case.
		if (style.getBackgroundRes() > 0) {
			setBackgroundResource(style.getBackgroundRes());
		} else {
			setBackgroundColor(Color.parseColor(style.getBackgroundColorCode()));
		}
	}

	private void setHeadlineTextColor(int color) {
		TextView headline = findViewById(Ids.headline);
		headline.setTextColor(color);
	}

	private void setBodyTextColor(int color) {
		TextView body = findViewById(Ids.body);
		body.setTextColor(color);
	}
}
