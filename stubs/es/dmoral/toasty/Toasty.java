/*
 * Stand-in for Toasty (es.dmoral.toasty.Toasty): toasts tinted by kind (error red, info blue,
 * success green, warning amber) with white text and, if asked, a small icon before the text.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public final class Toasty {
    private static final int ERROR_COLOR = Color.parseColor("#D50000");
    private static final int INFO_COLOR = Color.parseColor("#3F51B5");
    private static final int SUCCESS_COLOR = Color.parseColor("#388E3C");
    private static final int WARNING_COLOR = Color.parseColor("#FFA900");

    private Toasty() {
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        // The icons are Android's built-in drawables here, not Toasty's own icons.
        return tinted(context, message, duration, ERROR_COLOR, withIcon ? android.R.drawable.ic_delete : 0);
    }

    public static Toast info(Context context, CharSequence message, int duration, boolean withIcon) {
        return tinted(context, message, duration, INFO_COLOR, withIcon ? android.R.drawable.ic_dialog_info : 0);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return tinted(context, message, duration, SUCCESS_COLOR, withIcon ? android.R.drawable.checkbox_on_background : 0);
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return tinted(context, message, duration, WARNING_COLOR, withIcon ? android.R.drawable.ic_dialog_alert : 0);
    }

    private static Toast tinted(Context context, CharSequence message, int duration, int color, int iconRes) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(24 * density);

        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setBackground(background);
        int horizontal = Math.round(24 * density);
        int vertical = Math.round(12 * density);
        view.setPadding(horizontal, vertical, horizontal, vertical);
        if (iconRes != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
            view.setCompoundDrawablePadding(Math.round(8 * density));
        }

        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(view);
        return toast;
    }
}
