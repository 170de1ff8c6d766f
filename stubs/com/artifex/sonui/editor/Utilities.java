// Stand-in for the document UI's Utilities: hides the soft keyboard for a view.
package com.artifex.sonui.editor;

import android.content.Context;
import android.view.View;

public class Utilities {

    public static void hideKeyboard(Context context, View view) {
        DocumentUtils.hideSoftKeyboard(context, view);
    }
}
