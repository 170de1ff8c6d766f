/*
 * Lets the user pick a dark, light or system-following theme with radio buttons and applies the
 * choice to the given activity when Continue is pressed. setupViews preselects the radio button
 * that matches NightModeManager's current state. applyTheme reads the checked button back, so
 * setupListeners must have bound radioGroup before Continue can be handled.
 */
package app.dialog3;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pelvivik.pdfreader.documenteditor.R;

import app.ui2.BaseDialog;

import app.prefs.NightModeManager;

public class ChangeThemeDialog extends BaseDialog {

    public Activity activity;

    public RadioGroup radioGroup;

    public ChangeThemeDialog(Activity activity) {
        super(activity);
        this.activity = activity;

    }

    @Override
    public void initData() {
        setupListeners();
    }

    public final void setupListeners() {
        radioGroup = findViewById(R.id.rdGroup);
        // Changing the selection does nothing at that moment; the choice is only read in
        // applyTheme.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {

        });

        findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClicked);
        findViewById(R.id.btn_continue).setOnClickListener(this::onContinueClicked);
    }


    private void onCancelClicked(View view) {
        dismiss();
    }

    private void onContinueClicked(View view) {
        // The dialog closes first and only then is the theme applied.
        dismiss();
        applyTheme();
    }

    public final void applyTheme() {
        // If no radio button is checked, the stored preference stays as it is, but applyNightMode
        // still runs.
        int checkedId = radioGroup.getCheckedRadioButtonId();
        if (checkedId == R.id.rdDark) {
            NightModeManager.getInstance().setNightMode(true);
        } else if (checkedId == R.id.rdLight) {
            NightModeManager.getInstance().setNightMode(false);
        } else if (checkedId == R.id.rdSystem) {
            // Choosing System drops the saved choice rather than storing a value.
            NightModeManager.getInstance().clearNightModePreference();
        }
        NightModeManager.getInstance().applyNightMode(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_change_theme;
    }

    @Override
    public void setupViews() {
        // Following the system takes priority; otherwise the checked button reflects whether the
        // activity is in night mode right now.
        if (NightModeManager.getInstance().isFollowingSystem()) {
            ((RadioButton) findViewById(R.id.rdSystem)).setChecked(true);
        } else {
            if (NightModeManager.getInstance().isNightMode(activity)) {
                ((RadioButton) findViewById(R.id.rdDark)).setChecked(true);
            } else {
                ((RadioButton) findViewById(R.id.rdLight)).setChecked(true);
            }
        }
    }
}
