/*
 * Shows a preview of the PDF to be signed with its placed signatures, then, after an interstitial
 * ad closes, opens the screen that processes the signing. The source path comes lazily from the
 * "filePath" argument. The output target is worked out once by getFile, cached in outputFile, and
 * replaced by onRenamed. setupViews waits for the sign container's first pre-draw, and
 * PreDrawAction then loads preview pages and signatures through SignDataCallback. The banner runs
 * on its own ad controller, which is tied to the current view lifecycle and destroyed in
 * onDestroyView.
 */
package app.convert;

import androidx.core.os.BundleKt;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import app.ads2.AdStyles;
import app.ads2.AdUnitIds;
import androidx.core.view.OneShotPreDrawListener;
import formats.FileFormat;
import devtools.ToolConfig;
import app.adconfig.BannerConfig;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import app.prefs.FileUtils;
import ne.AdsManager;
import app.config.RemoteConfigHelper;
import kotlin.text.StringsKt;
import app.ads4.AdCloseListener;
import app.ads4.BannerAdType;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import ads.manager.AdManager;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelvivik.pdfreader.documentedit.screens.tools.sign.SignContainerView;
import com.pelvivik.pdfreader.documenteditor.R;

import java.io.File;

public final class ConfirmSignPdfFragment extends BaseToolFragment {

    public ConfirmSignPdfFragment() { }

    /**
     * Reads the source path on first access only. A missing bundle or key gives new File(""), so
     * callers get an empty path and never null.
     */
    public final Lazy sourceFile = LazyKt.lazy(new Function0() {
        @Override
        public final File invoke() {
            Bundle arguments = ConfirmSignPdfFragment.this.getArguments();
            String string = arguments != null ? arguments.getString("filePath") : null;
            return new File(string == null ? "" : string);
        }
    });
    /**
     * Output target. It stays null until getFile first runs; onRenamed swaps it for a sibling with
     * a new name.
     */
    public File outputFile;

    public static final ConfirmSignFactory factory = new ConfirmSignFactory((DefaultConstructorMarker) null);

    /**
     * Goes through the shared factory so every instance carries its path in the argument bundle.
     */
    public static ConfirmSignPdfFragment newInstance(String filePath) {
        return factory.newInstance(filePath);
    }

    public static final class ConfirmSignFactory {
        public ConfirmSignFactory() {
        }

        public ConfirmSignFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ConfirmSignPdfFragment newInstance(String str) {
            Intrinsics.checkNotNullParameter(str, "filePath");
            ConfirmSignPdfFragment confirmSignPdfFragment = new ConfirmSignPdfFragment();
            // The path is kept in the fragment arguments rather than a field, so it survives the
            // framework recreating the fragment.
            confirmSignPdfFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("filePath", str)));
            return confirmSignPdfFragment;
        }
    }

    @Override
    public String getScreenName() {
        return "ConfirmSignPDFFragment";
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_confirm_sign_pdf, viewGroup, false);
    }

    @Override
    public void bindViews(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The toolbar is looked up from the current root view; if it is absent, no back handler is
        // installed.
        Toolbar toolbar = getToolbar();
        if (toolbar != null) {
            final ConfirmSignPdfFragment fragment = this;
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view2) {
                    ConfirmSignPdfFragment.handleBackPressed(fragment, view2);
                }
            });
        }
    }

    /**
     * Static handler for the toolbar's navigation icon; it routes to the host activity's back
     * handling.
     */
    public static final void handleBackPressed(ConfirmSignPdfFragment confirmSignPdfFragment, View view) {
        Intrinsics.checkNotNullParameter(confirmSignPdfFragment, "this$0");
        confirmSignPdfFragment.requireActivity().onBackPressed();
    }

    @Override
    public void setupViews() {
        SignContainerView signContainer = getSignContainer();
        if (signContainer != null) {
            PreDrawAction preDrawAction = new PreDrawAction(signContainer, this);
            // The action runs once, just before the container's next draw, so the container is
            // laid out before data is loaded into it.
            Intrinsics.checkNotNullExpressionValue(OneShotPreDrawListener.add(signContainer, preDrawAction), "View.doOnPreDraw(\n    cr…dd(this) { action(this) }");
        }
    }

    @Override
    public void loadBanner() {
        View bannerView;
        View view = getView();
        if (view != null) {
            bannerView = view.findViewById(R.id.ln_banner);
        } else {
            bannerView = null;
        }
        if (bannerView == null) {
            return;
        }
        BannerConfig bannerConfig = new BannerConfig();
        bannerConfig.setAdId(AdUnitIds.nativeAdUnits);
        // When the remote flag "use_collapsible_sign_pdf" is true, a collapsible bottom banner is
        // used; otherwise a plain banner.
        bannerConfig.setBannerAdType(RemoteConfigHelper.getBooleanConfig("use_collapsible_sign_pdf") ? BannerAdType.COLLAPSIBLE_BOTTOM : BannerAdType.BANNER);
        AdStyles adStyles = AdStyles.instance;
        FragmentActivity activity = getActivity();
        // Without a host activity the load policy can't be built, so no banner is bound.
        if (activity == null) {
            return;
        }
        bannerConfig.setLoadPolicy(adStyles.bannerStyle(activity).build());
        FragmentActivity activity2 = getActivity();
        if (activity2 != null) {
            bannerConfig.setActivity(activity2);
            bannerConfig.setConfigKey("banner_config_sign_pdf");
            // Binds through getAdController2, so the banner follows the current view's lifecycle.
            getAdController2().bindBannerAd(bannerView, bannerConfig);
        }
    }

    @Override
    public void onProceed() {
        AdManager adController;
        // getFile computes and caches the target; the null check guards the path where no file
        // results.
        final File file = getFile();
        if (file == null) {
            return;
        }
        adController = getAdController();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Navigation waits for the interstitial's close callback rather than following the
            // call directly.
            adController.showInterstitial(activity, true, new AdCloseListener() {
                @Override
                public void onAdClosed() {
                    boolean z;
                    Activity activity2 = ConfirmSignPdfFragment.this.getActivity();
                    // If the activity is gone or finishing by the time the ad closes, the next
                    // screen is not opened.
                    if (activity2 != null && !activity2.isFinishing()) {
                        z = true;
                    } else {
                        z = false;
                    }
                    if (!z) {
                        return;
                    }
                    ConfirmSignPdfFragment confirmSignPdfFragment = ConfirmSignPdfFragment.this;
                    // The file captured when proceeding is passed on, so a rename after this point
                    // does not change the target handed over.
                    confirmSignPdfFragment.openFragment(new SignResultFactory(confirmSignPdfFragment, file));
                }
            });
        }
    }

    @Override
    public File getFile() {
        File file;
        // The target is worked out only once; later calls return the cached value until onRenamed
        // replaces it.
        if (this.outputFile == null) {
            ToolConfig toolConfig = getToolConfig();
            String targetPath = toolConfig != null ? toolConfig.getTargetFilePath() : null;
            // A blank target path counts as absent. For example, "   " becomes null and the signs
            // folder is used instead.
            if (targetPath != null && StringsKt.isBlank(targetPath)) {
                targetPath = null;
            }
            if (targetPath != null) {
                file = new File(targetPath);
            } else {
                // No usable target path: build one in the signs folder
                File signsFolder = FileUtils.getSignsFolder(requireContext());
                Intrinsics.checkNotNullExpressionValue(signsFolder, "getSignsFolder(requireContext())");
                // The name is built from the source file and the label "Signed", inside the app's
                // signs folder.
                file = FileFormat.PDF.build(
                    signsFolder,
                    getFile2(),
                    "Signed"
                );
            }
            this.outputFile = file;
        }
        return this.outputFile;
    }

    @Override
    public void onRenamed(String str) {
        Intrinsics.checkNotNullParameter(str, "newName");
        // A rename that arrives before getFile has run is ignored.
        File file2 = this.outputFile;
        if (file2 == null) {
            return;
        }
        // Keeps the same folder and changes only the name.
        this.outputFile = FileUtils.resolveSibling(file2, str);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the PDF colour is restored after returning from another screen.
        applyStatusBarColor(R.color.color_pdf, false);
    }

    @Override
    public int getBannerBackground() {
        return R.drawable.admob_cta_pdf_background;
    }

    @Override
    public void onDestroyView() {
        // Called before super so the view lifecycle still exists. The next view gets a fresh
        // controller from getAdController2.
        getAdController2().onDestroy();
        super.onDestroyView();
    }

    @Override
    public void confirmOverwrite(File file, Function0<Unit> function0) {
        Intrinsics.checkNotNullParameter(function0, "onValid");
        ToolConfig toolConfig = getToolConfig();
        String targetPath;
        if (toolConfig != null) {
            targetPath = toolConfig.getTargetFilePath();
        } else {
            targetPath = null;
        }
        // With a non-blank target path, onValid runs at once and the base overwrite confirmation
        // is skipped; otherwise the base class decides.
        if (targetPath != null && !StringsKt.isBlank(targetPath)) {
            function0.invoke();
        } else {
            super.confirmOverwrite(file, function0);
        }
    }

    /**
     * Banner controller together with the view lifecycle it was created for.
     */
    private AdManager bannerController;
    private Lifecycle bannerLifecycle;

    public final AdManager getAdController2() {
        Lifecycle lifecycle = getViewLifecycleOwner().getLifecycle();
        // A new controller is made when none exists or the view lifecycle has changed, for example
        // after the view was recreated. This keeps the banner off a stale lifecycle. It must be
        // called while a view exists, because getViewLifecycleOwner throws otherwise.
        if (this.bannerController == null || this.bannerLifecycle != lifecycle) {
            this.bannerController = new AdManager(new CanShowAdsRef(AdsManager.INSTANCE), lifecycle);
            this.bannerLifecycle = lifecycle;
        }
        return this.bannerController;
    }

    public final File getFile2() {
        // The first call triggers the lazy read of the "filePath" argument.
        return (File) this.sourceFile.getValue();
    }

    public final View getLoadingView() {
        View view = getView();
        // Returns null once the view is destroyed; callers check for that.
        return view != null ? view.findViewById(R.id.loading_view) : null;
    }

    public final SignContainerView getSignContainer() {
        View view = getView();
        return view != null ? (SignContainerView) view.findViewById(R.id.signContainerView) : null;
    }

    public final MaterialToolbar getToolbar() {
        View view = getView();
        return view != null ? (MaterialToolbar) view.findViewById(R.id.toolbar_fragments) : null;
    }

    /**
     * These static bridges let the helper classes in this package reach the private view lookups
     * and source file.
     */
    public static final File access$getFile2(ConfirmSignPdfFragment confirmSignPdfFragment) {
        return confirmSignPdfFragment.getFile2();
    }

    public static final View access$getLoadingView(ConfirmSignPdfFragment confirmSignPdfFragment) {
        return confirmSignPdfFragment.getLoadingView();
    }

    public static final SignContainerView access$getSignContainer(ConfirmSignPdfFragment confirmSignPdfFragment) {
        return confirmSignPdfFragment.getSignContainer();
    }
}
