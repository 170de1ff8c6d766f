/*
 * Shows toasts. Short plain toasts go through one shared field, so a new message cancels the one
 * still on screen. Long toasts are returned to the caller for later cancelling. The Toasty
 * variants show styled short messages.
 */
package app.prefs;

import android.content.Context;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

public class ToastUtils {

    /**
     * The last short toast shown; every showShortToast call replaces it.
     */
    public static Toast toast;

    /**
     * Cancels the previous toast before making the new one, so rapid calls show only the latest
     * message instead of queueing them.
     */
    static public void showShortToast(Context context, String mess) {
        if (toast != null) {
            toast.cancel();
        } else {
            toast = new Toast(context);
        }

        toast = Toast.makeText(context, mess, Toast.LENGTH_SHORT);
        toast.show();
    }

    /** Short toast; a new one replaces the last one still showing. */
    static public void showToast(Context context, String mess) {
        showShortToast(context, mess);
    }

    static public void show(Context context, String mess) {
        showShortToast(context, mess);
    }

    /**
     * Not stored in the shared field, so showShortToast cannot cancel it; keep the returned toast
     * and pass it to cancelToast.
     */
    static public Toast showLongToast(Context context, String mess) {
        Toast toast = Toast.makeText(context, mess, Toast.LENGTH_LONG);
        toast.show();
        return toast;
    }

    static public void cancelToast(Toast toast) {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * The false argument is Toasty's withIcon flag, so this method and the three below show their
     * coloured style without an icon.
     */
    static public void showTintedToast(Context context, String mess) {
        Toasty.error(context, mess, Toast.LENGTH_SHORT, false).show();
    }

    static public void showIconToast(Context context, String mess) {
        Toasty.info(context, mess, Toast.LENGTH_SHORT, false).show();
    }

    static public void showBoldToast(Context context, String mess) {
        Toasty.success(context, mess, Toast.LENGTH_SHORT, false).show();
    }

    static public void showAlertToast(Context context, String mess) {
        Toasty.warning(context, mess, Toast.LENGTH_SHORT, false).show();
    }
}
