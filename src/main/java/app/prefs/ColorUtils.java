/*
 * Handles colour strings in the #RRGGBB and #AARRGGBB forms and applies them to drawables.
 * withAlpha builds the eight-digit form: it passes the input through stripAlpha, then puts a
 * two-digit hex alpha in front. alphaOf reads that alpha back as a fraction. toHexString writes a
 * packed int colour in the eight-digit form. The strings built here are in a format
 * Color.parseColor accepts, and setStrokeColor uses that call. The methods keep no state, and the
 * static block creates the shared INSTANCE.
 */
package app.prefs;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.util.Arrays;

import kotlin.jvm.internal.StringCompanionObject;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public final class ColorUtils {

    public static final ColorUtils INSTANCE;

    /**
     * Accepts only a seven-character string that starts with '#', and an alpha from 0 to 1
     * inclusive. Any other input, NaN included, falls through to the exception at the end.
     * Example: "#112233" with 0.5 gives round(127.5) = 128 = 0x80, so the result is "#80112233".
     * With exactly 1.0 the colour comes back with no alpha prefix.
     */
    public String withAlpha(String color, float alpha) {
        Intrinsics.checkNotNullParameter(color, "color");
        if (color.length() == 7) {
            String str = "#";
            if (StringsKt.startsWith(color, str, false)) {
                double alpha1 = alpha;
                if (0.0D <= alpha1 && alpha1 <= 1.0D) {
                    int alphaValue = MathKt.roundToInt(alpha * 255);
                    if (alpha == 1.0f) {
                        return this.stripAlpha(color);
                    } else {
                        // The input is seven characters long here, so stripAlpha returns it
                        // unchanged and substring(1) yields the six RGB digits.
                        String strippedColor1 = stripAlpha(color);
                        String alphaHex;
                        Object[] args = new Object[]{alphaValue};
                        // %02X pads to two uppercase digits, so an alpha of 0.02 (rounded from 5.1
                        // to 5) becomes "05", not "5", and the result stays nine characters long.
                        alphaHex = String.format("%02X", Arrays.copyOf(args, 1));
                        Intrinsics.checkNotNullExpressionValue(alphaHex, "format(this, *args)");

                        String substring = strippedColor1.substring(1);
                        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
                        return "#" + alphaHex + substring;
                    }
                }
            }
        }

        throw new IllegalArgumentException("Invalid color format or alpha value".toString());
    }


    /**
     * Does nothing when the drawable is null or is not a GradientDrawable. mutate() gives this
     * drawable its own state, so the new stroke does not change other drawables loaded from the
     * same resource. Color.parseColor throws IllegalArgumentException for a string it cannot
     * parse.
     */
    public void setStrokeColor(Drawable drawable, int strokeWidth, String color) {
        Intrinsics.checkNotNullParameter(color, "color");
        if (drawable == null) {
            return;
        }
        GradientDrawable gradientDrawable;
        if (drawable instanceof GradientDrawable) {
            gradientDrawable = (GradientDrawable) drawable;
        } else {
            gradientDrawable = null;
        }

        if (gradientDrawable == null) {
            return;
        }

        gradientDrawable.mutate();
        gradientDrawable.setStroke(strokeWidth, Color.parseColor(color));
    }

    /**
     * For a nine-character string, reads the two hex digits after the first character: "#80112233"
     * gives 0x80 / 255 ≈ 0.502. Any other length yields 1.0, meaning opaque. Non-hex digits make
     * Integer.parseInt throw NumberFormatException.
     */
    public float alphaOf(String color) {
        Intrinsics.checkNotNullParameter(color, "color");
        float alpha;
        if (color.length() == 9) {
            String substring = color.substring(1, 3);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
            alpha = (float) Integer.parseInt(substring, CharsKt.checkRadix(16)) / 255.0F;
        } else {
            alpha = 1.0F;
        }
        return alpha;
    }

    /**
     * Drops the two alpha digits from a nine-character string that starts with '#': "#80112233"
     * becomes "#112233". Any other input is returned as it is.
     */
    public String stripAlpha(String color) {
        Intrinsics.checkNotNullParameter(color, "color");
        String result;
        if (color.length() == 9 && StringsKt.startsWith(color, "#", false)) {
            String substring = color.substring(3);

            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
            result = "#" + substring;
        } else {
            result = color;
        }
        return result;
    }

    /**
     * %08X prints the int as eight uppercase hex digits in two's-complement form. So 0xFFFF0000, a
     * negative int, becomes "#FFFF0000", and 16 becomes "#00000010".
     */
    public String toHexString(int color) {
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        String format = "#%08X";
        Object[] objects = {color & 0xFFFFFFFF};
        Object[] args = objects;
        String result = String.format(String.valueOf(format), Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(result, "format(format, *args)");
        return result;
    }

    static {
        ColorUtils instance = new ColorUtils();
        INSTANCE = instance;
    }
}
