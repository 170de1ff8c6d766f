// Stand-in for the document engine's obfuscated helpers (k_2): a(path, w, h) makes a render
// bitmap for a document of that path's type, b(activity) gives the engine library.
package com.artifex.solib;

import android.app.Activity;

public class k_2 {

    /** A bitmap of w by h pixels to render a page of the document at path into. */
    public static SOBitmap a(String path, int w, int h) {
        return new SOBitmap(w, h);
    }

    /** The engine library for the activity. */
    public static SOLib b(Activity activity) {
        return SoLibraryProvider.getLibrary(activity);
    }
}
