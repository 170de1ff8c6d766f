/*
 * Sets up the window once, in the constructor, for every dialog built on it: the dialog_style
 * theme, a transparent background so that only the content layout's own drawing shows, the
 * anim_open_dialog animations, centred gravity, and a width equal to the display width in pixels
 * with the height wrapping the content.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.pelvivik.pdfreader.documenteditor.R;

/**
 * Base of the document-editor dialogs: a transparent, centred dialog at full screen width that
 * opens with the dialog animation. Subclasses set their own content view.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.dialog_style);
        Window window = getWindow();
        // Without a window the setup is skipped and the dialog keeps the theme's defaults.
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.anim_open_dialog);
            window.setGravity(Gravity.CENTER);
            // The width is read once from the context's display metrics and is not recomputed
            // later.
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            window.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
