/*
 * Handles the two outcomes of the auto-start permission dialog for a SettingsActivity. Dismissing
 * turns document observation off in preferences and on the switch. Confirming opens the auto-start
 * settings screen.
 */
package com.pelvivik.pdfreader.documentedit.screens.activities;

import app.prefs.ReceivePrefs;

import app.autostart.AutoStartHelper;

import app.dialog3.AutoStartPermissionDialog;

public class PermissionDialogListener extends AutoStartPermissionDialog.PermissionListener {
    public final SettingsActivity settingsActivity;

    public PermissionDialogListener(SettingsActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onDismissed() {
        ReceivePrefs.setEnableDocumentObservation(settingsActivity, false);
        // The switch is not pressed here, so onObservationToggled ignores this change and does not
        // stop observing.
        SettingsActivity.getObservationSwitch(settingsActivity).setChecked(false);
    }

    @Override
    public void onDone() {
        AutoStartHelper autoStartHelper = AutoStartHelper.instance;
        autoStartHelper.openAutoStartSettings(settingsActivity);
    }
}
