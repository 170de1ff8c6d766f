// Stand-in for the document UI's support screen: shows the app's name and version.
package com.artifex.sonui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.artifex.sonui.editor.DocumentUtils;

public class SupportActivity extends Activity {

    public static void show(Activity activity) {
        activity.startActivity(new Intent(activity, SupportActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String version = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = info.versionName != null ? info.versionName : "";
        } catch (Exception ignored) {
        }
        TextView text = new TextView(this);
        int pad = DocumentUtils.dpToPx(24);
        text.setPadding(pad, pad, pad, pad);
        text.setText(DocumentUtils.getAppName(this) + (version.isEmpty() ? "" : "\n" + version));
        setContentView(text);
    }
}
