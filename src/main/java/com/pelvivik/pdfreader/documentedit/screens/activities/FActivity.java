package com.pelvivik.pdfreader.documentedit.screens.activities;

/**
 * The app's entry in the system's "open with" chooser while it asks to become the default viewer.
 * It is declared disabled and DefaultAppHelper enables it only while the chooser is resolved. It
 * routes exactly like the splash: a reply to the default-app question (extra is_ask_default_app)
 * is handled and closes at once; a file opened through it goes to the viewer.
 */
public class FActivity extends SplashActivity {
}
