package app.convert;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.pelvivik.pdfreader.documenteditor.R;

import java.io.File;
import java.util.Collections;

import ads.manager.AdManager;
import app.adconfig.BannerConfig;
import app.ads2.AdStyles;
import app.ads2.AdUnitIds;
import app.ads4.BannerAdType;
import app.dialog3.ConfirmDialog;
import app.dialog3.RenameDialog;
import app.ids.AdConfig;
import app.ids.BannerAdId;
import devtools.ToolBaseFragment;
import devtools.ToolConfig;
import formats.FileFormat;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import ne.AdsManager;

/**
 * Base of the confirm screens: the Next button (R.id.btn_next) checks the output file for an
 * overwrite and then proceeds; the output can be renamed; a banner goes into R.id.ln_banner when
 * the layout has one.
 */
public abstract class BaseToolFragment extends ToolBaseFragment {

    public AdManager bannerAdManager;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button nextButton = getNextButton();
        if (nextButton != null) {
            nextButton.setOnClickListener(v -> onProceedClicked());
        }
        loadBanner();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (bannerAdManager != null) {
            bannerAdManager.onDestroy();
            bannerAdManager = null;
        }
    }

    /**
     * Runs from setupViews; screens that fill their views in setupViews do not need it.
     */
    public void initData() {
    }

    @Override
    public void setupViews() {
        initData();
    }

    @Override
    public void bindViews(View rootView) {
    }

    @Nullable
    public Button getNextButton() {
        View view = getView();
        return view != null ? (Button) view.findViewById(R.id.btn_next) : null;
    }

    /**
     * The Next action: an existing output file is confirmed for overwrite before onProceed runs.
     */
    public void onProceedClicked() {
        confirmOverwrite(getOutputFile(), () -> {
            onProceed();
            return Unit.INSTANCE;
        });
    }

    public void onProceed() {
        onNext();
    }

    public void onNext() {
    }

    /**
     * Runs onValid at once when file is null or does not exist yet, otherwise after the user agrees
     * to replace it.
     */
    public void confirmOverwrite(@Nullable File file, Function0<Unit> onValid) {
        if (file == null || !file.exists() || getContext() == null) {
            onValid.invoke();
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(requireContext());
        dialog.setTitle(R.string.confirm);
        dialog.setMessage(getString(R.string.text_file_name_is_exists) + "\n" + file.getName());
        dialog.setPositiveTextRes(R.string.yes);
        dialog.setListener(new ConfirmDialog.Listener() {
            @Override
            public void onContinue() {
                onValid.invoke();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    /**
     * Asks for a new name of file; a name already taken beside it is refused by the dialog, an
     * accepted one goes to onRenamed with its extension.
     */
    public void showRenameDialog(File file) {
        if (getContext() == null) return;
        new RenameDialog(requireContext(), file.getName()).setListener(new RenameDialog.Listener() {
            @Override
            public boolean isNameAvailable(String name) {
                return !new File(file.getParentFile(), name).exists();
            }

            @Override
            public void onRenamed(String name) {
                BaseToolFragment.this.onRenamed(name);
            }
        }).show();
    }

    public void onRenamed(String newName) {
    }

    /**
     * The file the screen writes; null until known.
     */
    @Nullable
    public File getFile() {
        return null;
    }

    @Nullable
    public File getOutputFile() {
        return getFile();
    }

    @Nullable
    public FileFormat getFileType() {
        return null;
    }

    @Nullable
    public FileFormat getFileFormat() {
        return getFileType();
    }

    /**
     * The ad units of the screen's banner placement; null for the default units.
     */
    @Nullable
    public AdConfig getBannerConfig() {
        return null;
    }

    @Nullable
    public AdConfig getNativeAdConfig() {
        return getBannerConfig();
    }

    /**
     * The colour resource behind the banner.
     */
    public int getBannerBackground() {
        return R.color.color_toolbar_bg;
    }

    public AdManager getAdController() {
        if (bannerAdManager == null) {
            bannerAdManager = new AdManager(AdsManager::canShowAds, getViewLifecycleOwner().getLifecycle());
        }
        return bannerAdManager;
    }

    public AdManager getUnlockAdManager() {
        return getSecondaryAdLoader();
    }

    public void loadBanner() {
        View view = getView();
        ViewGroup container = view != null ? (ViewGroup) view.findViewById(R.id.ln_banner) : null;
        if (container == null || getActivity() == null) {
            return;
        }
        container.setBackgroundColor(ContextCompat.getColor(requireContext(), getBannerBackground()));
        BannerConfig bannerConfig = new BannerConfig();
        // The screen's own banner units, when it names them, replace the default ones.
        AdConfig units = getBannerConfig();
        bannerConfig.setAdId(units == null ? AdUnitIds.nativeAdUnits
                : new BannerAdId(units.getIds(), Collections.emptyList(), "<>", "<>"));
        bannerConfig.setBannerAdType(BannerAdType.BANNER);
        bannerConfig.setLoadPolicy(AdStyles.instance.bannerStyle(requireContext()).build());
        bannerConfig.setActivity(requireActivity());
        getAdController().bindBannerAd(container, bannerConfig);
    }

    /**
     * A screen started for a result hands the caller's file back unchanged when there is nothing
     * to do with it.
     */
    public boolean hasResultAction() {
        return isResultReady();
    }

    public void runResultAction() {
        ToolConfig config = getToolConfig();
        if (config != null) {
            finishWithFilePath(config.getTargetFilePath());
        }
    }

    /**
     * The status bar takes the colour resource.
     */
    public void applyBackground(int colorRes, boolean fullScreen) {
        setStatusBarColor(ContextCompat.getColor(requireContext(), colorRes), fullScreen);
    }

    public void applyToolbarColor(int colorRes, boolean fullScreen) {
        setStatusBarColor(ContextCompat.getColor(requireContext(), colorRes), fullScreen);
    }
}
