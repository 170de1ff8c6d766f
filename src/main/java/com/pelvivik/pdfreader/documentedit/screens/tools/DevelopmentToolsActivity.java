/*
 * Hosts one PDF tool screen chosen from a ToolConfig taken from the launching intent, and pushes
 * the matching fragment into fragment_container through ActivityLauncher. It also binds
 * DevelopmentToolsService in onCreate; actions requested before the binding completes wait in
 * pendingActions and run once the service arrives. Fullscreen ads are set up in onCreate, shown on
 * request with a callback that reports whether one appeared, and released in onDestroy. The
 * companion builds the launch intents, and the static start methods delegate to it.
 */
package com.pelvivik.pdfreader.documentedit.screens.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import app.ui2.BaseActivity;

import app.convert.ConfirmOptimizeFileFragment;
import app.convert.ConfirmProtectFileFragment;
import app.convert.ConfirmWatermarkFileFragment;
import app.convert.UnProtectFileFragment;
import app.adconfig.InterstitialConfig;
import app.ads2.AdUnitIds;
import app.fenlavex.FenlaVexFragment;
import app.config.RemoteConfigHelper;
import app.convertprocess.ProcessConvertFileFragment;
import app.convertprocess.ProcessFixFileFragment;
import app.convertprocess.ProcessSavePdfContentFileFragment;
import app.prefs.ActivityLauncher;
import app.protect.select.SelectDocumentFileWithProtectFragment;
import app.split.ConfirmSplitFragment;
import split.SelectSplitFileFragment;
import app.ui.merge.MergeFilesFragment;
import solrimex.PdfContentSplitFragment;
import documenttype.select.SelectDocumentTypeFragment;
import documenttype.select.SelectFileFragment;
import devtools.PdfTool;
import devtools.ToolConfig;
import ads.manager.AdManager;
import analytics.AnalyticsLogger;
import formats.FileFormat;
import app.document.model.FileCategory;
import app.ads4.AdType;
import com.pelvivik.pdfreader.documentedit.screens.tools.sign.SignPdfFragment;
import com.pelvivik.pdfreader.documenteditor.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import ji.developmenttools.DevelopmentToolsService;

public final class DevelopmentToolsActivity extends BaseActivity {

    public static final Companion companion = new Companion(null);
    /**
     * Built on the first getConfig call and cached after that; a missing intent or "config" extra
     * falls back to a CONVERT config.
     */
    public final Lazy config$delegate;
    /**
     * Actions waiting for the service; a HashSet, so queued actions run in no fixed order.
     */
    public final HashSet<Runnable> pendingActions;
    /**
     * Null until the bind callback delivers the service; runWithService and onDestroy check for
     * that.
     */
    public DevelopmentToolsService developmentToolsService;
    public ServiceConnection serviceConnection;
    public AdManager adManager;

    public final ToolConfig getConfig() {
        return (ToolConfig) this.config$delegate.getValue();
    }

    public static final class Companion {
        public Companion() {
        }

        public final void start(Context context, PdfTool tool) {
            context.startActivity(new Intent(context, DevelopmentToolsActivity.class)
                    .putExtra("config", new ToolConfig(tool, null, null, null, false, 0, 62, null)));
        }

        /**
         * Passes the file's absolute path as the target, so createToolFragment opens the screen
         * for that file instead of a picker for tools that branch on it.
         */
        public final void startWithFile(Context context, PdfTool tool, File targetFile) {
            Intent intent = new Intent(context, DevelopmentToolsActivity.class);
            String absolutePath = targetFile.getAbsolutePath();
            context.startActivity(intent.putExtra("config", new ToolConfig(tool, absolutePath, null, null, false, 0, 60, null)));
        }

        public final void startForResult(Activity activity, ToolConfig config, int requestCode) {
            startWithFlags(activity, config, requestCode, 0);
        }

        /**
         * A nonzero flags value both adds intent flags and marks the launch as multi-instance,
         * which onDestroy reads. For example, startForResult passes 0, so isMultiInstance is false
         * and onDestroy stops the service.
         */
        public final void startWithFlags(Activity activity, ToolConfig config, int requestCode, int flags) {
            Intent intent = new Intent(activity, DevelopmentToolsActivity.class)
                    .putExtra("config", config);
            intent.putExtra("isMultiInstance", flags != 0);
            if (flags != 0) {
                intent.addFlags(flags);
            }
            activity.startActivityForResult(intent, requestCode);
        }

        public /* synthetic */ Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * The ad manager gets the activity lifecycle and the shared ads-enabled check; the config is
     * only wrapped in a lazy here.
     */
    public DevelopmentToolsActivity() {
        AdsEnabledProvider enabledProvider = AdsEnabledProvider.instance;
        Lifecycle lifecycle = this.getLifecycle();
        this.config$delegate = LazyKt.lazy(() -> {
            Intent intent = DevelopmentToolsActivity.this.getIntent();
            ToolConfig parcelableExtra;
            if (intent != null) {
                parcelableExtra = (ToolConfig) intent.getParcelableExtra("config");
            } else {
                parcelableExtra = null;
            }
            return parcelableExtra == null ? new ToolConfig(PdfTool.CONVERT, null, null, null, false, 0, 62, null)
                    : parcelableExtra;
        });
        this.pendingActions = new HashSet<>();
        this.adManager = new AdManager(enabledProvider, lifecycle);
    }


    /**
     * Picks the first screen from the tool and the config paths. For CONVERT, OPTIMIZE, WATERMARK,
     * SPLIT, SIGN and the two protect tools, a blank target path gives a picker and a filled one
     * gives a screen for that file; MERGE, FIX and the two PDF-content tools get the path as it
     * is.
     */
    public final Fragment createToolFragment() {
        PdfTool tool = this.getConfig().getTools();
        switch (tool) {
            case MERGE: {
                return MergeFilesFragment.companion.newInstance(getConfig().getTargetFilePath());
            }
            case SPLIT: {
                return StringsKt.isBlank(getConfig().getTargetFilePath()) ? (new SelectSplitFileFragment()) : ConfirmSplitFragment.FACTORY.newInstance(getConfig().getTargetFilePath());
            }
            case FIX: {
                return ProcessFixFileFragment.FACTORY.newInstance(getConfig().getTargetFilePath());
            }
            case CONVERT: {
                // Goes straight to processing only when both a destination path and a format are
                // set. For example, with a target but a blank destination it opens
                // FenlaVexFragment for the target, and with both blank it opens
                // SelectDocumentTypeFragment.
                return (!StringsKt.isBlank(getConfig().getToFilePath()) && getConfig().getFormat() != null) ? ProcessConvertFileFragment.Companion.newInstance(
                        getConfig().getTargetFilePath(), getConfig().getToFilePath(), getConfig().getFormat() == null ? FileFormat.PDF : getConfig().getFormat()
                ) : (StringsKt.isBlank(getConfig().getTargetFilePath()) ? (new SelectDocumentTypeFragment()) : FenlaVexFragment.Factory.newInstance(getConfig().getTargetFilePath()));

            }
            case EXPORT_EDIT_PDF_CONTENT: {
                return PdfContentSplitFragment.Companion.newInstance(getConfig().getTargetFilePath());
            }
            case SAVE_EDIT_PDF_CONTENT: {
                return ProcessSavePdfContentFileFragment.FACTORY.newInstance(getConfig().getTargetFilePath(), getConfig().getToFilePath(), getConfig().getPage(), getConfig().getFormat());
            }
            case OPTIMIZE: {
                return (StringsKt.isBlank(getConfig().getTargetFilePath()) ? (new SelectDocumentTypeFragment()) : ConfirmOptimizeFileFragment.Companion.newInstance(getConfig().getTargetFilePath()));
            }
            case WATERMARK: {
                return (StringsKt.isBlank(getConfig().getTargetFilePath()) ? (new SelectDocumentTypeFragment()) : ConfirmWatermarkFileFragment.Companion.newInstance(getConfig().getTargetFilePath()));
            }
            case PROTECT_PDF: {
                // Without a target, the picker is limited to the PDF category.
                return !StringsKt.isBlank(getConfig().getTargetFilePath()) ? ConfirmProtectFileFragment.factory.newInstance(getConfig().getTargetFilePath()) : SelectDocumentFileWithProtectFragment.Companion.newInstance(FileCategory.PDF);
            }
            case UNPROTECT_PDF: {
                return (!StringsKt.isBlank(getConfig().getTargetFilePath()) ? UnProtectFileFragment.FACTORY.newInstance(getConfig().getTargetFilePath()) : SelectDocumentFileWithProtectFragment.Companion.newInstance(FileCategory.PDF));
            }
            case SIGN: {
                // Once a PDF is picked, replace the picker with the sign screen for that file.
                return !StringsKt.isBlank(getConfig().getTargetFilePath()) ? SignPdfFragment.Companion.newInstance(getConfig().getTargetFilePath()) : SelectFileFragment.Companion.newInstance$default(SelectFileFragment.Companion, FileCategory.PDF, false, new Function1<String, Unit>() {
                    @Override
                    public Unit invoke(String filePath) {
                        replaceContentFragment(new SignFragmentProvider(filePath));
                        return Unit.INSTANCE;
                    }
                }, 2, null);
            }
            // Any other tool opens the document type picker.
            default: {
                return new SelectDocumentTypeFragment();

            }

        }

    }

    @Override
    public void onBackPressed() {
        // Below the root, the back press is handled normally, and then the list is walked from the
        // end to call onResume on the topmost visible fragment so the screen it reveals can
        // refresh. At the root the activity finishes.
        if (!ActivityLauncher.INSTANCE.isRootLevel(this)) {
            super.onBackPressed();
            List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
            ListIterator listIterator = fragments.listIterator(fragments.size());
            Fragment fragment;
            while (listIterator.hasPrevious()) {
                fragment = (Fragment) listIterator.previous();
                if (fragment.isVisible()) {
                    fragment.onResume();
                    break;
                }
            }
        } else {
            finish();
        }
    }

    public final void loadInterstitialAd() {
        InterstitialConfig interstitialConfig = new InterstitialConfig();
        interstitialConfig.setAdId(AdUnitIds.mediumNativeUnits);

        // The remote flag "use_native_inter" chooses between a native-style interstitial and a
        // standard one before the fullscreen ad is loaded.
        boolean shouldUseNative = RemoteConfigHelper.getBooleanConfig("use_native_inter");
        interstitialConfig.setAdType(shouldUseNative ? AdType.NATIVE_INTER : AdType.INTERSTITIAL);
        this.adManager.initAd(this, interstitialConfig);
        this.adManager.loadFullscreen(this, AdUnitIds.splashAdUnit, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_development_tools);
        // Ads and the service binding start before the first fragment is added, so that fragment
        // can call runWithService right away; its actions wait in the queue until the binding
        // completes.
        this.loadInterstitialAd();
        this.bindDevelopmentToolsService();
        ActivityLauncher.INSTANCE.add(
                ActivityLauncher.TransactionOptions.Companion.create(this)
                        .withContainerId(R.id.fragment_container)
                        .withFragment(this.createToolFragment())
                        .setAddToBackStack(true)
        );
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        // The event name is "click_development_tools_" followed by the tool's action key.
        String eventName = String.format("click_development_tools_%s", Arrays.copyOf(new Object[]{this.getConfig().getTools().getActionKey()}, 1));
        AnalyticsLogger.logEvent$default(eventName, null, 2, null);
    }

    @Override
    public void onDestroy() {
        // Only single-instance launches stop the service; multi-instance ones leave it running and
        // only unbind.
        if (!this.getIntent().getBooleanExtra("isMultiInstance", false)) {
            DevelopmentToolsService service = this.developmentToolsService;
            if (service != null) {
                service.stop();
            }
        }
        // Unbinds only once the bind callback has delivered the service.
        if (this.developmentToolsService != null) {
            ServiceConnection connection = this.serviceConnection;
            if (connection != null) {
                this.unbindService(connection);
            }
        }
        this.adManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls onResume again on the top back-stack fragment so it refreshes when the activity
        // returns to the foreground.
        Fragment cf = ActivityLauncher.INSTANCE.getTopBackStackFragment2(this);
        if (cf != null) {
            cf.onResume();
        }
    }

    /**
     * Does nothing once the activity is finishing or destroyed; the provider is invoked only after
     * that check, so no fragment is built in that case.
     */
    public final void replaceContentFragment(Function0<? extends Fragment> provider) {
        if (!this.isFinishing() && !this.isDestroyed()) {
            ActivityLauncher.INSTANCE.add(
                    ActivityLauncher.TransactionOptions.Companion.create(this)
                            .withContainerId(R.id.fragment_container)
                            .withFragment(provider.invoke())
                            .setAddToBackStack(true)
            );
        }
    }

    /**
     * If the service is bound, the action runs at once. Otherwise a runnable is queued that reads
     * the field again when it runs; the bind callback sets the field before draining the queue, so
     * the action then receives the bound service.
     */
    public final void runWithService(Function1<? super DevelopmentToolsService, Unit> action) {
        DevelopmentToolsService service = this.developmentToolsService;
        Unit unit;
        if (service != null) {
            action.invoke(service);
            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }
        if (unit == null) {
            // Run later, once the service has been bound.
            this.pendingActions.add(() -> {
                DevelopmentToolsService boundService = this.developmentToolsService;
                if (boundService != null) {
                    action.invoke(boundService);
                }
            });
        }
    }

    /**
     * Returns false and starts a preload when no fullscreen ad is ready, and then onAdClosed is
     * never called, so the caller must carry on by itself. Returns true when an ad is shown; the
     * callback later gets whether it actually appeared.
     */
    public final boolean showInterstitialAd(Function1<? super Boolean, Unit> onAdClosed) {
        if (!this.adManager.isFullscreenReady()) {
            this.adManager.preloadFullscreen(this);
            return false;
        }
        // A new flag for each show, starting false until onAdShown sets it.
        Ref.BooleanRef shownFlag = new Ref.BooleanRef();
        this.adManager.showFullscreen(this, new AdVisibilityListener(onAdClosed, shownFlag));
        return true;
    }

    public static final void start(Context context, PdfTool tool) {
        DevelopmentToolsActivity.companion.start(context, tool);
    }

    public static final void startWithFile(Context context, PdfTool tool, File targetFile) {
        DevelopmentToolsActivity.companion.startWithFile(context, tool, targetFile);
    }

    public static final void startForResult(Activity activity, ToolConfig config, int requestCode) {
        DevelopmentToolsActivity.companion.startForResult(activity, config, requestCode);
    }

    /**
     * Keeps the returned ServiceConnection for unbinding in onDestroy.
     */
    public final void bindDevelopmentToolsService() {
        this.serviceConnection = DevelopmentToolsService.Companion.bind(this, new Function1<DevelopmentToolsService, Unit>() {
            @Override
            public Unit invoke(DevelopmentToolsService service) {
                // Set before draining the queue, because the queued runnables read this field; any
                // runWithService call made during the drain runs at once instead of adding to the
                // set.
                developmentToolsService = service;
                Iterator<Runnable> iterator = pendingActions.iterator();
                while (iterator.hasNext()) {
                    iterator.next().run();
                }
                // Cleared after the loop rather than during it, so the same actions do not run
                // again on a later bind.
                pendingActions.clear();
                return Unit.INSTANCE;
            }
        });
    }
}
