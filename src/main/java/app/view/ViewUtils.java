/*
 * Static helpers for views, most of which skip null views or return a fallback value. measureSize
 * expects a non-null view.
 */
package app.view;

import android.graphics.Paint;
import android.util.Size;
import android.view.View;
import android.widget.TextView;

public class ViewUtils {
    public static void cancelAnimations(View... views) {
        for (View view : views) {
            if (view != null) {
                view.animate().cancel();
            }
        }
    }

    public static Size measureSize(View view) {
        // UNSPECIFIED for both dimensions measures the view at its natural size with no parent
        // limits.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return new Size(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * An Integer tag is treated as a cached height. A tag that is missing, not an Integer, or 0
     * makes it measure the view: a tag of 120 returns 120, while a tag of "x" returns the measured
     * height.
     */
    public static int getHeightOrMeasure(View view) {
        if(view == null) return 0;
        int height = 0;
        if(view.getTag() != null) {
            if(view.getTag() instanceof Integer) {
                height = (int) view.getTag();
            }
        }
        if(height == 0) {
            height = measureSize(view).getHeight();
        }
        return height;
    }

    /**
     * Returns the height from the last measure pass, without measuring again.
     */
    public static float getMeasuredHeightOrZero(View view) {
        if(view != null) {
            return view.getMeasuredHeight();
        } else {
            return 0;
        }
    }

    public static float getAlphaOr(View view, float or) {
        if(view != null) return view.getAlpha();

        return or;
    }

    public static float getScaleXOrOne(View view) {
        float res = 1;
        if(view != null) res = view.getScaleX();
        return res;
    }

    public static void setVisibleOrGone(boolean visible, View... views) {
        int vis = visible ? View.VISIBLE : View.GONE;
        for (View view : views) {
            if (view != null) view.setVisibility(vis);
        }
    }

    public static float getTranslationY(View view) {
        float res = 0;
        if(view != null) res = view.getTranslationY();
        return res;
    }

    /**
     * A translation of exactly 0 counts as unset, just like a null view. For example, with
     * translationY 0 and or 50 the result is 50, and with translationY 12 it is 12.
     */
    public static float getTranslationYOr(View view, float or) {
        float res = 0;
        if(view != null) res = view.getTranslationY();
        if(res != 0) return res;
        return or;
    }

    public static void applyUnderline(TextView tvPrice) {
        if(tvPrice == null) {
            return;
        }
        // The OR keeps any paint flags already set and adds only underlining.
        tvPrice.setPaintFlags(tvPrice.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
