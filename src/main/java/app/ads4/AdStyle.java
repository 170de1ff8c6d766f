/*
 * Holds hex colour strings, resource ids, sizes and flags, assembled through the nested Builder.
 * build() passes fourteen core values to the constructor, then copyExtras writes seventeen more
 * onto public, non-final fields of the new instance. Several builder methods write the same field,
 * so the last call wins. DEFAULT is one instance created during class initialisation and shared by
 * every getDefault caller, while NativeDefaults.createDefault makes a new one on each call.
 */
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
     * Typed Void, so this and the two sentinels below can only ever be null; the builder casts
     * them through Object to start the three call-to-action fields unset.
     */
    public static final Void NULL_CTA_TEXT = null;

    public static final Void NULL_CTA_SIZE = null;

    public static final Void NULL_CTA_COLOR = null;

    /**
     * Null unless setCtaText was called, since the builder starts from NULL_CTA_TEXT.
     */
    public final String ctaText;

    /**
     * Boxed so that null can stand for no size; setCtaTextSize always stores a non-null value.
     */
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

    /**
     * Filled from setStrokeColor, which, unlike most colour setters, does not reject null.
     */
    public final String borderColor;

    public final String buttonColor;

    public final boolean showMedia;

    /**
     * Mutable builder with public fields. Each setter returns this for chaining, and every build()
     * call makes a separate AdStyle from the current field values.
     */
    public static final class Builder {
        public String backgroundColor = "#FFFFFF";
        public int padding = 0;
        public String titleColor = "#353535";
        public String bodyColor = "#808080";
        public String borderColor = "#C2C2C2";
        public String buttonColor = "#808080";
        public String dividerColor = "#808080";
        public String iconColor = "#808080";
        public String textColor = "#FFFFFF";
        public int cornerRadius = 0;
        /**
         * Casting the null sentinels through Object leaves these three null by default, until a
         * setter or direct assignment replaces them.
         */
        public String ctaText = (String) (Object) AdStyle.getNullCtaText();
        public Integer ctaTextSize = (Integer) (Object) AdStyle.getNullCtaSize();
        public String ctaTextColor = (String) (Object) AdStyle.getNullCtaColor();
        public boolean showMedia = false;

        public final Builder setBackgroundColor(String code) {
            // A null code fails here with the parameter name, before the field changes; the other
            // checked setters behave the same way.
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

        public final Builder setCtaText(String code) {
            Intrinsics.checkNotNullParameter(code, "code");
            this.ctaText = code;
            return this;
        }

        /**
         * Boxes the int; after this only direct assignment to the public field can make it null
         * again.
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
         * Native renderer parts: container background, headline, call-to-action, the ad label and
         * the secondary texts (advertiser, price, store).
         */
        public int containerResource = 0;
        public String headlineColor = "#353535";
        public String buttonTextColor = "#FFFFFF";
        public int buttonResource = 0;
        /**
         * Null until setAdLabelBackground or secondaryDrawable boxes an id into it.
         */
        public Integer imageResource = null;
        public String imageColor = null;
        public String priceColor = "#808080";
        public String storeColor = "#808080";
        public String advertiserColor = "#808080";
        public boolean highlighted = false;
        /**
         * Label style of a native ad shown in a banner slot.
         */
        public String cornerColor = null;
        /**
         * These start null and their setters accept null, so a setter can clear them again.
         */
        public String accentColor = null;
        public String fontFamily = null;
        public Integer fontSize = null;
        public String label = null;
        public Integer limit = null;
        public String subtext = null;

        /**
         * Copies the seventeen fields the AdStyle constructor does not take onto an existing style
         * and returns that same instance. A builder-only field left out here never reaches the
         * built style, and a null style throws on the first assignment.
         */
        public final AdStyle copyExtras(AdStyle style) {
            style.containerResource = this.containerResource;
            style.headlineColor = this.headlineColor;
            style.buttonTextColor = this.buttonTextColor;
            style.buttonResource = this.buttonResource;
            style.imageResource = this.imageResource;
            style.imageColor = this.imageColor;
            style.priceColor = this.priceColor;
            style.storeColor = this.storeColor;
            style.advertiserColor = this.advertiserColor;
            style.highlighted = this.highlighted;
            style.cornerColor = this.cornerColor;
            style.accentColor = this.accentColor;
            style.fontFamily = this.fontFamily;
            style.fontSize = this.fontSize;
            style.label = this.label;
            style.limit = this.limit;
            style.subtext = this.subtext;
            return style;
        }

        /**
         * setBackground and setBackgroundRes both write containerResource, so the later call wins;
         * 0 is the default.
         */
        public final Builder setBackground(int resId) {
            this.containerResource = resId;
            return this;
        }

        public final Builder setBackgroundRes(int resId) {
            this.containerResource = resId;
            return this;
        }

        public final Builder setHeadlineColor(String code) {
            Intrinsics.checkNotNullParameter(code, "code");
            this.headlineColor = code;
            return this;
        }

        public final Builder setAdvertiserColor(String code) {
            Intrinsics.checkNotNullParameter(code, "code");
            this.advertiserColor = code;
            return this;
        }

        public final Builder setPriceColor(String code) {
            Intrinsics.checkNotNullParameter(code, "code");
            this.priceColor = code;
            return this;
        }

        public final Builder setStoreColor(String code) {
            Intrinsics.checkNotNullParameter(code, "code");
            this.storeColor = code;
            return this;
        }

        /**
         * Image of the "Ad" label.
         */
        public final Builder setAdLabelBackground(int resId) {
            this.imageResource = resId;
            return this;
        }

        /**
         * Text colour of the "Ad" label.
         */
        public final Builder setAdLabelColor(String code) {
            // Writes titleColor, the field setTitleColor writes too, so whichever runs last sets
            // both the title and the label colour.
            Intrinsics.checkNotNullParameter(code, "code");
            this.titleColor = code;
            return this;
        }

        /**
         * primaryDrawable reaches this same field.
         */
        public final Builder setCtaBackground(int resId) {
            this.buttonResource = resId;
            return this;
        }

        public final Builder setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
            return this;
        }

        /**
         * No null check, so null replaces the default border colour.
         */
        public final Builder setStrokeColor(String code) {
            this.borderColor = code;
            return this;
        }

        public final Builder setCornerColor(String code) {
            this.cornerColor = code;
            return this;
        }

        public final Builder setAccentColor(String code) {
            this.accentColor = code;
            return this;
        }

        public final Builder setFontFamily(String fontFamily) {
            this.fontFamily = fontFamily;
            return this;
        }

        public final Builder setFontSize(Integer fontSize) {
            this.fontSize = fontSize;
            return this;
        }

        public final Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        /**
         * Boxes the int, so limit is non-null once this has run.
         */
        public final Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        public final Builder setSubtext(String subtext) {
            this.subtext = subtext;
            return this;
        }

        /**
         * Fluent names of the full-screen native style: container colour and drawable, the overlay
         * behind the label, text colours, label image and call-to-action.
         */
        public final Builder backgroundColor(String code) {
            // Alias of setBackgroundColor, with the same null check.
            return setBackgroundColor(code);
        }

        public final Builder primaryDrawable(int resId) {
            return setCtaBackground(resId);
        }

        /**
         * Writes imageColor directly, without a null check, so null clears it.
         */
        public final Builder overlayColor(String code) {
            this.imageColor = code;
            return this;
        }

        public final Builder titleTextColor(String code) {
            return setHeadlineColor(code);
        }

        public final Builder bodyTextColor(String code) {
            return setBodyColor(code);
        }

        /**
         * Gives advertiserColor, priceColor and storeColor one code. A null code fails at the
         * first check, before any of the three changes.
         */
        public final Builder secondaryTextColor(String code) {
            setAdvertiserColor(code);
            setPriceColor(code);
            return setStoreColor(code);
        }

        /**
         * Same as setAdLabelBackground: the id is boxed into imageResource.
         */
        public final Builder secondaryDrawable(int resId) {
            return setAdLabelBackground(resId);
        }

        /**
         * Shares its name with the public field it writes, whose default is #FFFFFF.
         */
        public final Builder buttonTextColor(String code) {
            Intrinsics.checkNotNullParameter(code, "code");
            this.buttonTextColor = code;
            return this;
        }

        public final AdStyle build() {
            // The order matters: the constructor fills the core fields, then copyExtras overwrites
            // the AdStyle field initialisers. For example, setHeadlineColor("#000000") then
            // build() gives headlineColor #000000, not the initialiser #353535.
            return copyExtras(new AdStyle(this.backgroundColor, this.padding, this.titleColor, this.bodyColor, this.buttonColor, this.dividerColor, this.iconColor, this.textColor, this.cornerRadius, this.ctaText, this.ctaTextSize, this.ctaTextColor, this.borderColor, this.showMedia, (DefaultConstructorMarker) null));
        }
    }

    /**
     * Stores every argument unchecked. A style made here rather than through Builder keeps the
     * extras' initialisers, for example headlineColor #353535 and imageResource null.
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
     * Ignores the marker and only delegates; build() calls this overload.
     */
    public AdStyle(String backgroundColor, int padding, String titleColor, String bodyColor, String buttonColor, String dividerColor, String iconColor, String textColor, int cornerRadius, String ctaText, Integer ctaTextSize, String ctaTextColor, String borderColor, boolean showMedia, DefaultConstructorMarker marker) {
        this(backgroundColor, padding, titleColor, bodyColor, buttonColor, dividerColor, iconColor, textColor, cornerRadius, ctaText, ctaTextSize, ctaTextColor, borderColor, showMedia);
    }

    /**
     * Null when no size was set, so unboxing it without a check throws NullPointerException.
     */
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

    /**
     * These getters return the always-null sentinels; Builder reads them while initialising its
     * own fields.
     */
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
     * Static fields initialise in declaration order, and the Companion alias at the end of the
     * class reads DEFAULTS, so DEFAULTS must stay declared before it or Companion would hold null.
     */
    public static final NativeDefaults DEFAULTS = new NativeDefaults((DefaultConstructorMarker) null);

    /**
     * Built once from builder defaults. Its extras are public and mutable, so changing them
     * changes what every getDefault caller sees; createDefault gives a separate copy.
     */
    public static final AdStyle DEFAULT = new Builder().build();

    /**
     * Holds no state: getDefault returns the shared DEFAULT, and createDefault builds a new style
     * on each call.
     */
    public static final class NativeDefaults {

        public NativeDefaults() {
        }

        public NativeDefaults(DefaultConstructorMarker marker) {
            this();
        }

        public final AdStyle getDefault() {
            return AdStyle.getDefault();
        }

        /**
         * A fresh style with the builder defaults.
         */
        public final AdStyle createDefault() {
            return new Builder().build();
        }
    }

    public static final AdStyle getDefault() {
        return DEFAULT;
    }

    /**
     * Not constructor parameters: Builder.copyExtras fills them after construction. Their
     * initialisers match the builder defaults, so a directly constructed style carries the same
     * values.
     */
    public int containerResource;
    public String headlineColor = "#353535";
    public String buttonTextColor = "#FFFFFF";
    public int buttonResource;
    public Integer imageResource;
    public String imageColor;
    public String priceColor = "#808080";
    public String storeColor = "#808080";
    public String advertiserColor = "#808080";
    public boolean highlighted;
    public String cornerColor;
    public String accentColor;
    public String fontFamily;
    public Integer fontSize;
    public String label;
    public Integer limit;
    public String subtext;

    public final int getContainerResource() {
        return this.containerResource;
    }

    /**
     * The container is painted with the background colour when it has no drawable.
     */
    public final String getContainerColor() {
        return this.backgroundColor;
    }

    public final String getHeadlineColor() {
        return this.headlineColor;
    }

    public final String getButtonTextColor() {
        return this.buttonTextColor;
    }

    public final int getButtonResource() {
        return this.buttonResource;
    }

    /**
     * Null when no label image was set; unboxing it without a check throws.
     */
    public final Integer getImageResource() {
        return this.imageResource;
    }

    public final String getImageColor() {
        return this.imageColor;
    }

    public final String getPriceColor() {
        return this.priceColor;
    }

    public final String getStoreColor() {
        return this.storeColor;
    }

    public final String getAdvertiserColor() {
        return this.advertiserColor;
    }

    public final boolean isHighlighted() {
        return this.highlighted;
    }

    /**
     * Kotlin-style access to the defaults: AdStyle.Companion.getDefault() / createDefault().
     */
    public static final NativeDefaults Companion = DEFAULTS;
}
