/*
 * Decides when to ask the user to make this app the default viewer, and drives that flow.
 * isDefaultApp resolves an ACTION_VIEW intent for a file's provider uri or for an asset uri under
 * the app's own .asset authority. showAskDefaultDialog shows AskDefaultDialog; its
 * DefaultAppCallback starts startDefaultAppChooser on acceptance. An intent carrying
 * is_ask_default_app then reaches handleAskDefaultResult, which runs the stored pendingAction. The
 * static fields pendingDialog, pendingAction and askShown are the state these calls share.
 */
package app.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.pelvivik.pdfreader.documentedit.screens.activities.FActivity;
import com.pelvivik.pdfreader.documentedit.screens.activities.ResetDefaultActivity;
import com.pelvivik.pdfreader.documenteditor.R;

import java.io.File;
import java.util.Locale;
import java.util.Objects;

import com.pelvivik.pdfreader.documentedit.model.FileIconType;

import app.prefs.ToastUtils;

import app.config.RemoteConfigHelper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dialog3.AskDefaultDialog;

public final class DefaultAppHelper {

    /**
     * Non-null while a dialog is open, which blocks new dialogs. DefaultAppCallback.onResult
     * clears it.
     */
    public static AskDefaultDialog pendingDialog;
    /**
     * Set when the user accepts the dialog. handleAskDefaultResult runs it once and clears it, and
     * openWithDefaultApp clears it before each open.
     */
    public static Runnable pendingAction;
    /**
     * Once set, showAskDefaultDialog skips every later dialog and just runs the follow-up.
     */
    public static boolean askShown;

    public static final DefaultAppHelper INSTANCE = new DefaultAppHelper();

    public static void setPendingDialog(AskDefaultDialog dialog) {
        pendingDialog = dialog;
    }

    public static void setPendingAction(Runnable action) {
        pendingAction = action;
    }

    public static void clearPendingAction() {
        pendingAction = null;
    }

    /**
     * Returns true whenever the intent has the is_ask_default_app flag, even when it has no
     * extras, in which case nothing else happens. Otherwise it forwards the extras as a local
     * ACTION_ASK_DEFAULT_RESULT broadcast, runs the pending action, and then checks whether the
     * app became the default for the intent's data.
     */
    public static boolean handleAskDefaultResult(Context context, Intent intent) {
        if (context != null && intent != null && intent.getBooleanExtra("is_ask_default_app", false)) {
            if (intent.getExtras() != null) {
                LocalBroadcastManager.getInstance(context).sendBroadcast((new Intent("ACTION_ASK_DEFAULT_RESULT")).putExtras(intent.getExtras() != null ? intent.getExtras() : new Bundle()));
                if (pendingAction != null) {
                    Runnable it = pendingAction;
                    if (it != null) {
                        it.run();
                    }

                    // Cleared after running, so a later result intent cannot run the same action
                    // again.
                    pendingAction = (Runnable)null;
                }

                Uri data = intent.getData();
                if (data != null) {
                    DefaultAppHelper helper = INSTANCE;
                    if (helper.isDefaultApp(context, data)) {
                        Context appContext = context.getApplicationContext();
                        ToastUtils.showLongToast(appContext, context.getString(R.string.text_set_default_successfuly));
                        analytics.AnalyticsLogger.logEvent$default("ask_default_set_successfully", null, 2, null);
                    }
                }
            }

            return true;
        } else {
            return false;
        }
    }

    public static boolean showAskDefaultIfNeeded(Activity activity) {
        DefaultAppHelper helper = INSTANCE;
        // The probe uri is the default PDF asset path under this app's .asset authority, so the
        // check asks which app opens PDFs.
        String assetPath = app.prefs.FileUtils.getDefaultAssetPathFromType(FileIconType.PDF);
        Uri uri = helper.buildAssetUri((Context)activity, assetPath);
        if (app.prefs.ReceivePrefs.isAskDefaultAppInHome((Context)activity)) {
            return false;
        } else if (helper.isDefaultApp((Context)activity, uri)) {
            return false;
        } else if (helper.shouldAskOnHome(activity)) {
            return false;
        } else if (!RemoteConfigHelper.getBooleanConfig("use_ask_default_popup")) {
            return false;
        } else if (showAskDefaultDialogDefaults(helper, (Context)activity, uri, null, 4, (Object)null)) {
            // Recorded only when a dialog was actually shown. If askShown or a pending dialog
            // blocks it, a later launch can try again.
            app.prefs.ReceivePrefs.setAskDefaultAppInHome((Context)activity);
            return true;
        } else {
            return false;
        }
    }

    public static void openWithDefaultApp(Activity activity, String path, Runnable action) {
        DefaultAppHelper helper = INSTANCE;
        // Any action left from an earlier open is dropped, so only this open's action can run
        // after the chooser.
        pendingAction = (Runnable)null;
        if (path != null && !kotlin.text.StringsKt.isBlank(path)) {
            Uri uri = app.prefs.FileUtils.getProviderUri((Context)activity, new File(path));
            if (uri == null) {
                // When no provider uri exists, a generic asset uri for the file's type is used;
                // this can still be null for types without an asset path.
                uri = helper.resolveAssetUri((Context)activity, path);
            }

            if (uri == null) {
                if (action != null) {
                    action.run();
                }

            } else {
                if (!helper.isDefaultApp((Context) activity, uri)) {
                    // shouldAskForFile raises a per-type counter, so the count only moves on opens
                    // where the app is not yet the default.
                    if (helper.shouldAskForFile((Context) activity, path)) {
                        helper.showAskDefaultDialog((Context) activity, uri, action);
                        // The action is not run here. The callback or the blocked-dialog path runs
                        // it later.
                        return;
                    }
                }
                if (action != null) {
                    action.run();
                }

            }
        } else {
            if (action != null) {
                action.run();
            }

        }
    }

    public final boolean shouldAskForFile(Context context, String path) {
        File file = new File(path);
        FileIconType type = app.prefs.FileUtils.getFileIconType(file);
        int count = app.prefs.ReceivePrefs.incrementOpenDocumentCount(context, type.name());
        // With the config defaults of 5 and 15, the prompt shows at counts 1, 5, 15, 30, 45 and so
        // on. Counts of 0 or below also pass the first test.
        return count <= 1 || isFirstShowDocCount(count) || isShowDocCountFreq(count);
    }

    public final boolean shouldAskOnHome(Activity activity) {
        int firstShowCount = ((Number)RemoteConfigHelper.getConfigValue("show_ask_default_home_first_show_doc_count", 1, Integer.TYPE)).intValue();
        // A config value of 0 or less always gives false.
        if (firstShowCount > 0) {
            Number totalOpened = app.prefs.ReceivePrefs.getTotalOpenDocument((Context)activity);
            if (totalOpened.longValue() <= (long)firstShowCount) {
                return true;
            }
        }

        return false;
    }

    public final boolean isDefaultApp(Context context, Uri uri) {
        ComponentName resolved = resolveViewActivity(context, uri);
        // When several apps handle the uri and none is the default, the resolved component is the
        // system resolver in package "android". That gives false, just as a null result does.
        return resolved != null && Objects.equals(resolved.getPackageName(), context.getPackageName());
    }

    public final boolean showAskDefaultDialog(Context context, Uri uri, Runnable runnable) {
        // When blocked, the follow-up runs at once and false is returned, so the caller's action
        // still runs.
        if (askShown || pendingDialog != null) {
            if (runnable != null) {
                runnable.run();
            }
            return false;
        }

        askShown = true;
        app.prefs.ReceivePrefs.setLastAskDefaultApp(context);
        AskDefaultDialog dialog = new AskDefaultDialog(context, new DefaultAppCallback(context, uri, runnable));

        dialog.show();
        // Stored after show, so this dialog blocks further dialogs until onResult clears it.
        pendingDialog = dialog;
        return true;
    }

    public static boolean showAskDefaultDialogDefaults(DefaultAppHelper defaultAppHelper, Context context, Uri uri, Runnable action, int mask, Object marker) {
        // Bit 4 of mask replaces the action with null; marker is not used.
        if ((mask & 4) != 0) {
            action = (Runnable)null;
        }
        return defaultAppHelper.showAskDefaultDialog(context, uri, action);
    }

    public final Uri resolveAssetUri(Context context, String path) {
        // The type comes from the lowercased path, so extension case does not change which asset
        // is picked.
        FileIconType type = app.prefs.FileUtils.getFileIconType(new File(path.toLowerCase(Locale.ROOT)));
        String extension = kotlin.io.FilesKt.getExtension(new File(path)).toLowerCase(Locale.ROOT);
        String assetPath = app.prefs.FileUtils.getDefaultAssetPathFromType(type);
        if (assetPath != null && !kotlin.text.StringsKt.isBlank(assetPath)) {
            return buildAssetUri(context, assetPath);
        } else {
            return null;
        }
    }

    public final void startDefaultAppChooser(Context context, Uri fileUri, Bundle data) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // The same extra that handleAskDefaultResult checks, so a result that comes back to this
        // app is recognised.
        intent.putExtra("is_ask_default_app", true);
        intent.setData(fileUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtras(data);
        PackageManager pm = context.getPackageManager();
        ComponentName me = new ComponentName(context, FActivity.class);
        // FActivity is enabled only for this resolution and the launch below, then disabled again
        // after the try.
        setComponentEnabled(pm, me, true);

        try {
            ComponentName resolveActivity = intent.resolveActivity(pm);
            // With no single default, the intent is started as is, so the system shows its picker.
            // If another app is the default, ResetDefaultActivity gets that app's package to guide
            // the reset.
            if (isResolverUnknown(resolveActivity)) {
                context.startActivity(intent);
            } else {
                String packageName = resolveActivity.getPackageName();
                ResetDefaultActivity.Companion.start(context, packageName, fileUri, data);
            }
        } catch (Exception e) {
            // Any failure in resolving or starting falls back to an explicit chooser.
            context.startActivity(Intent.createChooser(intent, "Select app to set default"));
        }

        setComponentEnabled(pm, me, false);
    }

    public static void startDefaultAppChooserDefaults(DefaultAppHelper defaultAppHelper, Context context, Uri fileUri, Bundle data, int mask, Object marker) {
        // Bit 4 of mask gives an empty bundle, so startDefaultAppChooser always gets non-null
        // extras.
        if ((mask & 4) != 0) {
            data = androidx.core.os.BundleKt.bundleOf();
        }

        defaultAppHelper.startDefaultAppChooser(context, fileUri, data);
    }

    public static boolean isFirstShowDocCount(int docCount) {
        return docCount == ((Number) RemoteConfigHelper.getConfigValue("show_ask_default_editor_first_show_doc_count", 5, Integer.TYPE)).intValue();
    }

    public static boolean isShowDocCountFreq(int docCount) {
        return docCount % (((Number) RemoteConfigHelper.getConfigValue("show_ask_default_editor_doc_count_freq", 15, Integer.TYPE)).intValue()) == 0;
    }

    public final Uri buildAssetUri(Context context, String assetPath) {
        return Uri.parse("content://" + context.getPackageName() + ".asset/" + assetPath);
    }

    public final ComponentName resolveViewActivity(Context context, Uri uri) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent.resolveActivity(context.getPackageManager());
    }

    // True when nothing resolves, the name is incomplete, or the system resolver would be shown.
    public final boolean isResolverUnknown(ComponentName componentName) {
        if(
                componentName != null &&
                        componentName.getPackageName().length() != 0 &&
                        componentName.getClassName().length() != 0 &&
                        !Objects.equals(componentName.getPackageName(),"android")) {
            return false;}
        return true ;}

    public final void setComponentEnabled(PackageManager pm, ComponentName me, boolean state) {
        int newState;
        // 1 and 2 are PackageManager's enabled and disabled states. The flag value 1 below is
        // DONT_KILL_APP, so the running app is not stopped. Any exception is swallowed and leaves
        // the state as it was.
        if(state == true)newState =1;else newState=2;
        try {pm.setComponentEnabledSetting(me,newState,1);}catch ( Exception e){}}
}
