/*
 * Serves as the base for tool screens hosted in DevelopmentToolsActivity. It opens child fragments
 * in the fragment container, returns a result to the host activity and closes it, and keeps one
 * progress dialog plus a set of Rx subscriptions tied to the view. It also reaches the host's tool
 * config, interstitial ad and service. Host-dependent accessors return null or do nothing when the
 * fragment sits in another activity. onDestroyView clears the subscriptions and dismisses the
 * loading dialog before the view goes, so work registered in disposables stops with the view.
 */
package devtools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.ui2.AdFragment;
import ads.manager.AdManager;

import com.pelvivik.pdfreader.documentedit.screens.tools.DevelopmentToolsActivity;
import com.pelvivik.pdfreader.documenteditor.R;

import app.dialog3.ConfirmDialog;
import app.dialog3.ProgressDialog;

import kotlin.io.FilesKt;

import app.document.model.FileCategory;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.reactivex.disposables.CompositeDisposable;

import ji.developmenttools.DevelopmentToolsService;

import app.prefs.ActivityLauncher;
import app.prefs.DeviceInfoHelper;
import app.prefs.ScreenUtils;
import app.ui.SearchHelper;

import com.google.android.material.appbar.MaterialToolbar;

public abstract class ToolBaseFragment extends AdFragment {

    /**
     * Holds the dialog last shown by showLoading, or null after it was hidden.
     */
    public ProgressDialog loadingDialog;

    /**
     * Cleared rather than disposed in onDestroyView, so the same container accepts new
     * subscriptions when the view is recreated.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public final void openFragment(@NotNull Function0<? extends Fragment> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // Returns early when detached, because requireActivity would throw. The factory runs only
        // after this check, so no fragment is built for a detached screen.
        if (!isAdded()) return;
        // The new fragment goes into fragment_container and onto the back stack, so back returns
        // to this screen.
        ActivityLauncher.INSTANCE.add(ActivityLauncher.TransactionOptions.Companion.create(requireActivity())
                .withContainerId(R.id.fragment_container)
                .withFragment(action.invoke())
                .setAddToBackStack(true));
    }

    /**
     * Reports RESULT_CANCELED to the caller of the host activity and closes it. When detached,
     * nothing happens.
     */
    public final void cancelAndFinish() {
        final Activity activity = getActivity();
        if (activity == null) return;
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }

    @Override
    public void onDestroyView() {
        // An exception while clearing or dismissing is swallowed so that super.onDestroyView still
        // runs.
        try {
            disposables.clear();
            showLoading(false);
        } catch (Exception ignored) {}
        super.onDestroyView();
    }

    /**
     * Every key of data becomes an intent extra with RESULT_OK. finishWithFilePath is the
     * single-value form using the extra key "filePath".
     */
    public final void finishWithResult(@NotNull Bundle data) {
        Intrinsics.checkNotNullParameter(data, "data");
        final Activity activity = getActivity();
        if (activity == null) return;
        activity.setResult(Activity.RESULT_OK, new Intent().putExtras(data));
        activity.finish();
    }

    public final void finishWithFilePath(@NotNull String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        final Activity activity = getActivity();
        if (activity == null) return;
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("filePath", filePath));
        activity.finish();
    }

    /**
     * Full screen is applied before the status bar takes the colour resource.
     * requireActivity throws when the fragment is detached.
     */
    public final void applyStatusBarColor(int colorRes, boolean fullScreen) {
        ScreenUtils.setFullScreen(requireActivity(), fullScreen);
        ScreenUtils.setStatusBarColor(requireActivity(), colorRes);
    }

    /**
     * Same order as applyStatusBarColor, but mode goes to StatusBars instead of a colour resource
     * to ScreenUtils.
     */
    public final void applyScreenMode(int mode, boolean fullScreen) {
        ScreenUtils.setFullScreen(requireActivity(), fullScreen);
        app.prefs.StatusBars.setStatusBarColor(requireActivity(), mode);
    }

    public final void showProtectedFileDialog(@Nullable FileCategory category, @NotNull String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        // Without a context neither getString nor the dialog can work, so it returns.
        if (getContext() == null) return;

        final ConfirmDialog dialog = new ConfirmDialog(requireContext());
        // Inserts the category's title, or the empty-text resource when category is null.
        dialog.setTitleText(getString(R.string.text_protect_file, getString(category != null ? category.getTitleRes() : R.string.text_empty)));
        // Shows the bare file name; for example, /docs/report.pdf gives "report".
        dialog.setMessage(getString(R.string.format_text_file_is_protected, FilesKt.getNameWithoutExtension(new File(filePath))));
        dialog.setIconRes(R.drawable.ic_dialog_lock);
        dialog.setPositiveTextRes(R.string.suggest_ok);
        // Only the OK button is offered, so the dialog informs and cannot be cancelled through a
        // button.
        dialog.setShowCancel(false);
        dialog.show();
    }

    /**
     * Joins the toolbar's Search item to the layout's search field (flSearch, edt_search), whose
     * text goes to onQuery. While search is open, the navigation button closes it and clears the
     * filter instead of leaving the screen. The helper returned is to be released with the view.
     */
    public final SearchHelper setupSearch(View root, MaterialToolbar toolbar, Function1<? super String, Unit> onQuery) {
        final View searchLayout = root.findViewById(R.id.flSearch);
        final EditText searchEdit = root.findViewById(R.id.edt_search);
        final SearchHelper searchHelper = new SearchHelper().setOnQuery(onQuery);
        searchHelper.attach(searchEdit);
        toolbar.setOnMenuItemClickListener(menu -> {
            if (menu.getItemId() == R.id.menuSearch) {
                setSearchVisible(toolbar, searchLayout, searchEdit, true);
            }
            // Every item click is reported as not handled, the search item included.
            return false;
        });
        toolbar.setNavigationOnClickListener(v -> {
            // The visibility of flSearch decides the mode. When the layout has no flSearch, this
            // branch is never taken and the button always goes back.
            if (searchLayout != null && searchLayout.getVisibility() == View.VISIBLE) {
                setSearchVisible(toolbar, searchLayout, searchEdit, false);
                onQuery.invoke("");
            } else {
                requireActivity().onBackPressed();
            }
        });
        return searchHelper;
    }

    private static void setSearchVisible(MaterialToolbar toolbar, View searchLayout, EditText searchEdit, boolean visible) {
        // The null checks let layouts without the search views use this without crashing.
        if (searchLayout != null) searchLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (searchEdit != null) searchEdit.setVisibility(visible ? View.VISIBLE : View.GONE);
        toolbar.setNavigationIcon(visible ? R.drawable.ic_baseline_close_24 : R.drawable.ic_back_screen);
        // Hides every menu item while searching and makes every item visible on close, including
        // items that were hidden before search opened.
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            toolbar.getMenu().getItem(i).setVisible(!visible);
        }
        if (visible) {
            DeviceInfoHelper.showKeyboard(searchEdit);
        } else {
            DeviceInfoHelper.hideKeyboard(searchEdit);
            // Emptying the field makes the next opening start with no text.
            if (searchEdit != null) searchEdit.setText("");
        }
    }

    public final void showLoading(boolean isShow) {
        if (isShow) {
            // A new dialog is built only when none is showing, so repeated show calls keep a
            // single dialog. requireContext throws when detached.
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                loadingDialog = new ProgressDialog(requireContext());
                loadingDialog.show();
            }
        } else {
            if (loadingDialog != null) loadingDialog.dismissIfShowing();
            // Dropping the reference makes the next show build a fresh dialog.
            loadingDialog = null;
        }
    }

    public final void showRewardedAd(@NotNull Function0<Unit> onAdClosed) {
        Intrinsics.checkNotNullParameter(onAdClosed, "onAdClosed");
        final Context context;
        // The host shows its interstitial ad and, through AdClosedCallback, runs onAdClosed only
        // if the show succeeded.
        if (!((getActivity() instanceof DevelopmentToolsActivity)
                && ((DevelopmentToolsActivity) getActivity()).showInterstitialAd(new AdClosedCallback(onAdClosed)))) {
            // When the host is another activity or reports failure, a toast appears instead and
            // onAdClosed is not run here. The application context keeps the toast independent of
            // the activity.
            context = getContext() != null ? getContext().getApplicationContext() : null;
            if (context == null) return;
            Toast.makeText(context, "No ad available, please turn on internet connection", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The interstitial loader of this screen; null until the view has been created.
     */
    @Nullable
    public final AdManager getAdManager() {
        return getPrimaryAdLoader();
    }

    /**
     * The colour is a colour value, not a resource; full screen is applied first.
     */
    public final void setStatusBarColor(int color, boolean fullScreen) {
        ScreenUtils.setFullScreen(requireActivity(), fullScreen);
        app.prefs.StatusBars.setStatusBarColor(requireActivity(), color);
    }

    @NotNull
    public final CompositeDisposable getDisposables() {
        return disposables;
    }

    @Nullable
    public final ToolConfig getToolConfig() {
        // getActivity returning null fails instanceof, so a detached fragment also gets null.
        return ((getActivity() instanceof DevelopmentToolsActivity)
                ? ((DevelopmentToolsActivity) getActivity()).getConfig()
                : null);
    }

    @Nullable
    public final PdfTool getTool() {
        final ToolConfig config = getToolConfig();
        return config != null ? config.getTools() : null;
    }

    public final boolean isResultReady() {
        final ToolConfig config = getToolConfig();
        // False when there is no config, for example outside DevelopmentToolsActivity.
        return config != null ? config.isResult() : false;
    }

    public final void runOnService(@NotNull Function1<? super DevelopmentToolsService, Unit> action) {
        Intrinsics.checkNotNullParameter(action, "action");
        // With any other host the action is dropped silently. When it runs is decided by
        // runWithService.
        if (getActivity() instanceof DevelopmentToolsActivity)
            ((DevelopmentToolsActivity) getActivity()).runWithService(action);
    }
}
