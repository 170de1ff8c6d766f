package com.pelvivik.pdfreader.documentedit.screens.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.pelvivik.pdfreader.documenteditor.R;

import java.io.Serializable;

/**
 * Translucent guide shown over a system settings screen (all-files access): an animated picture
 * and a line of text on a dimmed background. A tap closes it and leaves the settings screen.
 */
public class GuideGrantPermissionActivity extends AppCompatActivity {
    public static final String EXTRA_CONFIG = "config";

    public static final class Companion {
        private Companion() {
        }

        /**
         * gifUrl: the picture (an asset url); textRes: the guide text; autoCloseMs: closes by
         * itself after this many ms, 0 keeps it until tapped; backgroundColor: the dimmed
         * background.
         */
        public static final class Config implements Serializable {
            public final String gifUrl;
            public final int textRes;
            public final int autoCloseMs;
            public final int backgroundColor;

            public Config(String gifUrl, int textRes, int autoCloseMs, int backgroundColor) {
                this.gifUrl = gifUrl;
                this.textRes = textRes;
                this.autoCloseMs = autoCloseMs;
                this.backgroundColor = backgroundColor;
            }
        }
    }

    public static void start(Activity activity, Companion.Config config) {
        Intent intent = new Intent(activity, GuideGrantPermissionActivity.class);
        intent.putExtra(EXTRA_CONFIG, config);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_grant_permission);
        Companion.Config config = (Companion.Config) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (config == null) {
            finish();
            return;
        }
        findViewById(R.id.layout_root).setBackgroundColor(config.backgroundColor);
        findViewById(R.id.layout_root).setOnClickListener(v -> finish());
        ImageView image = findViewById(R.id.img_guide);
        Glide.with(this).load(config.gifUrl).into(image);
        TextView text = findViewById(R.id.tv_guide);
        if (config.textRes != 0) text.setText(config.textRes);
        if (config.autoCloseMs > 0) image.postDelayed(this::finish, config.autoCloseMs);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
