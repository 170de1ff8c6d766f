/*
 * Settings screen that connects the toolbar, the document-observation switch and a set of menu
 * rows to their actions, and shows a bottom banner ad. The switch starts from the stored
 * preference, and only presses by the user act on it. Turning it on either starts observing or,
 * when auto-start is not allowed, shows AutoStartPermissionDialog with a PermissionDialogListener.
 * That listener can reset the preference and the switch through getObservationSwitch.
 */
package com.pelvivik.pdfreader.documentedit.screens.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.google.android.material.appbar.MaterialToolbar;
import com.kyleduo.switchbutton.SwitchButton;
import com.pelvivik.pdfreader.documentedit.service.FileJobServiceBelow24;
import com.pelvivik.pdfreader.documenteditor.R;

import fe.AdLayout;
import fe.AdManagerHolder;
import fe.AdRequestConfig;
import fe.BaseAdActivity;

import app.prefs.DisposableUtils;
import app.prefs.ReceivePrefs;

import premium.PremiumChecker;

import pe.MenuHelper;

import app.autostart.AutoStartHelper;

import app.dialog3.AutoStartPermissionDialog;
import app.dialog3.ChangeThemeDialog;
import app.dialog3.FeedbackDialog;

public class SettingsActivity extends BaseAdActivity implements View.OnClickListener {

    /**
     * Set in onCreate. It is public and exposed through getObservationSwitch so
     * PermissionDialogListener can uncheck it after the dialog is dismissed.
     */
    public SwitchButton observationSwitch;

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and closes this screen, so a toolbar navigation tap
        // behaves the same way.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        toolbar.setOnMenuItemClickListener(this::onMenuItemSelected);

        observationSwitch = findViewById(R.id.sw);
        observationSwitch.setOnCheckedChangeListener(this::onObservationToggled);
        // Restores the stored state after the listener is attached. This call is not a press, so
        // onObservationToggled neither writes the preference nor starts or stops the service.
        observationSwitch.setChecked(ReceivePrefs.isEnableDocumentObservation(this));

        View view = findViewById(R.id.btn_premium_banner);
        // The premium banner is hidden for premium users but still gets the click handler.
        view.setVisibility(PremiumChecker.isPremium() ? View.GONE : View.VISIBLE);
        view.setOnClickListener(this);
        findViewById(R.id.btn_menu_language).setOnClickListener(this);
        findViewById(R.id.btnEnableDocumentObservation).setOnClickListener(this);
        findViewById(R.id.btn_menu_donate).setOnClickListener(this);
        findViewById(R.id.btn_menu_share).setOnClickListener(this);
        findViewById(R.id.btn_menu_upgrade).setOnClickListener(this);
        findViewById(R.id.btn_menu_feedback).setOnClickListener(this);
        findViewById(R.id.btn_menu_theme).setOnClickListener(this);

        AdManagerHolder getter = new AdManagerHolder(this);
        AdRequestConfig config = new AdRequestConfig();
        // The overrides at the end of the class return this layout's bottom and top banner
        // containers and its content view.
        showAd(AdLayout.BannerBottom, getter, config);
    }


    @Override
    public void onClick(View v) {
        // Ids without a case here, such as btn_menu_donate, reach the end of the switch and do
        // nothing.
        switch (v.getId()) {
            case R.id.btnEnableDocumentObservation:
                // A tap on the row is a tap on the switch (pressed, so onObservationToggled acts on it).
                observationSwitch.setPressed(true);
                observationSwitch.setChecked(!observationSwitch.isChecked());
                // Clearing the pressed flag straight away means later programmatic setChecked
                // calls are ignored again.
                observationSwitch.setPressed(false);
                break;
            case R.id.btn_menu_language:
                SelectLanguageActivity.start(this, false);
                break;
            case R.id.btn_premium_banner:
                PremiumActivity.launch(this);
                break;
            case R.id.btn_menu_theme:
                new ChangeThemeDialog(this).show();
                break;
            case R.id.btn_menu_upgrade:
                // Opens the store listing for this app's own package name.
                DisposableUtils.openStore(this, getPackageName());
                break;
            case R.id.btn_menu_feedback:
                FeedbackDialog.showIn(this);
                break;
            case R.id.btn_menu_share:

                // Plain-text share sent through the system chooser, so the user picks the target
                // app.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Please share app with everyone!");
                startActivity(Intent.createChooser(sendIntent, "Share via"));
                break;
        }
    }

    /**
     * Static accessor used by PermissionDialogListener to reach the switch of the activity it was
     * created with.
     */
    public static SwitchButton getObservationSwitch(SettingsActivity activity) {
        return activity.observationSwitch;
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    private boolean onMenuItemSelected(MenuItem item) {
        // Every toolbar menu item opens the same menu. Returning true marks the click as handled.
        MenuHelper.openMenu(this);
        return true;
    }

    /**
     * Enabling saves the preference first. It then starts observing through start only when
     * auto-start is allowed, and otherwise asks for permission. Disabling stops observing.
     */
    private void onObservationToggled(CompoundButton buttonView, boolean isChecked) {
        // Only react to user interaction, not to programmatic setChecked calls
        if (buttonView.isPressed()) {
            // Saved before the auto-start check, so while the permission dialog is open the
            // preference already reads true. PermissionDialogListener.onDismissed sets it back to
            // false.
            ReceivePrefs.setEnableDocumentObservation(this, isChecked);
            if (isChecked) {
                AutoStartHelper autoStartHelper = AutoStartHelper.instance;
                if (autoStartHelper.isAutoStartAllowed(this)) {
                    FileJobServiceBelow24.Companion.start(this);
                } else
                    new AutoStartPermissionDialog(this, new PermissionDialogListener(this)).show();
            } else FileJobServiceBelow24.Companion.stopObserving(this);
        }
    }

    @Override
    public View getNativeView() {
        // Container for the bottom banner.
        return findViewById(R.id.llBannerBottomContainer);
    }

    @Override
    public View getBannerView() {
        // Container for the top banner.
        return findViewById(R.id.llBannerTopContainer);
    }

    @Override
    public View getInsetsView() {
        // Root content view of the settings layout.
        return findViewById(R.id.contentView);
    }
}
