/*
 * Application subclass that starts the app's process-wide services. onCreate applies ConfigOptions
 * before the base class starts, stores the application context in a static field, and sets up
 * storage, UI, billing, the saved language, crash reporting and tracking. It then stops if the
 * process name contains "error_activity". Otherwise it goes on to initialise ads, remote config,
 * the RxJava error handler and inline ads. Process lifecycle observers keep the inForeground flag
 * and pass each background event to AppEventHandler. The static helpers at the end are passed in
 * as callbacks during startup.
 */
package com.artifex.sonui;

import tools.AutoScrollView;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ads2.AdUnitIds;
import app.ads2.InlineAdManager;
import app.ads3.AdsInitializer;
import app.adconfig.ResumeAdConfig;
import appevents.AppEventHandler;
import base.BaseApplication;
import app.callbacks.SettingsHolder;
import app.config.RemoteConfigHelper;
import crash.CrashReporter;
import app.prefs.FileRepository2;
import io.reactivex.plugins.RxJavaPlugins;
import sdkconfig.SdkSettings;
import tracking.AppTracker;
import ui.UiInitializer;

import com.artifex.solib.ConfigOptions;
import com.pelvivik.pdfreader.documentedit.repository.db.StorageRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ne.AdsManager;
import app.document.model.LanguageOption;
import premium.BillingConfig;
import premium.PremiumChecker;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;

public class MainApp extends BaseApplication
{
    /**
     * Assigned in onCreate and null before that. All four accessors below return this same field.
     */
    public static Context appContext;
    /**
     * True between the process's onResume and onPause events.
     */
    public static boolean inForeground;

    static public Context getAppContext()
    {
        return appContext;
    }

    static public Context getContext()
    {
        return appContext;
    }

    static public Context g()
    {
        return appContext;
    }

    static public Context h()
    {
        return appContext;
    }

    /**
     * Only the native crash handler is enabled, and the ANR and Java handlers are disabled. Native
     * crashes are not rethrown and go to onNativeCrash. Any Throwable from setup is swallowed so
     * app start continues.
     */
    public static void initCrashReporting(Context context)
    {
        try {
            xcrash.XCrash.init(context,
                    new xcrash.XCrash.InitParameters()
                            .setAppVersion("1.0.45")
                            .disableAnrCrashHandler()
                            .disableJavaCrashHandler()
                            .setAnrRethrow(false)
                            .enableNativeCrashHandler()
                            .setNativeRethrow(false)
                            .setNativeDumpAllThreads(false)
                            .setNativeCallback((emergency, nativeId) -> onNativeCrash(emergency, nativeId))
            );

        } catch (Throwable t) { }
    }

    public static void onNativeCrash(String emergency, String nativeId) throws Exception {
        // Only the native id goes into the recorded exception; the emergency text is not included.
        CrashReporter.getInstance().recordException(new Exception("Native crash - " + nativeId));
    }

    public final void configureOptions()
    {
        // Fixed flag values are written to the shared ConfigOptions instance that
        // ChooseDocListItemView also reads.
        ConfigOptions co =  ConfigOptions.a();

        co.a(false);
        co.n(true);

        co.b(true);
        co.c(true);
        co.o(false);
        co.d(true);
        co.e(true);
        co.f(true);
        co.g(true);
        co.h(true);
        co.i(true);
        co.j(true);
        co.k(true);
        co.l(false);
        co.m(true);
        co.r(true);
        co.p(true);
        co.q(true);
        co.t(false);
        co.x(true);
        co.w(true);
    }

    /**
     * Finds the entry whose pid matches this process. If no entry matches or any Throwable is
     * thrown, it returns "".
     */
    public final String currentProcessName(Context context) {
        try {
            int pid = android.os.Process.myPid();

            ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return process.processName;
                }
            }
        } catch (Throwable t) { }

        return "";
    }

    @Override
    public void onCreate()
    {
        // Runs before super.onCreate, so the options are already set when the base class starts
        // up.
        configureOptions();

        super.onCreate();

        // AutoScrollView reads its key config through getToolsKeyConfig, which takes the remote
        // config value "tools_key_config" and falls back to "".
        AutoScrollView.init(this,MainApp::getToolsKeyConfig);
        // Code that runs earlier in onCreate and calls getAppContext gets null.
        appContext= this;

        // Initialize StorageRepository
        StorageRepository.INSTANCE.init(this);

        FileRepository2.getInstance().init(this);
        UiInitializer.INSTANCE.init(this);

        AdsManager adsManager = AdsManager.INSTANCE;
        // The billing setup reuses the subscription, product and consumable ids listed by
        // AdsManager.
        PremiumChecker.init(this, new BillingConfig(
                adsManager.getSubscriptionIds(),
                adsManager.getProductIds(),
                adsManager.getConsumableIds(),
                 "YOUR_BILLING_PUBLIC_KEY",
                false
        ));

        registerLifecycleObserver();


        // The saved language code falls back to "en" when none is stored.
        SettingsHolder.applyLanguage(this, LanguageOption.fromCode(getSharedPreferences(SettingsHolder.PREFS_NAME, MODE_PRIVATE).getString(SettingsHolder.KEY_LANGUAGE, Locale.ENGLISH.getLanguage())));

        initCrashReporting(this);

        SdkSettings.Companion.builder()
                .setEnabled(false)
                .apply();

        AppTracker.init(this);

        // If error activity is active then don't show ads also don't init ads.
        boolean isErrorApp = currentProcessName(this).contains("error_activity");
        if(isErrorApp){
            return;
        }

        AdsInitializer adsInitializer = AdsInitializer.instance;
        adsInitializer.init(this);

        ResumeAdConfig config = new ResumeAdConfig();
        config.setReelUnits(AdUnitIds.reelUnits);
        config.setIntroUnits(AdUnitIds.introUnits);
        config.setResultUnits(AdUnitIds.resultUnits);
        config.setFormats(CollectionsKt.listOf(
                ResumeAdConfig.ResumeAdFormat.AppOpen,
                ResumeAdConfig.ResumeAdFormat.Interstitial,
                ResumeAdConfig.ResumeAdFormat.NativeInterstitial
        ));
        // isLicenseMissing is passed as the check for the resume ad setup. It returns true while
        // the user is not premium.
        adsInitializer.setUpResumeAds(this, config, MainApp::isLicenseMissing);
        adsInitializer.loadAds(this, false, new ArrayList<>(), MainApp::createEmptyResult);

        RemoteConfigHelper.INSTANCE.applyRemoteConfigs();


        // Fetch remote configs
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onCreate(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onCreate(owner);
            }

            @Override
            public void onResume(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onResume(owner);
            }

            @Override
            public void onPause(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onPause(owner);
            }

            @Override
            public void onStop(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStop(owner);
            }

            @Override
            public void onDestroy(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onDestroy(owner);
            }

            @Override
            public void onStart(@NonNull LifecycleOwner owner) {
                RemoteConfigHelper.INSTANCE.fetchConfigs(null);
            }
        });

        // Errors that reach RxJava's global handler are logged at debug level instead of going to
        // the default handler.
        RxJavaPlugins.setErrorHandler(e -> logRxError(e));

        // AdsManager.canShowAds is passed as a lambda, so inline ads ask it again each time.
        InlineAdManager.init(this, false, () -> AdsManager.canShowAds());
    }

    public static String getToolsKeyConfig() {
        return RemoteConfigHelper.getConfigValue("tools_key_config","",String.class);
    }

    public static Boolean isLicenseMissing() {
        return !PremiumChecker.isPremium();
    }

    public static Unit createEmptyResult() {
        // Supplies a null Unit as the completion result for loadAds.
        return null;
    }

    public static void logRxError(Throwable e) throws Exception {
        // String.valueOf turns a null message into "null" rather than throwing.
        Log.d("Error RX: ", String.valueOf(e.getMessage()));
    }

    /**
     * Sets inForeground on the onResume and onPause events and passes the onStop event to the app event handler.
     */
    public final void registerLifecycleObserver() {
        // The process lifecycle drives this observer. onResume and onPause flip inForeground, and
        // each onStop hands the application to AppEventHandler.
        DefaultLifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onResume(owner);
                inForeground = true;
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onPause(owner);
                inForeground = false;
            }

            @Override
            public void onCreate(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onCreate(owner);
            }

            @Override
            public void onStart(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);
            }

            @Override
            public void onStop(@NonNull LifecycleOwner owner) {
                AppEventHandler.handle(MainApp.this);
            }

            @Override
            public void onDestroy(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onDestroy(owner);
            }
        };
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
    }
}
