// Stand-in for the document engine's library provider: gives the SOLib for an activity (one per
// document kind asked for) and prepares pdfbox-android, which the stand-in engine reads PDFs with.
package com.artifex.solib;

import android.app.Activity;
import android.content.Context;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

import java.util.HashMap;
import java.util.Map;

public class SoLibraryProvider {
    private static final Map<String, SOLib> libraries = new HashMap<>();

    public static SOLib getLibrary(Activity activity) {
        return getLibrary(activity, "");
    }

    public static synchronized SOLib getLibrary(Activity activity, String type) {
        String key = type != null ? type : "";
        SOLib lib = libraries.get(key);
        if (lib == null) {
            Context app = activity.getApplicationContext() != null ? activity.getApplicationContext() : activity;
            if (!PDFBoxResourceLoader.isReady())
                PDFBoxResourceLoader.init(app);
            FileExtensionResolver.initStorage(app);
            lib = new SOLib(app, key);
            libraries.put(key, lib);
        }
        return lib;
    }
}
