package base;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

/**
 * Base of the full-screen ad dialogs, built with the theme the subclass passes.
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
