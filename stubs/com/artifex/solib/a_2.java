// Stand-in for the document engine's obfuscated file-type helper (a_2): a(context, uri) gives the
// extension of the document behind the uri (file name or MIME type), without the dot.
package com.artifex.solib;

import android.content.Context;
import android.net.Uri;

public class a_2 {

    public static String a(Context context, Uri uri) {
        return FileExtensionResolver.getExtension(context, uri);
    }
}
