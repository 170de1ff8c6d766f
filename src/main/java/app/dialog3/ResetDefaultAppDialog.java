/*
 * A bottom sheet that names another installed app by its package and asks the user to act on it
 * for the given file type. The constructor does all the setup: it shows the app's icon and label,
 * puts the file's upper-cased extension into the title and logs an impression. Continue logs and
 * runs onAction without closing the sheet, and btn_latter logs and dismisses. Every call to
 * dismiss runs onDismiss afterwards. The static Companion builds and shows the sheet in one call.
 */
package app.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import analytics.AnalyticsLogger;

import com.pelvivik.pdfreader.documenteditor.R;

import java.io.File;
import java.util.Locale;

import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ResetDefaultAppDialog extends Dialog implements View.OnClickListener {
    /**
     * Static entry point. Its show method creates a new dialog on every call.
     */
    public static final Launcher Companion = new Launcher(null);

    public final Uri fileUri;
    public final String packageName;
    public final Function0<Unit> onDismiss;
    public final Function0<Unit> onAction;

    public ResetDefaultAppDialog(Context context, Uri uri,
                                 String str,
                                 Function0<Unit> onDismiss,
                                 Function0<Unit> function0) {
        super(context, R.style.dialog_style);

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uri, "fileUri");
        Intrinsics.checkNotNullParameter(str, "packageName");
        Intrinsics.checkNotNullParameter(onDismiss, "onDismiss");
        Intrinsics.checkNotNullParameter(function0, "action");
        this.fileUri = uri;
        this.packageName = str;
        this.onDismiss = onDismiss;
        this.onAction = function0;
        setContentView(R.layout.dialog_bottom_reset_default_app);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setWindowAnimations(R.style.anim_open_dialog);
            window.setGravity(Gravity.BOTTOM);
            // The width equals the screen's pixel width, and -2 is WRAP_CONTENT.
            window.setLayout(context.getResources().getDisplayMetrics().widthPixels, -2);
        }
        findViewById(R.id.btn_latter).setOnClickListener(this);
        findViewById(R.id.btn_continue).setOnClickListener(this);
        ImageView imageView = (ImageView) findViewById(R.id.imageAppIcon);
        imageView.setImageDrawable(getAppIcon());
        ((TextView) findViewById(R.id.tvAppName)).setText(getAppName());

        TextView textView = (TextView) findViewById(R.id.tvTitle);
        Object[] objArr = new Object[1];

        // A null path falls back to an empty file name, which gives an empty extension. A path of
        // "/docs/a.pdf" gives "PDF".
        String path = uri.getPath();
        String extension = FilesKt.getExtension(new File(path == null ? "" : path)).toUpperCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(extension, "this as java.lang.String).toUpperCase(Locale.ROOT)");
        objArr[0] = extension;
        textView.setText(context.getString(R.string.text_set_as_default_app, objArr));
        // Logged during construction, so a dialog that is built but never shown is still counted.
        AnalyticsLogger.logEvent$default("reset_default_dialog_impression", null, 2, null);
    }

    /**
     * Returns null when the package lookup fails, which leaves the ImageView without a drawable.
     */
    public final Drawable getAppIcon() {
        try {
            return getContext().getPackageManager().getApplicationIcon(packageName);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Returns "Unknown" both when the package cannot be found and when its label is empty.
     */
    public final String getAppName() {
        try {
            PackageManager packageManager = getContext().getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            Intrinsics.checkNotNullExpressionValue(applicationInfo, "pm.getApplicationInfo(packageName, 0)");
            String string = applicationInfo.loadLabel(packageManager).toString();
            if (string.length() != 0) {
                return string;
            }
            return "Unknown";
        } catch (Exception ignored) {
            return "Unknown";
        }
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        int id = view.getId();
        if (id == R.id.btn_continue) {
            AnalyticsLogger.logEvent$default("reset_default_dialog_click_ok", null, 2, null);
            // The dialog stays open here; closing it is left to the action or the user.
            onAction.invoke();
        } else if (id == R.id.btn_latter) {
            AnalyticsLogger.logEvent$default("reset_default_dialog_click_dismiss", null, 2, null);
            dismiss();
        }
    }

    /**
     * onDismiss runs after the framework dismiss returns, and on every call, including the one
     * from btn_latter.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        onDismiss.invoke();
    }

    public static final class Launcher {
        public Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        public final void show(Context context, Uri uri, String str,
                               Function0<Unit> function0,
                               Function0<Unit> function02) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(uri, "fileUri");
            Intrinsics.checkNotNullParameter(str, "packageName");
            Intrinsics.checkNotNullParameter(function0, "onDismiss");
            Intrinsics.checkNotNullParameter(function02, "action");
            new ResetDefaultAppDialog(context, uri, str, function0, function02).show();
        }
    }
}
