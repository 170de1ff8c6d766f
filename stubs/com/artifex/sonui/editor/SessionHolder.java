// Stand-in for the document UI's session holder: keeps the document controller that is handed
// over to the next document screen.
package com.artifex.sonui.editor;

public class SessionHolder {
    private static DocumentController current;

    public static void setCurrent(DocumentController controller) {
        current = controller;
    }

    public static DocumentController getCurrent() {
        return current;
    }
}
