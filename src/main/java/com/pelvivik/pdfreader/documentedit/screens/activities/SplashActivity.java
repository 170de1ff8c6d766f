/*
 * Launch screen that shows a splash ad and a bottom banner, then sends the user to the right
 * screen. onCreate records the launch time. When the app is opened with a file URI but lacks
 * storage permission, it asks for permission first and loads the splash ad only once the 274
 * result arrives. Otherwise it loads the ad straight away. SplashAdHelper receives startupAction,
 * canShowSplashAd and onSplashFinished as callbacks. onSplashFinished runs handleLaunchIntent,
 * which opens the file, the language screen or MainActivity, clears the splash-shown flag and
 * finishes. The adRequested and bannerLoaded flags keep each ad to a single request.
 */
package com.pelvivik.pdfreader.documentedit.screens.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads2.AdStyles;
import app.ads2.AdUnitIds;

import io.reactivex.disposables.Disposable;

import com.pelvivik.pdfreader.documentedit.repository.db.StorageRepository;
import com.pelvivik.pdfreader.documenteditor.R;

import permissions.IntentChecker;

import analytics.AnalyticsLogger;

import io.reactivex.functions.Consumer;

import app.ui.DefaultAppHelper;
import app.ui.FileUriResolver;

import go.app.sdk.ads.SplashAdHelper;

import app.ui2.BaseActivity;

import app.adconfig.AppStartAdConfig;
import app.adconfig.BannerConfig;

import java.io.File;

import kotlin.jvm.functions.Function0;

import app.prefs.FileUtils;
import app.prefs.ReceivePrefs;
import app.prefs.ScreenUtils;

import ne.AdsManager;

import app.document.model.NotificationAction;

import app.config.RemoteConfigHelper;

import app.config2.SplashBannerConfig;
import app.config2.SplashAdConfig;

import app.ads3.AdsInitializer;

import app.ids.BannerAdId;

import io.reactivex.schedulers.Schedulers;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import ads.manager.AdManager;

import kotlin.collections.CollectionsKt;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.dialog3.StoragePermissionDialog;

import io.reactivex.Single;

public class SplashActivity extends BaseActivity {
    /**
     * Holds the path-resolution subscription from onPathResolve so onDestroy can dispose it.
     */
    public Disposable disposable;
    /**
     * Read from remote config on first use, then cached.
     */
    public final Lazy<SplashBannerConfig> bannerConfig = LazyKt.lazy(() -> readBannerConfig());
    /**
     * Bound to this activity's lifecycle and gated by AdsManager.isEnabled.
     */
    public final AdManager bannerManager = new AdManager(AdsManager::isEnabled, this.getLifecycle());
    /**
     * Passed to SplashAdHelper as its start action. It runs showStorageWarning, which only
     * preloads ads.
     */
    public final Function0<Unit> startupAction = () -> this.showStorageWarning();
    /**
     * Makes onStart apply fitsSystemWindows only once, and only after the content view is found.
     */
    public boolean systemWindowsFitted;
    public boolean bannerLoaded = false;
    /**
     * Zero means the banner has not yet been seen as shown.
     */
    public long splashStartTime = 0L;
    /**
     * loadSplashAd can be reached from onCreate, onActivityResult and onRequestPermissionsResult.
     * This flag lets only the first call build an ad.
     */
    public boolean adRequested = false;

    /**
     * Resolver failures are swallowed and give an empty string, so this never reaches the Single's
     * error path. dispatchPath then routes the empty path to the error consumer.
     */
    private String getPathFromUri(Uri uri) throws Exception {
        String path = "";
        try {
            String rawPath = FileUriResolver.getPath(this, uri);
            if (!TextUtils.isEmpty(rawPath)) {
                path = rawPath;
            }
        } catch (Exception ignored) {
        }
        return path;
    }

    /**
     * An empty or null path calls the error consumer with a null throwable. openIntentUriOnError
     * does not use that value.
     */
    public static void dispatchPath(Consumer errorConsumer, Consumer successConsumer, String path) throws Exception {
        if (TextUtils.isEmpty(path)) {
            errorConsumer.accept(null);
        } else {
            successConsumer.accept(path);
        }
    }

    private void openFileFromPath(String path) throws Exception {
        // MainActivity is started before the file viewer so it stays under the viewer in the back
        // stack.
        this.openMainWithExtras();
        FileUtils.openFileDefault(this, new File(path), 0);
        this.saveObservedFile(path);
        AdsInitializer initializer = AdsInitializer.instance;
        initializer.setSplashShown(false);
        this.finish();
    }

    /**
     * Fallback used when no file path can be resolved. It opens the raw URI in ViewEditorActivity
     * and records the URI string instead of a path.
     */
    private void openIntentUriOnError(Intent intent, Throwable throwable) throws Exception {
        this.openMainWithExtras();
        this.openEditorWithUri(intent.getData());
        this.saveObservedFile(intent.getDataString());
        AdsInitializer initializer = AdsInitializer.instance;
        initializer.setSplashShown(false);
        this.finish();
    }

    private Unit showStorageWarning() {
        Intent intent = this.getIntent();
        String dataPath = "";
        if (intent != null && intent.getData() != null) {
            dataPath = intent.getData().getPath();
        }

        // Preloads only on a plain launch: no intent, or no data path and an empty or missing
        // fileName extra. A launch with a file skips it.
        if (intent == null || (TextUtils.isEmpty(dataPath) && (intent.getStringExtra("fileName") == null || intent.getStringExtra("fileName").equals("")))) {
            // A false first-language-popup flag preloads the exit units. A true flag preloads the
            // open-app unit.
            boolean firstTime = ReceivePrefs.isShowFirstLanguagePopup(this.getBaseContext());
            if (!firstTime) {
                AdsInitializer initializer1 = AdsInitializer.instance;
                initializer1.loadAd(this, AdUnitIds.exitUnits);
            } else {
                AdsInitializer initializer2 = AdsInitializer.instance;
                initializer2.loadAd(this, AdUnitIds.openAppUnit);
            }
        }

        return null;
    }

    /**
     * The splash waits while the banner is loading, or within timeoutMs of it first being shown.
     * Past that, it may proceed only when the exit units cannot be loaded.
     */
    private Boolean canShowSplashAd() {
        // Records the first moment the banner is seen as shown, which starts the timeout window.
        if (this.splashStartTime <= 0L && bannerManager.isBannerShown(0)) {
            this.splashStartTime = System.currentTimeMillis();
        }

        // With timeoutMs 3000 and the banner first shown at 10000 ms, calls up to 12999 ms are
        // inside the window and return false.
        boolean inTimeout = this.splashStartTime > 0L && System.currentTimeMillis() - this.splashStartTime < this.bannerConfig.getValue().getTimeoutMs();
        if (bannerManager.isBannerLoading(0) || inTimeout) return false;

        AdsInitializer initializer = AdsInitializer.instance;
        // Past the wait, the splash may proceed only when the exit units cannot be loaded.
        return !initializer.canLoadAd(AdUnitIds.exitUnits);
    }

    public void handleLaunchIntent() {
        Intent intent = this.getIntent();
        String dataPath = "";
        if (intent != null && intent.getData() != null) dataPath = intent.getData().getPath();

        // First route: a URI with a path is resolved off the main thread and opened either as a
        // file or as a raw URI.
        if (intent != null && !TextUtils.isEmpty(dataPath)) {
            this.logOpenFromOtherApp();
            this.onPathResolve(this.getIntent().getData(), path -> this.openFileFromPath(path), e -> this.openIntentUriOnError(intent, e));
        } else {
            // Second route: a fileName extra is opened directly as a file path.
            if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("fileName"))) {
                try {
                    this.logOpenFromOtherApp();
                    String fileName = intent.getStringExtra("fileName");
                    File file = new File(fileName);
                    FileUtils.openFileDefault(this, file, 0);
                    AdsInitializer initializer = AdsInitializer.instance;
                    initializer.setSplashShown(false);
                    this.finish();
                } catch (Exception ex) {
                    AdsInitializer initializer = AdsInitializer.instance;
                    initializer.setSplashShown(false);
                    this.finish();
                }
            } else {
                // Third route: the language screen opens when the first-language-popup flag is
                // false and an exit ad can be shown. In every other case MainActivity opens.
                if (!ReceivePrefs.isShowFirstLanguagePopup(this) && AdsInitializer.instance.canShowAd(AdUnitIds.exitUnits)) {
                    SelectLanguageActivity.start(this, true);
                } else {
                    this.openMainWithExtras();
                }
                AdsInitializer initializer = AdsInitializer.instance;
                initializer.setSplashShown(false);
                this.finish();
            }
        }
    }

    public final void saveObservedFile(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            // Only launches tagged with the FILE_OBSERVES notification action reset the
            // recently-added count for the file.
            if (NotificationAction.fromIntent(this.getIntent()) == NotificationAction.FILE_OBSERVES) {
                StorageRepository.resetCountAddedRecentlyFile(fileName);
            }
        }
    }

    public void openMainActivity(Bundle extras) {
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Extras are forwarded only when present, so launch data such as notification actions
        // reaches MainActivity.
        if (extras != null) intent.putExtras(extras);
        this.startActivity(intent);
    }

    public final void loadSplashAd() {
        if (this.adRequested) return;
        this.adRequested = true;

        // Local defaults are set first, then the remote splash_ad_config value is passed to
        // applyTo with this config.
        AppStartAdConfig appCfg = new AppStartAdConfig();
        appCfg.setRetryOnFail(false);
        appCfg.setAutoLoad(true);
        appCfg.setEnabled(false);
        SplashAdConfig remote = RemoteConfigHelper.getConfigValue("splash_ad_config", new SplashAdConfig(), SplashAdConfig.class);
        remote.applyTo(appCfg, false);

        // No reference is kept. The helper gets the lifecycle and the three callbacks that drive
        // the rest of the flow.
        new SplashAdHelper(this, AdsManager::isEnabled, this.getLifecycle(), appCfg, this.startupAction, () -> this.canShowSplashAd(), this::onSplashFinished);
    }

    public final void openEditorWithUri(Uri uri) {
        Intent intent = new Intent(this, ViewEditorActivity.class);
        intent.setData(uri);
        // NEW_TASK is added because this activity finishes right after starting the editor.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    public final void prepareLayout() {
    }

    public final void applyBottomPlaceholderHeight() {
        // The placeholder keeps its layout height unless the splash banner is enabled and ads are
        // enabled overall.
        if (!bannerConfig.getValue().isEnabled() || !AdsManager.isEnabled()) return;

        int configured = bannerConfig.getValue().calculateHeight(this);
        // Zero or negative computed heights leave the placeholder as it is.
        if (configured > 0) {
            View placeholder = this.findViewById(R.id.bottom_placeholder);
            ViewGroup.LayoutParams params = placeholder.getLayoutParams();
            params.height = configured;
            placeholder.requestLayout();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 274 is the request code passed to requestStoragePermission. The ad loads whatever
            // the result, and the adRequested guard stops a second load if both callbacks fire.
            case 274:
                this.loadSplashAd();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        try {
            View decor = getWindow().getDecorView();
        } catch (Throwable ignored) {
        }
        super.onCreate(bundle);
        // If the intent was the result of the default-app request, the splash closes without
        // layout or ads.
        boolean asked = DefaultAppHelper.handleAskDefaultResult(this, this.getIntent());
        if (asked) {
            this.finish();
            return;
        }

        this.setContentView(R.layout.activity_splash);
        ScreenUtils.applyEdgeToEdge(this);
        this.prepareLayout();
        this.applyBottomPlaceholderHeight();
        ReceivePrefs.setLastLaunchTime(this, System.currentTimeMillis());

        Intent intent = this.getIntent();
        String dataPath = "";
        if (intent != null && intent.getData() != null) dataPath = intent.getData().getPath();

        // Only a file launch without storage permission shows the dialog. Tapping continue
        // requests permission with code 274, and the result callbacks then load the ad.
        if (intent != null && !TextUtils.isEmpty(dataPath) && !IntentChecker.hasStoragePermission(this)) {
            StoragePermissionDialog dialog = new StoragePermissionDialog(this, false, new StoragePermissionDialog.Listener() {
                @Override
                public void onContinue() {
                    IntentChecker.requestStoragePermission(274, SplashActivity.this);
                }
            });
            dialog.show();
        } else {
            this.loadSplashAd();
        }

        AdsInitializer initializer = AdsInitializer.instance;
        // Set while the splash is up. Every exit route, including onDestroy, sets it back to
        // false.
        initializer.setSplashShown(true);

        // The banner loads whether or not the permission dialog is showing.
        this.loadBannerAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending path resolution from opening screens after the activity is
        // gone.
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
            this.disposable = null;
        }

        bannerManager.onDestroy();
        AdsInitializer initializer = AdsInitializer.instance;
        initializer.setSplashShown(false);
    }

    /**
     * Back is swallowed, so the splash can only be left through its own flow.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Same request code as in onActivityResult.
            case 274:

                this.loadSplashAd();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!this.systemWindowsFitted) {
            View content = this.findViewById(R.id.contentView);
            if (content != null) {
                content.setFitsSystemWindows(true);
                this.systemWindowsFitted = true;
            }
        }
    }

    public void onPathResolve(Uri uri, @NonNull Consumer<String> onSuccess, @NonNull Consumer<? super Throwable> onError) {
        // The path is resolved on the io scheduler and handled on the main thread. An empty result
        // goes to onError through dispatchPath, as does any thrown error.
        this.disposable = Single.fromCallable(() -> this.getPathFromUri(uri)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(path -> dispatchPath(onError, onSuccess, path), onError);
    }

    public final void loadBannerAd() {
        // Skipped once the activity is finishing, when the banner is disabled in remote config, or
        // when it was already bound.
        if (this.isDestroyed() || this.isFinishing()) return;

        if (!this.bannerConfig.getValue().isEnabled()) return;

        if (bannerLoaded) return;
        bannerLoaded = true;

        BannerConfig bannerCfg = new BannerConfig();

        // Ad ids come from the remote banner config.
        bannerCfg.adId = new BannerAdId(CollectionsKt.toList(bannerConfig.getValue().getAdIds()), CollectionsKt.listOf(new String[0]), "<>", "<>");
        bannerCfg.bannerAdType = this.bannerConfig.getValue().getAdType();
        bannerCfg.setRefreshInterval(this.getResources().getColor(R.color.blue_50));
        bannerCfg.setLoadPolicy(AdStyles.instance.bannerStyle(this).setEnabled(true).build());
        bannerCfg.setConfigKey("unused_banner_splash_config");
        bannerCfg.setActivity(this);
        bannerManager.bindBannerAd(this.findViewById(R.id.ln_banner_bottom), bannerCfg);
    }

    public static SplashBannerConfig readBannerConfig() {
        // A fresh SplashBannerConfig is passed as the default value.
        return RemoteConfigHelper.getConfigValue("banner_splash_config", new SplashBannerConfig(), SplashBannerConfig.class);
    }

    private Unit onSplashFinished() {
        // Called when SplashAdHelper finishes. Returns null to satisfy the Unit-returning callback
        // type.
        this.handleLaunchIntent();
        return null;
    }

    public final void logOpenFromOtherApp() {
        AnalyticsLogger.logEvent("open_file_from_other_app");
    }

    public void openMainWithExtras() {
        // Forwards this launch's extras to MainActivity.
        openMainActivity(getIntent().getExtras());
    }
}
