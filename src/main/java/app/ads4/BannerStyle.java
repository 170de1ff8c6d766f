/*
 * Holds colours, padding, flags and a text appearance, assembled through BannerBuilder. build()
 * passes eight core values to the constructor, then copyExtras sets backgroundRes and enabled,
 * which are public mutable fields. Many getters and builder methods are alternate names for one
 * field; for example, getIconColor and getTextStyle both read titleColor. DEFAULT is created once
 * during class initialisation and shared through getDefault, BannerDefaults and Companion.
 */
package app.ads4;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Style customization for Banner
 */
public final class BannerStyle {

    /**
     * Always-null Void sentinels; TextStyleBuilder casts them through Object to leave fontName,
     * fontSize and shadowColor null.
     */
    public static final Void NULL_TEXT = null;

    public static final Void NULL_ID = null;

    public static final Void NULL_CODE = null;

    public final String backgroundColor;

    public final int padding;

    public final String titleColor;

    public final String bodyColor;

    /**
     * The reference is final, but the TextStyle it points to has public mutable label, limit and
     * subtext fields.
     */
    public final TextStyle appearance;

    public final String dividerColor;

    public final boolean showIcon;

    /**
     * isBorderShown and getBold read this flag too, and both setShowBorder and setHighlighted
     * write it.
     */
    public final boolean showBorder;

    /**
     * Text style for texts
     */
    public static final class TextStyle {

        public final String color;

        public final int weight;

        public final String fontName;

        public final Integer fontSize;

        public final String shadowColor;

        /**
         * Has no setters: callers assign these public fields, then call build(). The defaults are
         * colour #FFFFFF, weight 0 and null for the rest.
         */
        public static final class TextStyleBuilder {
            public String color = "#FFFFFF";
            public int weight = 0;
            public String fontName = (String) (Object) BannerStyle.getNullText();
            public Integer fontSize = (Integer) (Object) BannerStyle.getNullId();
            public String shadowColor = (String) (Object) BannerStyle.getNullCode();

            public final TextStyle build() {
                return new TextStyle(this.color, this.weight, this.fontName, this.fontSize, this.shadowColor, (DefaultConstructorMarker) null);
            }
        }

        public TextStyle(String color, int weight, String fontName, Integer fontSize, String shadowColor) {
            this.color = color;
            this.weight = weight;
            this.fontName = fontName;
            this.fontSize = fontSize;
            this.shadowColor = shadowColor;
        }

        /**
         * Ignores the marker and only delegates; TextStyleBuilder.build() calls this overload.
         */
        public TextStyle(String color, int weight, String fontName, Integer fontSize, String shadowColor, DefaultConstructorMarker marker) {
            this(color, weight, fontName, fontSize, shadowColor);
        }

        public final Integer getFontSize() {
            return this.fontSize;
        }

        public final String getFontName() {
            return this.fontName;
        }

        public final String getShadowColor() {
            return this.shadowColor;
        }

        public final int getWeight() {
            return this.weight;
        }

        public final String getColor() {
            return this.color;
        }

        /**
         * Optional label texts; null unless assigned.
         */
        public String label;
        /**
         * Declared as Number, so any numeric box fits, and the reader picks the conversion such as
         * intValue or floatValue.
         */
        public Number limit;
        public String subtext;

        /**
         * Alias of getFontName; both read fontName.
         */
        public final String getFontFamily() {
            return this.fontName;
        }

        public final String getLabel() {
            return this.label;
        }

        public final Number getLimit() {
            return this.limit;
        }

        public final String getSubtext() {
            return this.subtext;
        }

    }

    /**
     * Must stay declared before the Companion alias at the end of the class, because static fields
     * initialise in order and Companion copies this reference.
     */
    public static final BannerDefaults DEFAULTS = new BannerDefaults((DefaultConstructorMarker) null);

    /**
     * Shared instance. Its backgroundRes and enabled fields, and its appearance's label fields,
     * are public and mutable, so edits reach every getDefault caller.
     */
    public static final BannerStyle DEFAULT = new BannerBuilder().build();

    /**
     * Holds no state; getDefault returns the shared DEFAULT.
     */
    public static final class BannerDefaults {

        public BannerDefaults() {
        }

        public BannerDefaults(DefaultConstructorMarker marker) {
            this();
        }

        public final BannerStyle getDefault() {
            return BannerStyle.getDefault();
        }
    }

    /**
     * Stores every argument unchecked. A style made here rather than through BannerBuilder keeps
     * backgroundRes 0 and enabled true.
     */
    public BannerStyle(String backgroundColor, int padding, String titleColor, String bodyColor, TextStyle appearance, String dividerColor, boolean showIcon, boolean showBorder) {
        this.backgroundColor = backgroundColor;
        this.padding = padding;
        this.titleColor = titleColor;
        this.bodyColor = bodyColor;
        this.appearance = appearance;
        this.dividerColor = dividerColor;
        this.showIcon = showIcon;
        this.showBorder = showBorder;
    }

    public BannerStyle(String backgroundColor, int padding, String titleColor, String bodyColor, TextStyle appearance, String dividerColor, boolean showIcon, boolean showBorder, DefaultConstructorMarker marker) {
        this(backgroundColor, padding, titleColor, bodyColor, appearance, dividerColor, showIcon, showBorder);
    }

    public final String getBackgroundColor() {
        return this.backgroundColor;
    }

    public final int getPadding() {
        return this.padding;
    }

    public final String getBodyColor() {
        return this.bodyColor;
    }

    public final String getTitleColor() {
        return this.titleColor;
    }

    public final boolean isShowBorder() {
        return this.showBorder;
    }

    public final TextStyle getAppearance() {
        return this.appearance;
    }

    public final String getDividerColor() {
        return this.dividerColor;
    }

    public final boolean isShowIcon() {
        return this.showIcon;
    }

/**
 * Builder for BannerStyle
 */
    public static final class BannerBuilder {
        /**
         * backgroundColor, appearance and dividerColor have no setter in this builder; assign
         * these public fields before build().
         */
        public String backgroundColor = "#FFFFFF";
        public int padding = 0;
        public String titleColor = "#353535";
        public String bodyColor = "#808080";
        /**
         * Each BannerBuilder creates its own TextStyle. Styles from different builders never share
         * an appearance, but repeated build() calls on one builder do.
         */
        public TextStyle appearance = (new TextStyle.TextStyleBuilder().build());
        public String dividerColor = "#C2C2C2";
        public boolean showIcon = false;
        public boolean showBorder = false;

        public final BannerStyle build() {
            // The constructor sets the core fields first, then copyExtras applies backgroundRes
            // and enabled. Without copyExtras, the style keeps 0 and true whatever was set.
            return copyExtras(new BannerStyle(this.backgroundColor, this.padding, this.titleColor, this.bodyColor, this.appearance, this.dividerColor, this.showIcon, this.showBorder, (DefaultConstructorMarker) null));
        }

        public final BannerBuilder setPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public final BannerBuilder setBodyColor(String code) {
            // A null code fails here with the parameter name, before the field changes.
            Intrinsics.checkNotNullParameter(code, "code");
            this.bodyColor = code;
            return this;
        }

        public final BannerBuilder setTitleColor(String code) {
            Intrinsics.checkNotNullParameter(code, "code");
            this.titleColor = code;
            return this;
        }

        public final BannerBuilder setShowBorder(boolean showBorder) {
            this.showBorder = showBorder;
            return this;
        }

        public final BannerBuilder setShowIcon(boolean showIcon) {
            this.showIcon = showIcon;
            return this;
        }

        /**
         * Background drawable of the slot; it wins over backgroundColor when set.
         */
        public int backgroundRes = 0;
        /**
         * False leaves the slot invisible when no ad fills it.
         */
        public boolean enabled = true;

        /**
         * Copies the two fields the constructor does not take onto style and returns the same
         * instance. Any new builder-only field must be copied here too.
         */
        public final BannerStyle copyExtras(BannerStyle style) {
            style.backgroundRes = this.backgroundRes;
            style.enabled = this.enabled;
            return style;
        }

        /**
         * Body text colour of the placeholder.
         */
        public final BannerBuilder setTextColor(String code) {
            // Writes the same field as setBodyColor, so the two overwrite each other.
            return setBodyColor(code);
        }

        /**
         * Headline colour of the placeholder.
         */
        public final BannerBuilder setHeadlineColor(String code) {
            // Writes the same field as setTitleColor, so the later of the two wins.
            return setTitleColor(code);
        }

        public final BannerBuilder setBackground(int resId) {
            this.backgroundRes = resId;
            return this;
        }

        /**
         * Highlighted slots show the animated (shimmer) placeholder while loading.
         */
        public final BannerBuilder setHighlighted(boolean highlighted) {
            // Writes showBorder, so setHighlighted(true).setShowBorder(false) leaves the shimmer
            // off.
            return setShowBorder(highlighted);
        }

        /**
         * Passing false makes isHidden return true on the built style.
         */
        public final BannerBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }

    public static final BannerStyle getDefault() {
        return DEFAULT;
    }

    public static final Void getNullText() {
        return NULL_TEXT;
    }

    public static final Void getNullId() {
        return NULL_ID;
    }

    public static final Void getNullCode() {
        return NULL_CODE;
    }

    /**
     * Filled by copyExtras; it stays 0 when no background was set or the constructor was used
     * directly.
     */
    public int backgroundRes;
    public boolean enabled = true;

    public final int getBackgroundRes() {
        return this.backgroundRes;
    }

    /**
     * Alias of getBackgroundRes.
     */
    public final int getBackgroundResource() {
        return this.backgroundRes;
    }

    /**
     * Headline colour of the placeholder views.
     */
    public final String getIconColor() {
        return this.titleColor;
    }

    /**
     * Same value as getIconColor: both return titleColor.
     */
    public final String getTextStyle() {
        return this.titleColor;
    }

    /**
     * Body text colour of the placeholder views.
     */
    public final String getTextColor() {
        return this.bodyColor;
    }

    /**
     * Same value as getTextColor: both return bodyColor.
     */
    public final String getAccentColor() {
        return this.bodyColor;
    }

    /**
     * Colour of the shimmer bars.
     */
    public final String getBannerText() {
        return this.dividerColor;
    }

    /**
     * Same value as getBannerText: both return dividerColor, which defaults to #C2C2C2.
     */
    public final String getFontFamily() {
        return this.dividerColor;
    }

    /**
     * Whether the loading placeholder shimmers.
     */
    public final boolean isBorderShown() {
        return this.showBorder;
    }

    /**
     * Same flag as isBorderShown.
     */
    public final boolean getBold() {
        return this.showBorder;
    }

    /**
     * Returns true only when enabled is false.
     */
    public final boolean isHidden() {
        return !this.enabled;
    }

    /**
     * Alias of getAppearance.
     */
    public final TextStyle getLabelStyle() {
        return this.appearance;
    }

    /**
     * Kotlin-style access to the default: BannerStyle.Companion.getDefault().
     */
    public static final BannerDefaults Companion = DEFAULTS;
}
