/*
 * Shows a single-choice AlertDialog and reports the outcome to a listener. Each way out sets the
 * static dismissed flag before calling back, so the listener can ask wasDismissed() which way the
 * dialog closed.
 */
package app.editor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Lets the user pick one of a list of choices (a PDF list or combo box field). The current value
 * starts checked. Picking an item closes the dialog and reports it; the Cancel button, back and a
 * touch outside report onCancel. wasDismissed() says whether the dialog shown last was closed from
 * outside (back or a touch outside) rather than by one of its own actions.
 */
public class ChoiceDialog {

    public interface Listener {
        void onCancel();
        void onChoose(String item);
    }

    /**
     * Shared by every dialog, so it describes only the latest one; show() resets it.
     */
    private static boolean dismissed = false;

    public static boolean wasDismissed() {
        return dismissed;
    }

    public static void show(Context context, final String[] choices, String current, final Listener listener) {
        dismissed = false;
        // Stays -1, which checks no item, when current is null or matches nothing; with duplicate
        // choices the first match wins.
        int checked = -1;
        for (int i = 0; i < choices.length; i++) {
            if (choices[i] != null && choices[i].equals(current)) {
                checked = i;
                break;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setSingleChoiceItems(choices, checked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissed = false;
                // dismiss() does not fire the cancel listener, so a pick reports only onChoose.
                dialog.dismiss();
                listener.onChoose(choices[which]);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissed = false;
                dialog.dismiss();
                listener.onCancel();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Only back or an outside touch reaches here, so only this path sets the flag.
                dismissed = true;
                listener.onCancel();
            }
        });
        builder.create().show();
    }
}
