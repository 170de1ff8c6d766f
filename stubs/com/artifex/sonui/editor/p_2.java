// Stand-in for the document UI's obfuscated utilities (p_2): I hides and k0 shows the soft
// keyboard, n converts dp to px, o0 asks a yes/no question, l0 shows a message, z gives the screen
// size, P tells a phone, R checks a file name, F and H show the signature-field hints, f is the
// text-selection action-mode callback of the editor's edit boxes, d_2 is told what the user did
// with a password prompt.
package com.artifex.sonui.editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

public class p_2 {

    /** Password prompt listener: a() cancelled, b(password) entered. */
    public interface d_2 {
        void a();

        void b(String password);
    }

    /** Keeps the standard text-selection menu of the edit boxes. */
    public static ActionMode.Callback f = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    };

    /** Hides the soft keyboard. */
    public static void I(Context context) {
        DocumentUtils.hideKeyboard(context);
    }

    /** Shows the soft keyboard. */
    public static void k0(Context context) {
        DocumentUtils.showKeyboard(context);
    }

    /** dp to pixels. */
    public static int n(float dp) {
        return (int) (dp * android.content.res.Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Asks a question with yes and no buttons and runs the matching action. */
    public static void o0(Context context, String title, String message, String yes, String no,
                          Runnable yesAction, Runnable noAction) {
        DocumentUtils.showConfirmDialog(context, title, message, yes, no, yesAction, noAction);
    }

    /** Shows a message. */
    public static void l0(Context context, String title, String message) {
        DocumentUtils.showMessage(context, title, message);
    }

    /** The screen size in pixels. */
    public static Point z(Context context) {
        return DocumentUtils.getScreenSize(context);
    }

    /** Whether the device is a phone (not a tablet). */
    public static boolean P(Context context) {
        return DocumentUtils.isPhone(context);
    }

    /** Whether name can be used as a file name. */
    public static boolean R(String name) {
        return DocumentUtils.isValidFileName(name);
    }

    /** Hint for a signature field that is not signed yet. */
    public static void F(Activity activity) {
        Toast.makeText(activity, "This field needs a signature.", Toast.LENGTH_SHORT).show();
    }

    /** Hint for a signature field that is already signed. */
    public static void H(Activity activity) {
        Toast.makeText(activity, "This field is already signed.", Toast.LENGTH_SHORT).show();
    }
}
