/*
 * Shows a PDF's pages as thumbnails so the user can pick pages to split out, then opens the
 * split-result screen after an ad closes. Factory.newInstance stores the file path under "data",
 * and inputFile reads it back lazily. setupViews starts the split tool through the service with a
 * PagesReceiver, which delivers the page bitmaps to setPages. A ProgressStatusListener shows and
 * hides the loading view. The adapter's selection callback enables the next button only while at
 * least one page is selected, and the toolbar menu toggles select-all.
 */
package app.split;

import androidx.core.os.BundleKt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapters.SplitPageAdapter;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.pelvivik.pdfreader.documenteditor.R;

import java.io.File;
import java.util.List;
import java.util.Set;

import ji.developmenttools.DevelopmentToolsService;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.pdf.watermark.GenerateThumbnailData;

import app.ads4.AdCloseListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;

import ads.manager.AdManager;

import app.prefs.DisposableUtils;

import androidx.core.content.ContextCompat;

import kotlin.io.FilesKt;

import devtools.ToolBaseFragment;

public final class ConfirmSplitFragment extends ToolBaseFragment {
    /**
     * factory and FACTORY refer to the same Factory object.
     */
    public static final Factory factory = new Factory(null);
    public static final Factory FACTORY = factory;
    /**
     * Null until setPages first runs. After that it is reused, so selection state and its callback
     * survive later bitmap updates.
     */
    public SplitPageAdapter adapter;

    /**
     * Computed once on first access, so later changes to the arguments are ignored. Without
     * arguments or a "data" entry it becomes a File with an empty path.
     */
    public final Lazy inputFile = LazyKt.lazy(new Function0<File>() {
        @Override
        public final File invoke() {
            String str;
            Bundle args = ConfirmSplitFragment.this.getArguments();
            if (args == null || (str = args.getString("data")) == null) {
                str = "";
            }
            return new File(str);
        }
    });

    public RecyclerView recyclerView;
    public MaterialToolbar toolbar;

    @Override
    public String getScreenName() {
        return "ConfirmSplitFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_ordering_split_file, container, false);
    }

    @Override
    public void setupViews() {
        // Without a view there is nowhere to show pages or progress, so no tool is started.
        if (getView() == null || isDetached()) {
            return;
        }
        runOnService(new Function1<DevelopmentToolsService, Unit>() {
            @Override
            public final Unit invoke(DevelopmentToolsService service) {
                Intrinsics.checkNotNullParameter(service, "service");
                // The input path is fixed by the arguments and resolved to an absolute path for
                // the tool.
                String absolutePath = getFileFor(ConfirmSplitFragment.this).getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
                PagesReceiver pagesReceiver = new PagesReceiver(ConfirmSplitFragment.this);
                GenerateThumbnailData data = new GenerateThumbnailData(absolutePath, 0, pagesReceiver, 2, null);
                // PagesReceiver feeds bitmaps back into setPages, and ProgressStatusListener
                // toggles the loading view while the tool runs.
                service.startTool("SPLIT_PDF_KEY_TOOL", data, new ProgressStatusListener(ConfirmSplitFragment.this));
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * The first call creates the adapter with a selection callback. Later calls only swap the
     * bitmaps on the existing adapter. The adapter is attached on each call, so if recyclerView
     * was still null, the next call attaches it.
     */
    public final void setPages(List<Bitmap> pages) {
        if (adapter != null) {
            SplitPageAdapter adapter = this.adapter;
            if (adapter != null) {
                adapter.setBitmaps(pages);
            }
        } else {
            this.adapter = new SplitPageAdapter(pages, false, selected -> {
                Intrinsics.checkNotNullExpressionValue(selected, "selected");
                // For example, deselecting the last page makes the set empty, which disables the
                // next button again.
                setConfirmEnabled(!selected.isEmpty());
            });
        }
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.setAdapter(this.adapter);
        }
    }

    /**
     * Dims the button to half alpha when disabled. Does nothing if there is no view or no
     * btn_next.
     */
    public final void setConfirmEnabled(boolean enabled) {
        Button button = getNextButton();
        if (button != null) {
            button.setAlpha(enabled ? 1.0F : 0.5F);
            button.setEnabled(enabled);
        }
    }

    @Override
    public void bindViews(View v) {
        Intrinsics.checkNotNullParameter(v, "view");
        // Starts disabled, so Next cannot be pressed before any page is selected.
        setConfirmEnabled(false);
        recyclerView = v.findViewById(R.id.rcv_fragment_file_list);
        toolbar = v.findViewById(R.id.toolbar_fragments);
        if (toolbar != null) {
            MaterialToolbar toolbar = this.toolbar;
            if (toolbar != null) {
                // The title is the file name without its extension; for example, /docs/report.pdf
                // gives report.
                toolbar.setTitle(FilesKt.getNameWithoutExtension(getInputFile()));
            }
            MaterialToolbar toolbar2 = this.toolbar;
            if (toolbar2 != null) {
                toolbar2.setNavigationOnClickListener(
                        v1 -> ConfirmSplitFragment.this.requireActivity().onBackPressed()
                );
            }
            MaterialToolbar toolbar3 = this.toolbar;
            if (toolbar3 != null) {
                toolbar3.setOnMenuItemClickListener(
                        item -> {
                        SplitPageAdapter adapter = ConfirmSplitFragment.this.adapter;
                        if (adapter != null) {
                            adapter.toggleSelectAll();
                        }
                        // Returns false, so the menu click is reported as not consumed.
                        return false;
                }
                );
            }
            if (toolbar != null) {
                DisposableUtils.tintToolbar(toolbar, ContextCompat.getColor(requireContext(), R.color.color_toolbar));
            }
        }
        // Next goes through showAdAndSplit, which refuses an empty selection.
        Button nextButton = this.getNextButton();
        if (nextButton != null) {
            nextButton.setOnClickListener(
                    v1 -> showAdAndSplit()
            );
        }
    }

    /**
     * Returns without action when there is no adapter, no selection or no activity. Otherwise it
     * shows an ad and, once the ad closes, opens the split-result fragment for the selected pages.
     */
    public final void showAdAndSplit() {
        Set<Integer> selected = null;
        if (adapter != null) {
            SplitPageAdapter adapter = this.adapter;
            if (adapter != null) {
                selected = adapter.getSelectedPages();
            }
        }
        if (selected == null) {
            return;
        }

        if (selected.isEmpty()) {
            return;
        }
        AdManager adManager = getAdManager();
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Set<Integer> pages = selected;
        adManager.showAd(activity, true, new AdCloseListener() {
            @Override
            public void onAdClosed() {
                Activity activity1 = ConfirmSplitFragment.this.getActivity();
                // The activity may have finished while the ad was on screen. Opening a fragment
                // then is skipped.
                if (activity1 == null || activity1.isFinishing()) {
                    return;
                }
                // The factory builds the SplitFilesFragment from this fragment's file and the
                // selected page numbers.
                CreateSplitResultFragment createSplitResultFragment = new CreateSplitResultFragment(ConfirmSplitFragment.this, pages);
                openFragment(createSplitResultFragment);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, so the color returns after other screens change it.
        applyStatusBarColor(R.color.color_toolbar_bg, true);
    }

    /**
     * Static accessors used by CreateSplitResultFragment, ProgressStatusListener and
     * PagesReceiver.
     */
    public static final File getFileFor(ConfirmSplitFragment fragment) {
        return fragment.getInputFile();
    }

    public static final View getLoadingViewFor(ConfirmSplitFragment fragment) {
        return fragment.getLoadingView();
    }

    public static final void setPagesFor(ConfirmSplitFragment fragment, List<Bitmap> pages) {
        fragment.setPages(pages);
    }

    /**
     * Returns null before the view exists or after it is destroyed. The cast assumes btn_next is a
     * MaterialButton.
     */
    public final MaterialButton getNextButton() {
        View view = getView();
        return view != null ? (MaterialButton) view.findViewById(R.id.btn_next) : null;
    }

    public final File getInputFile() {
        return (File) inputFile.getValue();
    }

    public final View getLoadingView() {
        View view = getView();
        return view != null ? view.findViewById(R.id.loading_view) : null;
    }

    /**
     * Creates ConfirmSplitFragment instances with their path argument. The marker constructor lets
     * the static field build one with null.
     */
    public static final class Factory {
        public Factory() {
        }

        public Factory(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final ConfirmSplitFragment newInstance(String filePath) {
            Intrinsics.checkNotNullParameter(filePath, "filePath");
            ConfirmSplitFragment fragment = new ConfirmSplitFragment();
            // Stored under "data", the same key that inputFile reads.
            Bundle args = BundleKt.bundleOf(TuplesKt.to("data", filePath));
            fragment.setArguments(args);
            return fragment;
        }
    }
}
