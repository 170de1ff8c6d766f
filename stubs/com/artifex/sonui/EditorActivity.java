// Stand-in for the document UI's editor activity: the document screen the file explorer opens
// documents in. initialize() prepares it once before first use.
package com.artifex.sonui;

public class EditorActivity extends c_2 {
    private static boolean initialized;

    public static void initialize() {
        initialized = true;
    }
}
