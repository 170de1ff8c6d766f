/*
 * Reads the other app's package and the file Uri from the intent, then shows ResetDefaultAppDialog
 * with two callbacks: dismissal finishes this activity, and the settings action opens that app's
 * details page. settingsOpened connects the settings action to the next onResume. On the return
 * from settings, onResume clears the flag, starts the default-app chooser for the file with the
 * saved Bundle and dismisses the dialog.
 */
package com.pelvivik.pdfreader.documentedit.screens.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog3.ResetDefaultAppDialog;
import app.ui.DefaultAppHelper;
import kotlin.Unit;

/**
 * Shown when another app is the default viewer for a file type: a prompt explains that its
 * default must be cleared and opens that app's settings. Back from there, the chooser for the
 * file is offered again.
 */
public class ResetDefaultActivity extends AppCompatActivity {
    public static final String EXTRA_PACKAGE_NAME = "package_name";
    public static final String EXTRA_DATA = "data";

    /**
     * Callers launch the screen through Companion.start.
     */
    public static final Companion Companion = new Companion();

    public String packageName;
    public Uri fileUri;
    public Bundle data;
    public ResetDefaultAppDialog dialog;
    /**
     * True only between opening the settings page and the next onResume.
     */
    public boolean settingsOpened;

    public static final class Companion {
        private Companion() {
        }

        public void start(Context context, String packageName, Uri fileUri, Bundle data) {
            Intent intent = new Intent(context, ResetDefaultActivity.class);
            // The Uri goes in as the intent's data and is read back with getData.
            intent.setData(fileUri);
            intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
            // data may be null; onResume substitutes an empty Bundle when it is.
            intent.putExtra(EXTRA_DATA, data);
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        packageName = getIntent().getStringExtra(EXTRA_PACKAGE_NAME);
        fileUri = getIntent().getData();
        data = getIntent().getBundleExtra(EXTRA_DATA);
        // Without a package or a file there is nothing to reset, so the screen closes before any
        // dialog is created.
        if (packageName == null || fileUri == null) {
            finish();
            return;
        }
        dialog = new ResetDefaultAppDialog(this, fileUri, packageName, this::onDialogDismissed, this::openDefaultAppSettings);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs when the screen first appears; the flag limits the chooser to the
        // return from settings.
        if (settingsOpened) {
            settingsOpened = false;
            DefaultAppHelper.INSTANCE.startDefaultAppChooser(this, fileUri, data != null ? data : new Bundle());
            dialog.dismiss();
        }
    }

    private Unit onDialogDismissed() {
        finish();
        return Unit.INSTANCE;
    }

    /** The current default app's details screen, where its defaults are cleared. */
    private Unit openDefaultAppSettings() {
        // Set before startActivity so the onResume that follows the return from settings sees it.
        settingsOpened = true;
        // A "package:" Uri selects which app's details page opens.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        startActivity(intent);
        return Unit.INSTANCE;
    }
}
