/*
 * Runs the startup sequence for the main screen. startup returns at once while started is set.
 * Otherwise showJobDialogOrRun either shows the auto-start permission dialog, deferring the action
 * to its dismissal, or starts or skips the document observation job and runs the action.
 * runStartupChecks then shows at most one of the default-app prompt or the widget dialog while
 * promptShown is unset, and StartupPromptHelper's prompt until scanDone is set.
 */
package app.ui;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.pelvivik.pdfreader.documentedit.service.FileJobServiceBelow24;

import app.prefs.ReceivePrefs;

import pe.StartupPromptHelper;

import app.autostart.AutoStartHelper;

import app.dialog3.AddWidgetDialog;
import app.dialog3.AutoStartPermissionDialog;

public final class StartupManager {

    public static final StartupManager INSTANCE = new StartupManager();

    public static boolean started;

    public static boolean promptShown;

    public static boolean scanDone;

    public final void setStarted(boolean value) {
        started = value;
    }

    public final void showJobDialogOrRun(Context context, Runnable action) {
        if (ReceivePrefs.isEnableDocumentObservation(context)) {
            // The dialog is shown only when the tip applies and auto-start is not yet allowed. Its
            // callback opens settings or runs the action.
            if (AutoStartHelper.INSTANCE.shouldShowAutoStartTip(context) && !AutoStartHelper.INSTANCE.isAutoStartAllowed(context)) {
                new AutoStartPermissionDialog(context, new StartupDialogCallback(context, action)).show();
            } else {
                if (ReceivePrefs.isSkipStartDocumentsObservation(context)) {
                    // The skip flag blocks one job start and is then reset, so the next call
                    // starts the job.
                    ReceivePrefs.setSkipStartDocumentsObservation(context.getApplicationContext(), false);
                } else {
                    FileJobServiceBelow24.Companion.start(context);
                }
                action.run();
            }
        } else {
            // With observation disabled, the action runs at once without any dialog.
            action.run();
        }
    }

    public static final void startup(FragmentActivity context) {
        if (started) {
            return;
        }
        StartupManager.INSTANCE.showJobDialogOrRun(context, () -> runStartupChecks(context));
    }

    public static final void runStartupChecks(FragmentActivity context) {
        // The deferred action can arrive after the activity began finishing, and then nothing is
        // shown.
        if (context.isFinishing()) {
            return;
        } else {
            if (!promptShown) {
                if (DefaultAppHelper.showAskDefaultIfNeeded(context)) {
                    promptShown = true;
                    // Returning here skips StartupPromptHelper for this call, so only one prompt
                    // appears at a time.
                    return;
                } else if (AddWidgetDialog.Companion.shouldShow(context)) {
                    promptShown = true;
                    return;
                }
            }
            // prepare runs on every call that gets past the earlier prompts, even after scanDone
            // is set.
            StartupPromptHelper.prepare(context);
            if (!scanDone) {
                if (StartupPromptHelper.showIfNeeded(context)) {
                    scanDone = true;
                }
            }
        }
    }
}
