// Stand-in for the document UI's document view created for an activity: the view that shows the
// document (attachDoc), and can be shifted (offsetContent), for example to keep a note in sight
// over the keyboard.
package com.artifex.sonui.editor;

import android.app.Activity;

import com.artifex.solib.SODoc;

public class ActivityDocBridge extends d_2 {

    public ActivityDocBridge(Activity activity) {
        super(activity);
    }

    public void attachDoc(SODoc doc) {
        setDoc(doc);
    }

    public void offsetContent(int dx, int dy) {
        setTranslationX(getTranslationX() + dx);
        setTranslationY(getTranslationY() + dy);
    }
}
