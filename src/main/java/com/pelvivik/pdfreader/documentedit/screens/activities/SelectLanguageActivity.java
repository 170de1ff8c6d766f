/*
 * Runs a two-stage screen with one Done button. First the language list: onDoneClick saves and
 * applies the chosen language, or the current one if none is chosen. Then it either shows the
 * intro pager (first open) or goes straight to the main screen. While the pager is visible, the
 * same button steps through the pages, and after the last page it opens the main screen. A native
 * ad is bound into ln_native through AdManager, which is tied to this screen's lifecycle.
 */
package com.pelvivik.pdfreader.documentedit.screens.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.pelvivik.pdfreader.documenteditor.R;

import ads.manager.AdManager;
import app.adconfig.NativeConfig;
import app.ads2.AdStyles;
import app.ads2.AdUnitIds;
import app.ads4.AdBannerType;
import app.callbacks.SettingsHolder;
import app.document.model.LanguageOption;
import app.prefs.ReceivePrefs;
import app.ui.adapters.LanguageAdapter;
import app.ui2.BaseActivity;
import ne.AdsManager;
import xe.IntroAdapter;

/**
 * Language choice. On the first open (from the splash) nothing is preselected; the choice is
 * saved, the intro pages follow and the last one leads to the main screen. Opened from settings,
 * the current language is preselected and the app restarts on the main screen in the new language.
 */
public class SelectLanguageActivity extends BaseActivity {
    public static final String EXTRA_FIRST_OPEN = "first_open";

    /**
     * False when the extra is missing, so only an explicit true gives the first-open flow.
     */
    public boolean firstOpen;
    public LanguageAdapter adapter;
    public RecyclerView languageList;
    public ViewPager2 introPager;
    public TextView titleView;
    public Button doneButton;
    public AdManager adManager;

    public static void start(Context context, boolean firstOpen) {
        Intent intent = new Intent(context, SelectLanguageActivity.class);
        intent.putExtra(EXTRA_FIRST_OPEN, firstOpen);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        firstOpen = getIntent().getBooleanExtra(EXTRA_FIRST_OPEN, false);
        titleView = findViewById(R.id.tvTitle);
        languageList = findViewById(R.id.rcv_language);
        introPager = findViewById(R.id.vp_intro);
        doneButton = findViewById(R.id.btn_done);

        // The second argument is true outside the first open.
        adapter = new LanguageAdapter(this, !firstOpen);
        languageList.setLayoutManager(new LinearLayoutManager(this));
        languageList.setAdapter(adapter);
        doneButton.setOnClickListener(this::onDoneClick);

        // The native the splash preloaded before opening this screen (its exit units), for unpaid users.
        adManager = new AdManager(AdsManager::canShowAds, getLifecycle());
        NativeConfig config = new NativeConfig();
        config.adId = AdUnitIds.exitUnits;
        config.adType = AdBannerType.BANNER_MEDIUM_NO_MEDIA_NEW;
        config.setLoadPolicy(AdStyles.instance.nativeLanguageStyle(this).build());
        // The native ad goes into ln_native using the exit units, the medium no-media banner type
        // and a load policy built from nativeLanguageStyle.
        adManager.bindNativeAd(findViewById(R.id.ln_native), config);
    }

    private void onDoneClick(View view) {
        // Once the intro is showing, Done only pages through it; the language is not saved again.
        if (introPager.getVisibility() == View.VISIBLE) {
            showNextIntroPage();
            return;
        }
        LanguageOption option = adapter.getSelectedLanguage();
        if (option == null) {
            // Without a choice the language stays as it is.
            option = LanguageOption.fromCode(SettingsHolder.getInstance().getLanguageOption());
        }
        // The code is saved before the language is applied, so the stored setting and the applied
        // language match.
        SettingsHolder.getInstance().setLanguageOption(option.code);
        SettingsHolder.applyLanguage(this, option);
        // Set on both paths, first open or not.
        ReceivePrefs.setShowFirstLanguagePopup(this, true);
        if (firstOpen) {
            showIntro();
        } else {
            openMain();
        }
    }

    public final void showIntro() {
        titleView.setVisibility(View.GONE);
        languageList.setVisibility(View.GONE);
        // The pager gets its adapter only here, so getAdapter returns null before showIntro runs.
        introPager.setAdapter(new IntroAdapter());
        introPager.setVisibility(View.VISIBLE);
        doneButton.setText(R.string.text_next);
    }

    public final void showNextIntroPage() {
        int next = introPager.getCurrentItem() + 1;
        RecyclerView.Adapter<?> pages = introPager.getAdapter();
        // For example, with three pages on item 2, next is 3, which is not below 3, so the main
        // screen opens; a missing adapter also leads there.
        if (pages != null && next < pages.getItemCount()) {
            introPager.setCurrentItem(next);
        } else {
            openMain();
        }
    }

    public final void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK with NEW_TASK empties the task, so Back from the main screen does not return
        // to this screen or to the splash.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
