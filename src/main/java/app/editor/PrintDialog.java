/*
 * Adds nothing of its own to b_2: its one constructor hands the context and document straight to
 * the base class, so all behaviour is inherited.
 */
package app.editor;

import android.content.Context;

import com.artifex.solib.SODoc;
import com.artifex.sonui.editor.b_2;

/**
 * The document page view under its readable name: shows one page of a document, renders it and
 * converts between page units and view pixels (all from the page view it extends). Page views of
 * the app that add their own drawing and tap handling extend this one.
 */
public class PrintDialog extends b_2 {

    public PrintDialog(Context context, SODoc doc) {
        super(context, doc);
    }
}
