/*
 * Base activity that turns on edge-to-edge display before the normal creation steps, then sets the
 * status bar style from the premium flag.
 */
package app.ui2;

import android.os.Bundle;

import androidx.annotation.Nullable;

import androidx.appcompat.app.AppCompatActivity;
import app.prefs.FileRepository2;
import app.prefs.ScreenUtils;

public class BaseActivity extends AppCompatActivity {

    public BaseActivity() {
    }

    public BaseActivity(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ScreenUtils.setupEdgeToEdge(this);
        super.onCreate(savedInstanceState);
        refreshAdVisibility();
    }

    /**
     * Premium users get a non-light status bar and everyone else a light one. The method is public
     * so it can run again after the premium state changes.
     */
    public void refreshAdVisibility() {
        boolean isPremium = FileRepository2.getInstance().isPremium(this);
        ScreenUtils.setLightStatusBar(this, !isPremium);
    }
}
