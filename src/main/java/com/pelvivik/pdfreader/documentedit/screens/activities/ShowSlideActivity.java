/*
 * Reuses the library's slide-show activity as-is under this app's package.
 */
package com.pelvivik.pdfreader.documentedit.screens.activities;

import com.artifex.sonui.editor.SlideShowActivity;

public class ShowSlideActivity extends SlideShowActivity {
}
