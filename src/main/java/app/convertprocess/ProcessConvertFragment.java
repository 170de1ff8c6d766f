/*
 * Base screen for a file conversion that runs as a job on a service and shows its progress.
 * setupViews starts the job under the key from getStatusName, and ProcessCallback sends the job's
 * progress and status changes back to animateProgress, setIndeterminateMode and updateStatus.
 * Those methods look up their views through getters that return null once the view is gone, so
 * late callbacks do nothing. The same key is used to read the job status when the cancel button is
 * pressed and to release the job in onDestroyView. Subclasses supply the processor, file type,
 * icons and what happens when the job finishes.
 */
package app.convertprocess;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelvivik.pdfreader.documentedit.view.widget.ConvertIconView;
import com.pelvivik.pdfreader.documenteditor.R;

import java.io.IOException;

import app.adconfig.BannerConfig;
import ads.manager.AdManager;
import ne.AdsManager;
import app.ads2.AdStyles;
import app.ads2.AdUnitIds;
import app.ads4.AdClickListener;
import app.ads4.BannerAdType;
import app.config.RemoteConfigHelper;
import devtools.FragmentLifecycleKt;
import devtools.PdfTool;
import devtools.ToolBaseFragment;
import app.dialog3.ConfirmDialog;
import formats.FileFormat;
import kotlin.NoWhenBranchMatchedException;
import app.pdf.watermark.TaskData;
import app.pdf.watermark.ProcessStep;
import progress.ProgressListener;
import app.ui.ProgressAnimation;
import utils.NavigationHelper;
import kotlin.Unit;

@SuppressWarnings("ALL")
public abstract class ProcessConvertFragment extends ToolBaseFragment {


    /**
     * Created in loadInterstitials and destroyed in onDestroyView; it stays null until
     * loadInterstitials runs.
     */
    public AdManager adController;

    /**
     * Starts the job. The cancel button calls this again to retry after an ERROR status.
     */
    @Override
    public void setupViews() {
        runOnService((service) -> {
            service.start(getStatusName(), getProcessor(),
                    new ProcessConvertFragment.ProcessCallback(this));
            return Unit.INSTANCE;
        });
    }

    /**
     * Pressing back never leaves directly: it opens the same cancel confirmation as the cancel
     * button, and leaving happens only through cancelProcess.
     */
    @Override
    public void bindViews(View rootView) {
        FragmentLifecycleKt.addBackPressCallback(this, () -> {
            showCancelDialog();
            return Unit.INSTANCE;
        });
        View iconsLayout = getIconsLayout();
        if (iconsLayout != null) {
            iconsLayout.setVisibility(isResultReady() ? View.GONE : View.VISIBLE);
        }
        Button button = getCancelButton();
        if (button != null) {
            // The button is both cancel and retry. updateStatus relabels it to retry on ERROR, and
            // this listener checks the service's current status to pick which action to take.
            button.setOnClickListener(v -> {
                ProcessConvertFragment.this.runOnService((service) -> {
                    if (service.getStatus(ProcessConvertFragment.this.getStatusName()) == ProcessStep.ERROR) {
                        ProcessConvertFragment.this.setupViews();
                    } else {
                        ProcessConvertFragment.this.showCancelDialog();
                    }
                    return Unit.INSTANCE;
                });
            });
        }
        ConvertIconView convertIconView = getFromIcon();
        if (convertIconView != null) {
            convertIconView.setIcon(getFromIconRes(), true);
        }
        ConvertIconView convertIconView2 = getToIcon();
        if (convertIconView2 != null) {
            convertIconView2.setIcon(getToIconRes(), false);
        }
        MaterialToolbar toolbar = getToolbarView();
        if (toolbar != null) {
            applyToolbarColor(toolbar, getTitleView());
        }
    }

    /**
     * Builds the ad controller and binds a banner into llBannerMain. Without a container, context
     * or activity, no banner is bound, though the controller is still created.
     */
    @Override
    public void loadInterstitials() {
        super.loadInterstitials();
        Object companion = AdManager.companion;
        adController = new AdManager(AdEnabledProvider.instance, getLifecycle());
        View rootView = getView();
        ViewGroup viewGroup = rootView != null ? (ViewGroup) rootView.findViewById(R.id.llBannerMain) : null;
        if (viewGroup == null) {
            return;
        }
        BannerConfig bannerConfig = new BannerConfig();
        bannerConfig.setAdId(AdUnitIds.nativeAdUnits);
        // The remote flag picks a collapsible bottom banner when true and a plain banner
        // otherwise.
        boolean result = RemoteConfigHelper.getBooleanConfig("use_collapsible_convert_process");
        bannerConfig.setBannerAdType(result ? BannerAdType.COLLAPSIBLE_BOTTOM : BannerAdType.BANNER);
        Context context = this.getContext();
        if (context != null) {
            AdStyles adStyles = AdStyles.instance;
            bannerConfig.setLoadPolicy(adStyles.bannerStyle(context).build());
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                bannerConfig.setActivity(activity);
                bannerConfig.setConfigKey("banner_config_convert_process");
                if (adController != null) {
                    int adIndex = adController.bindBannerAd(viewGroup, bannerConfig);
                    if (adController != null) {
                        adController.setAdClickListener(adIndex, new BannerAdListener(viewGroup));
                    }

                }
            }
        }
    }

    /**
     * Releases the job under the same status key used to start it, so the service stops reporting
     * to this fragment's callback.
     */
    @Override
    public void onDestroyView() {
        runOnService((service) -> {
            service.release(getStatusName());
            return Unit.INSTANCE;
        });
        super.onDestroyView();
        if (adController != null) {
            adController.onDestroy();
        }
    }

    public abstract void onProcessFinished();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_process_convert_file, container, false);
    }

    /**
     * The color comes from the file type's color resource and is applied to the toolbar, the
     * screen mode and the root view, so the screen takes the color of the format being converted.
     */
    public void applyToolbarColor(MaterialToolbar toolbar, TextView tvTitle) {
        int color = androidx.core.content.ContextCompat.getColor(requireContext(), getFileType().getColorRes());
        toolbar.setBackgroundColor(color);
        applyScreenMode(color, false);
        View view = getView();
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    /**
     * Key for all service calls made here. A null tool gives an empty string rather than null.
     */
    public String getStatusName() {
        String name;
        PdfTool tool = getTool();
        name = tool != null ? tool.name() : null;
        name = name != null ? name : "";
        return name;

    }

    /**
     * Default cancel goes back one step on the activity's back stack. Subclasses may override
     * this, for example to close the whole activity.
     */
    public void cancelProcess() {
        NavigationHelper.INSTANCE.popBackStack(requireActivity());
    }

    public final void showCancelDialog() {
        ConfirmDialog dialog = new ConfirmDialog(requireContext());
        dialog.setTitle(R.string.confirm);
        dialog.setMessageRes(R.string.text_cancel_convert);
        dialog.setPositiveTextRes(R.string.yes);
        dialog.setListener(new ConfirmDialog.Listener() {
            @Override
            public void onContinue() {
                // The dialog can outlive the view, so cancelling is skipped once the fragment is
                // detached or its view is gone.
                if (!ProcessConvertFragment.this.isDetached() && ProcessConvertFragment.this.getView() != null) {
                    ProcessConvertFragment.this.cancelProcess();
                }
            }

            @Override
            public void onCancel() {}
        });
        dialog.show();
    }

    /**
     * Maps a job status to the status text, the visibility of the progress views and the look of
     * the cancel button. ProcessCallback calls it after changing the progress mode, so the
     * isIndeterminate check below sees the mode just set.
     */
    public final void updateStatus(ProcessStep status, Exception exception) {
        String message;

        switch (status) {
            case IDLE:
            case CREATE:
                message = getString(R.string.text_preprocessing);
                break;
            case ERROR:
                message = getErrorMessage(exception);
                break;
            case WAIT:
                message = getString(R.string.text_processing);
                break;
            case UPLOAD:
                message = getString(R.string.text_uploading);
                break;
            case DOWNLOAD:
                message = getString(R.string.text_downloading);
                break;
            case FINISH:
                message = getString(R.string.text_finish);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        TextView statusView = getStatusView();

        if (statusView != null) {
            statusView.setText(message);
        }
        View indeterminateView = getIndeterminateView();
        if (indeterminateView != null) {
            // The values 0 and 8 are View.VISIBLE and View.GONE. The spinner shows for every
            // status except ERROR and FINISH.
            boolean vis = (status != ProcessStep.ERROR && status != ProcessStep.FINISH) ? true : false;
            boolean showIndeterminate = (vis) ? true : false;
            indeterminateView.setVisibility(showIndeterminate ? 0 : 8);

        }

        View progressView = this.getProgressView();
        if (progressView != null) {
            boolean hideProgress;
            // The percentage text is hidden (4 is View.INVISIBLE) on ERROR, or when a bar exists
            // and is indeterminate. For example, UPLOAD makes the bar determinate first, so the
            // text stays visible (0).
            check:
            {
                if (status != ProcessStep.ERROR) {
                    ProgressBar progressBar = getProgressBar();
                    if (progressBar == null || !progressBar.isIndeterminate()) {
                        hideProgress = false;
                        break check;
                    }
                }

                hideProgress = true;
            }

            progressView.setVisibility(hideProgress ? 4 : 0);
        }
        Button cancelButton = getCancelButton();
        if (cancelButton != null) {
            int bgColor;
            int textColor;
            int textRes;
            // On ERROR the button turns into an error-colored retry button; otherwise it shows as
            // a neutral cancel button.
            if (status == ProcessStep.ERROR) {
                bgColor = R.color.color_error;
                textColor = R.color.color_toolbar_inv;
                textRes = R.string.text_retry;
            } else {
                bgColor = R.color.color_line;
                textColor = R.color.color_four_text;
                textRes = R.string.cancel;
            }
            cancelButton.setBackgroundTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(this.requireContext(), bgColor)));
            cancelButton.setTextColor(androidx.core.content.ContextCompat.getColor(this.requireContext(), textColor));
            cancelButton.setText(textRes);
        }

    }

    /**
     * An IOException gets a general error text. Any other exception gets a text formatted with the
     * tool's label, or with the text_empty string when there is no tool.
     */
    public String getErrorMessage(Exception exception) {
        Log.e("Error:", String.valueOf(exception));
        String message;
        if (exception instanceof IOException) {
            message = getString(R.string.format_text_error_tools);
        } else {
            PdfTool tool = getTool();
            message = getString(R.string.format_text_error_tools_api,
                    ((Object[]) (new CharSequence[]{getString((tool != null) ? (tool.getLabelRes()) : R.string.text_empty)})));

        }
        return message;
    }

    public abstract FileFormat getFileType();

    public abstract int getFromIconRes();

    public abstract int getToIconRes();

    public abstract TaskData getProcessor();


    public final Button getCancelButton() {
        View view = getView();
        return view != null ? (Button) view.findViewById(R.id.btnCancel) : null;
    }

    /**
     * This and the other view getters below return null when the view has not been created or has
     * been destroyed, so every caller checks for null.
     */
    public View getIconsLayout() {
        View view = getView();
        return view != null ? view.findViewById(R.id.lnPreviewIcons) : null;
    }

    public final ConvertIconView getFromIcon() {
        View view = getView();
        return view != null ? (ConvertIconView) view.findViewById(R.id.fromFileIcon) : null;
    }

 
    public final View getIndeterminateView() {
        View view = getView();
        return view != null ? view.findViewById(R.id.progressIndeterminate) : null;
    }

    public final ConvertIconView getToIcon() {
        View view = getView();
        return view != null ? (ConvertIconView) view.findViewById(R.id.toFileIcon) : null;
    }

    public final ProgressBar getProgressBar() {
        View view = getView();
        return view != null ? (ProgressBar) view.findViewById(R.id.progressBar) : null;
    }

    public final MaterialToolbar getToolbarView() {
        View view = getView();
        return view != null ? (MaterialToolbar) view.findViewById(R.id.toolbar) : null;
    }

    public final TextView getProgressView() {
        View view = getView();
        return view != null ? (TextView) view.findViewById(R.id.tvProgress) : null;
    }

    public final TextView getStatusView() {
        View view = getView();
        return view != null ? (TextView) view.findViewById(R.id.tvStatus) : null;
    }

    public final TextView getTitleView() {
        View view = getView();
        return view != null ? (TextView) view.findViewById(R.id.title_bar) : null;
    }

    /**
     * Singleton callback passed to AdManager. Each call reads AdsManager.isEnabled() again rather
     * than caching the value.
     */
    public static final class AdEnabledProvider extends kotlin.jvm.internal.Lambda<Boolean> implements kotlin.jvm.functions.Function0<Boolean> {
        public static final AdEnabledProvider instance;

        @Override
        public final Boolean invoke() {
            return AdsManager.isEnabled();
        }

        static {
            instance = new AdEnabledProvider();
        }

        public AdEnabledProvider() {
            super(0);
        }
    }


    /**
     * With sement false, a positive target below the current progress is ignored, so late updates
     * cannot move the bar backward. For example, a bar at 60 stays at 60 for to=40. A target of 0,
     * or sement true, always animates. Any running animation is cancelled first, and the new one
     * starts from the current progress, updating the bar and the percentage text.
     */
    public final void animateProgress(int to, boolean sement, long duration) {
        ProgressBar progressBar = getProgressBar();
        if (progressBar == null) {
            return;
        }
        if (!sement && to > 0 && progressBar.getProgress() > to) {
            return;
        }

        Animation progressAnimation = progressBar.getAnimation();
        if (progressAnimation != null) {
            progressAnimation.cancel();

        }
        ProgressAnimation progressAnimation2 = new ProgressAnimation(
                progressBar,
                this.getProgressView(),
                progressBar.getProgress(),
                to
        );
        progressAnimation2.setDuration(duration);
        progressBar.startAnimation(progressAnimation2);


    }

    /**
     * The percentage text is hidden while the bar is indeterminate, since there is no number to
     * show.
     */
    public final void setIndeterminateMode(boolean indeterminate) {
        ProgressBar progressBar = this.getProgressBar();
        boolean hidden;
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        }
        View progressView = this.getProgressView();
        if (progressView != null) {
            hidden = indeterminate;
            boolean invisible = hidden;
            int visibility = (invisible) ? 4 : 0;
            progressView.setVisibility(visibility);
        }

    }


    public final void setProgress(int progress) {
        ProgressBar progressBar = this.getProgressBar();
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }

    }

    /**
     * Hides the banner container once its ad is clicked.
     */
    public static final class BannerAdListener implements AdClickListener {
        public final ViewGroup adContainerView;

        @Override
        public void onAdClicked() {
            this.adContainerView.setVisibility(View.GONE);
        }

        public BannerAdListener(ViewGroup adContainerView) {
            this.adContainerView = adContainerView;
        }
    }


    /**
     * Forwards service events to the fragment. Both methods do nothing when the fragment is
     * detached or has no view, because the service can report after the view is destroyed.
     */
    public static final class ProcessCallback implements ProgressListener {
        public final ProcessConvertFragment fragment;

        @Override
        public void onProgress(float progress) {
            if (!this.fragment.isDetached() && this.fragment.getView() != null) {
                this.fragment.animateProgress(kotlin.math.MathKt.roundToInt(progress), false, 300L);
                this.fragment.setIndeterminateMode(progress <= 1.0F);
            }

        }

        @Override
        public void onStatusChanged(ProcessStep status, Exception exception) {
            if (!this.fragment.isDetached() && this.fragment.getView() != null) {
                switch (status) {
                    case IDLE:
                    case CREATE:
                    case WAIT:
                        // Before any real progress, the bar goes back to 0 and spins.
                        this.fragment.animateProgress(0, true, 300L);
                        this.fragment.setIndeterminateMode(true);
                        break;
                    case FINISH:
                        // Fills the bar to 100 in determinate mode before the subclass handles the
                        // result.
                        onProgress(100f);
                        this.fragment.onProcessFinished();
                        break;
                    case ERROR:
                        this.fragment.animateProgress(0, true, 300L);
                        this.fragment.setIndeterminateMode(false);
                        break;
                    case UPLOAD:
                    case DOWNLOAD:
                        // Upload and download report no progress here, so the bar resets to 0 and
                        // animates to 100 over 60 seconds as a time-based estimate. A later
                        // onProgress call with a lower value cannot pull it back because of the
                        // backward guard in animateProgress.
                        this.fragment.setIndeterminateMode(false);
                        this.fragment.setProgress(0);
                        this.fragment.animateProgress(100, true, 60000L);
                        break;
                    default:
                        break;
                }

                this.fragment.updateStatus(status, exception);

            }

        }

        public ProcessCallback(ProcessConvertFragment fragment) {
            this.fragment = fragment;
        }
    }


}
