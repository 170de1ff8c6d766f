package app.ads4;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Style customization for NativeAd
 *
 * All colors as hex strings (e.g. "#FFFFFF").
 * Use NULL_CTA_TEXT / NULL_CTA_SIZE / NULL_CTA_COLOR to explicitly set no value.
 */
public final class AdStyle {

    /**
     * These are always null. Builder casts them so ctaText, ctaTextSize and ctaTextColor start
     * unset, while the colors start with hex values.
     */
    public static final Void NULL_CTA_TEXT = null;

    public static final Void NULL_CTA_SIZE = null;

    public static final Void NULL_CTA_COLOR = null;

    public final String ctaText;

    public final Integer ctaTextSize;

    public final String ctaTextColor;

    public final String dividerColor;

    public final String backgroundColor;

    public final int padding;

    public final String iconColor;

    public final int cornerRadius;

    public final String textColor;

    public final String titleColor;

    public final String bodyColor;

    public final String borderColor;

    public final String buttonColor;

    public final boolean showMedia;

    public static final class Builder {
        /**
         * Defaults: background and text "#FFFFFF", title "#353535", body, button, divider and icon
         * "#808080", border "#C2C2C2", padding and corner radius 0, showMedia false.
         */
        public String backgroundColor = "#FFFFFF";
        public int padding = 0;
        public String titleColor = "#353535";
        public String bodyColor = "#808080";
        /**
         * Builder has no setter for borderColor, so it changes only by assigning this field.
         */
        public String borderColor = "#C2C2C2";
        public String buttonColor = "#808080";
        public String dividerColor = "#808080";
        public String iconColor = "#808080";
        public String textColor = "#FFFFFF";
        public int cornerRadius = 0;
        public String ctaText = (String) (Object) AdStyle.getNullCtaText();
        public Integer ctaTextSize = (Integer) (Object) AdStyle.getNullCtaSize();
        public String ctaTextColor = (String) (Object) AdStyle.getNullCtaColor();
        public boolean showMedia = false;

        public final Builder setBackgroundColor(String code) {
            Intrinsics.checkNotNullParameter(code, "code");
            this.backgroundColor = code;
            return this;
        }

        public final Builder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public final Builder setTitleColor(String code) {
            Intrinsics.checkNotNullParameter(code, "code");
            this.titleColor = code;
            return this;
        }

        public final Builder setBodyColor(String code) {
            Intrinsics.checkNotNullParameter(code, "code");
            this.bodyColor = code;
            return this;
        }

        public final Builder setButtonColor(String code) {
            Intrinsics.checkNotNullParameter(code, "code");
            this.buttonColor = code;
            return this;
        }

        public final Builder setIconColor(String code) {
            Intrinsics.checkNotNullParameter(code, "code");
            this.iconColor = code;
            return this;
        }

        /**
         * Stored as given with no range check. Negative radius or padding values are accepted.
         */
        public final Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public final Builder setTextColor(String code) {
            Intrinsics.checkNotNullParameter(code, "code");
            this.textColor = code;
            return this;
        }

        public final Builder setShowMedia(boolean showMedia) {
            this.showMedia = showMedia;
            return this;
        }

        /**
         * The parameter is named code, but it holds the CTA text.
         */
        public final Builder setCtaText(String code) {
            Intrinsics.checkNotNullParameter(code, "code");
            this.ctaText = code;
            return this;
        }

        /**
         * The int is boxed to Integer. Once set here, the size returns to null only by assigning
         * the field.
         */
        public final Builder setCtaTextSize(int ctaTextSize) {
            this.ctaTextSize = ctaTextSize;
            return this;
        }

        public final Builder setCtaTextColor(String code) {
            Intrinsics.checkNotNullParameter(code, "code");
            this.ctaTextColor = code;
            return this;
        }

        public final Builder setDividerColor(String code) {
            Intrinsics.checkNotNullParameter(code, "code");
            this.dividerColor = code;
            return this;
        }

        /**
         * The order must match the constructor: borderColor comes after ctaTextColor, not with the
         * other colors. Swapping two String arguments would still compile.
         */
        public final AdStyle build() {
            return new AdStyle(this.backgroundColor, this.padding, this.titleColor, this.bodyColor, this.buttonColor, this.dividerColor, this.iconColor, this.textColor, this.cornerRadius, this.ctaText, this.ctaTextSize, this.ctaTextColor, this.borderColor, this.showMedia, (DefaultConstructorMarker) null);
        }
    }

    /**
     * Parameter order differs from field declaration order, so check positions when adding a
     * field.
     */
    public AdStyle(String backgroundColor, int padding, String titleColor, String bodyColor, String buttonColor, String dividerColor, String iconColor, String textColor, int cornerRadius, String ctaText, Integer ctaTextSize, String ctaTextColor, String borderColor, boolean showMedia) {
        this.backgroundColor = backgroundColor;
        this.padding = padding;
        this.titleColor = titleColor;
        this.bodyColor = bodyColor;
        this.buttonColor = buttonColor;
        this.dividerColor = dividerColor;
        this.iconColor = iconColor;
        this.textColor = textColor;
        this.cornerRadius = cornerRadius;
        this.ctaText = ctaText;
        this.ctaTextSize = ctaTextSize;
        this.ctaTextColor = ctaTextColor;
        this.borderColor = borderColor;
        this.showMedia = showMedia;
    }

    /**
     * The marker argument is ignored, and build always passes null for it.
     */
    public AdStyle(String backgroundColor, int padding, String titleColor, String bodyColor, String buttonColor, String dividerColor, String iconColor, String textColor, int cornerRadius, String ctaText, Integer ctaTextSize, String ctaTextColor, String borderColor, boolean showMedia, DefaultConstructorMarker marker) {
        this(backgroundColor, padding, titleColor, bodyColor, buttonColor, dividerColor, iconColor, textColor, cornerRadius, ctaText, ctaTextSize, ctaTextColor, borderColor, showMedia);
    }

    public final Integer getCtaTextSize() {
        return this.ctaTextSize;
    }

    public final String getCtaText() {
        return this.ctaText;
    }

    public final String getCtaTextColor() {
        return this.ctaTextColor;
    }

    public final String getDividerColor() {
        return this.dividerColor;
    }

    public final String getBackgroundColor() {
        return this.backgroundColor;
    }

    public final int getPadding() {
        return this.padding;
    }

    public final String getIconColor() {
        return this.iconColor;
    }

    public final int getCornerRadius() {
        return this.cornerRadius;
    }

    public final String getTextColor() {
        return this.textColor;
    }

    public final String getTitleColor() {
        return this.titleColor;
    }

    public final String getBodyColor() {
        return this.bodyColor;
    }

    public final String getBorderColor() {
        return this.borderColor;
    }

    public final String getButtonColor() {
        return this.buttonColor;
    }

    public final boolean isShowMedia() {
        return this.showMedia;
    }

    public static final Void getNullCtaText() {
        return NULL_CTA_TEXT;
    }

    public static final Void getNullCtaSize() {
        return NULL_CTA_SIZE;
    }

    public static final Void getNullCtaColor() {
        return NULL_CTA_COLOR;
    }

    /**
     * DEFAULT is built once at class load from a fresh Builder and shared by getDefault and
     * NativeDefaults. All of its fields are final.
     */
    public static final NativeDefaults DEFAULTS = new NativeDefaults((DefaultConstructorMarker) null);

    public static final AdStyle DEFAULT = new Builder().build();

    public static final class NativeDefaults {

        public NativeDefaults() {
        }

        public NativeDefaults(DefaultConstructorMarker marker) {
            this();
        }

        public final AdStyle getDefault() {
            return AdStyle.getDefault();
        }
    }

    public static final AdStyle getDefault() {
        return DEFAULT;
    }
}
