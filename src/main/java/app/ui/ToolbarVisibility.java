/*
 * Applies one visibility value, such as View.GONE, to the activity's main toolbar, bottom bar and
 * create-file button, skipping any that the current layout lacks.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import com.pelvivik.pdfreader.documenteditor.R;

public class ToolbarVisibility {
    public static void setToolbarVisibility(Activity activity, int visibility) {
        View root = activity.findViewById(R.id.lnl_main_root_toolbar);
        if (root != null) {
            root.setVisibility(visibility);
        }
        View bottom = activity.findViewById(R.id.bottomBar);
        if (bottom != null) {
            bottom.setVisibility(visibility);
        }
        View create = activity.findViewById(R.id.btn_create_file);
        if (create != null) {
            create.setVisibility(visibility);
        }
    }
}
