/*
 * Shows thumbnails of a PDF's pages so the user can pick pages, then, after an ad, opens an export
 * screen with the chosen pages. The file path arrives in the fragment arguments under "data" and
 * is resolved lazily into a File. setupViews asks the development-tools service to run a thumbnail
 * task; its callback feeds the bitmaps into updatePages, and its status changes show or hide a
 * loading view. The adapter's selection callback enables Next only while pages are selected, and
 * Next runs showAdAndSplit, which opens the export fragment once the ad closes.
 */
package solrimex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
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

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.pdf.watermark.GenerateThumbnailData;
import app.pdf.watermark.ProcessStep;

import progress.ProgressListener;

import app.ads4.AdCloseListener;

import ads.manager.AdManager;

import app.convertprocess.ProcessExportPdfContentFileFragment;

import devtools.ToolBaseFragment;
import devtools.ToolConfig;

import app.prefs.DisposableUtils;

public final class PdfContentSplitFragment extends ToolBaseFragment {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Puts the path in the arguments under the key "data", which pdfFileLazy$delegate reads
         * back.
         */
        public final PdfContentSplitFragment newInstance(String filePath) {
            Intrinsics.checkNotNullParameter(filePath, "filePath");
            PdfContentSplitFragment fragment = new PdfContentSplitFragment();
            fragment.setArguments(BundleKt.bundleOf(kotlin.TuplesKt.to("data", filePath)));
            return fragment;
        }
    }

    public RecyclerView recyclerView;
    public SplitPageAdapter pageAdapter;
    public MaterialToolbar toolbar;
    /**
     * Evaluated on the first getPdfFile call and then cached; missing arguments or a missing path
     * give new File("") rather than null.
     */
    public final kotlin.Lazy pdfFileLazy$delegate = kotlin.LazyKt.lazy(new Function0<File>() {
        @Override
        public File invoke() {
            Bundle args = getArguments();
            String path = args != null ? args.getString("data") : null;
            if (path == null) {
                path = "";
            }

            return new File(path);
        }
    });

    /**
     * Static bridge that lets the anonymous callbacks below reach the loading view.
     */
    public static final View loadingViewOf(PdfContentSplitFragment receiver) {
        return receiver.getLoadingView();
    }

    public static final void updatePagesOf(PdfContentSplitFragment receiver, List<Bitmap> it) {
        receiver.updatePages(it);
    }

    /**
     * Adapter selection callback: a non-empty selection enables Next, and an empty one disables it
     * again.
     */
    public static final void onSelectionChanged(PdfContentSplitFragment this$0, Set<Integer> selected) {
        Intrinsics.checkNotNullParameter(this$0, "");
        Intrinsics.checkNotNullExpressionValue(selected, "selected");
        this$0.setNextEnabled(!selected.isEmpty());
    }

    public static final void onToolbarNavigate(PdfContentSplitFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "");
        // Toolbar navigation is handled as a back press on the hosting activity.
        this$0.requireActivity().onBackPressed();
    }

    public static final void onNextClicked(PdfContentSplitFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "");
        this$0.showAdAndSplit();
    }

    public static final File pdfFileOf(PdfContentSplitFragment receiver) {
        return receiver.getPdfFile();
    }

    /**
     * The first call creates the adapter with the selection callback; later calls hand the new
     * bitmaps to the existing adapter. The adapter is attached to the list on every call, if the
     * list is bound.
     */
    public final void updatePages(List<Bitmap> images) {
        if (pageAdapter != null) {
            if (pageAdapter != null) {
                pageAdapter.setBitmaps(images);
            }
        } else {
            pageAdapter = new SplitPageAdapter(images, true,
                    set -> onSelectionChanged(this, set)
            );
        }

        if (recyclerView != null) {
            recyclerView.setAdapter(pageAdapter);
        }
    }

    public final void setNextEnabled(boolean enabled) {
        Button nextButton = getNextButton();
        if (nextButton != null) {
            // A disabled Next button is also drawn at half opacity.
            nextButton.setAlpha(enabled ? 1.0f : 0.5f);
            nextButton.setEnabled(enabled);
        }
    }

    public final void showAdAndSplit() {
        Set<Integer> selected;
        SplitPageAdapter splitPageAdapter = pageAdapter;
        // Does nothing when there is no adapter, no selection set, an empty selection or no
        // attached activity.
        if (splitPageAdapter == null || (selected = splitPageAdapter.getSelectedPages()) == null) {
            return;
        }

        if (!selected.isEmpty()) {
            AdManager adManager = getAdManager();
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity == null) {
                return;
            }

            // The export screen opens only after the ad closes; the selected set captured here is
            // copied into a list when the export fragment is built.
            adManager.showAd(fragmentActivity, true, new AdCloseListener() {
                @Override
                public void onAdClosed() {
                    Activity activity = getActivity();
                    // The activity may have gone or be finishing by the time the ad closes, and in
                    // that case opening the export screen is skipped.
                    if (!(activity != null && !activity.isFinishing())) {
                        return;
                    }
                    openFragment(new Function0<Fragment>() {
                        @Override
                        public Fragment invoke() {
                            ProcessExportPdfContentFileFragment.Companion companion = ProcessExportPdfContentFileFragment.Companion;
                            String absolutePath = pdfFileOf(PdfContentSplitFragment.this).getAbsolutePath();
                            Intrinsics.checkNotNullExpressionValue(absolutePath, "file.absolutePath");
                            List list = kotlin.collections.CollectionsKt.toList(selected);
                            ToolConfig toolConfig = getToolConfig();
                            // Without a tool config, the export gets an empty target path and a
                            // null format.
                            String toFilePath = toolConfig != null ? toolConfig.getToFilePath() : null;
                            ToolConfig formatConfig = getToolConfig();
                            return companion.newInstance(
                                    absolutePath,
                                    list,
                                    toFilePath != null ? toFilePath : "",
                                    formatConfig != null ? formatConfig.getFormat() : null
                            );
                        }
                    });
                }
            });
        }
    }

    public final MaterialButton getNextButton() {
        View view = getView();
        // Returns null before the view exists or after it has been destroyed.
        return view != null ? (MaterialButton) view.findViewById(R.id.btn_next) : null;
    }

    public final File getPdfFile() {
        return (File) pdfFileLazy$delegate.getValue();
    }

    public final View getLoadingView() {
        View view = getView();
        return view != null ? view.findViewById(R.id.loading_view) : null;
    }


    @Override
    public void setupViews() {
        // Skips loading when there is no view or the fragment is detached, because the callbacks
        // below touch views.
        if (getView() == null || isDetached()) {
            return;
        }
        runOnService(new Function1<DevelopmentToolsService, kotlin.Unit>() {
            @Override
            public Unit invoke(DevelopmentToolsService developmentToolsService) {
                invokeService(developmentToolsService);
                return kotlin.Unit.INSTANCE;
            }

            private final void invokeService(DevelopmentToolsService service) {
                Intrinsics.checkNotNullParameter(service, "service");
                String path = pdfFileOf(PdfContentSplitFragment.this).getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(path, "file.absolutePath");
                // mask 2 leaves the second argument at its default value
                GenerateThumbnailData task = new GenerateThumbnailData(path, 0,
                        new Function1<List<Bitmap>, Unit>() {
                            @Override
                            public Unit invoke(List<Bitmap> items) {
                                Intrinsics.checkNotNullParameter(items, "items");
                                // The thumbnail bitmaps go straight to updatePages, which creates
                                // or refreshes the adapter.
                                updatePagesOf(PdfContentSplitFragment.this, items);
                                return Unit.INSTANCE;
                            }
                        }, 2, null
                );

                // The task is submitted under the key SPLIT_PDF_KEY_TOOL; progress values are
                // ignored, and only status changes drive the UI.
                service.execute("SPLIT_PDF_KEY_TOOL", task, new ProgressListener() {

                    @Override
                    public void onProgress(float progress) {
                    }


                    @Override
                    public void onStatusChanged(ProcessStep status, Exception error) {
                        Intrinsics.checkNotNullParameter(status, "status");
                        // The loading view is shown while the task is idle, being created or
                        // waiting, and hidden on finish or error; any other status leaves it as it
                        // is.
                        switch (status) {
                            case IDLE:
                            case CREATE:
                            case WAIT:
                                View loadingView = loadingViewOf(PdfContentSplitFragment.this);
                                if (loadingView != null) {
                                    loadingView.setVisibility(View.VISIBLE);
                                }
                                break;
                            case FINISH:
                            case ERROR:
                                View loadingView2 = loadingViewOf(PdfContentSplitFragment.this);
                                if (loadingView2 != null) {
                                    loadingView2.setVisibility(View.GONE);
                                }
                                break;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void bindViews(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Next starts disabled and stays so until the adapter reports a non-empty selection.
        setNextEnabled(false);
        recyclerView = view.findViewById(R.id.rcv_fragment_file_list);
        toolbar = view.findViewById(R.id.toolbar_fragments);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onToolbarNavigate(PdfContentSplitFragment.this, view);
                }
            });
            DisposableUtils.setToolbarColor(toolbar, ContextCompat.getColor(requireContext(), R.color.color_toolbar));
        }
        Button nextButton = getNextButton();
        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    onNextClicked(PdfContentSplitFragment.this, view);
                }
            });
        }
    }


    @Override
    public String getScreenName() {
        return "PdfContentSplitFragment";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only when the screen is first shown.
        applyScreenMode(R.color.color_toolbar_bg, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated with attachToRoot set to false; the fragment machinery adds the view to the
        // container.
        return inflater.inflate(R.layout.fragment_pdf_content_split_file, container, false);
    }
}
