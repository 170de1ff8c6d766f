/*
 * Shows thumbnails of the chosen pages of a source PDF before splitting them out, then, after an
 * interstitial ad closes, opens the screen that processes the split. The source path and page
 * numbers come lazily from the "filePath" and "pages" arguments. setupViews asks the tool service,
 * through PagesCallback, to render those pages, and showPages puts them in the list. The output
 * file is built once by getFile with a timestamped name in the convert folder, cached in
 * outputFile, and replaced by onRenamed.
 */
package app.convert;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.os.BundleKt;

import app.ui.adapters.SplitPageAdapter2;
import app.ads2.AdUnitIds;
import formats.FileFormat;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import app.prefs.DisposableUtils;
import app.prefs.FileUtils;
import app.valritra.ThumbnailPdfTool;
import androidx.core.content.ContextCompat;
import app.ads4.AdCloseListener;
import app.ids.AdConfig;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import ads.manager.AdManager;
import kotlin.collections.CollectionsKt;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelvivik.pdfreader.documenteditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ji.developmenttools.DevelopmentToolsService;

public final class SplitFilesFragment extends BaseToolFragment {

    public SplitFilesFragment() { }

    public final Lazy sourceFile = LazyKt.lazy(new Function0() {
        @Override
        public final File invoke() {
            Bundle arguments = SplitFilesFragment.this.getArguments();
            String string = arguments != null ? arguments.getString("filePath") : null;
            return new File(string == null ? "" : string);
        }
    });
    /**
     * Page numbers are read on first access. If there are no arguments or no "pages" key, the
     * result is an empty list rather than null.
     */
    public final Lazy pages = LazyKt.lazy(new Function0() {
        @Override
        public final List<Integer> invoke() {
            List<Integer> integerArrayList;
            Bundle arguments = SplitFilesFragment.this.getArguments();
            if (arguments != null) {
                integerArrayList = arguments.getIntegerArrayList("pages");
            } else {
                integerArrayList = null;
            }
            return integerArrayList == null ? CollectionsKt.emptyList() : integerArrayList;
        }
    });
    public RecyclerView pageList;
    public SplitPageAdapter2 pageAdapter;
    public MaterialToolbar toolbar;
    public File outputFile;

    public static final SplitFilesFactory factory = new SplitFilesFactory((DefaultConstructorMarker) null);

    public static final class SplitFilesFactory {
        public SplitFilesFactory() {
        }

        public SplitFilesFactory(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final SplitFilesFragment newInstance(String str, List<Integer> list) {
            Intrinsics.checkNotNullParameter(str, "filePath");
            Intrinsics.checkNotNullParameter(list, "pages");
            SplitFilesFragment splitFilesFragment = new SplitFilesFragment();
            // The pages are copied into a new ArrayList, so the bundle holds its own list and
            // getIntegerArrayList can read it back in the pages lazy.
            splitFilesFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("filePath", str), TuplesKt.to("pages", new ArrayList<>(list))));
            return splitFilesFragment;
        }
    }

    @Override
    public String getScreenName() {
        return "ViewSplitFileFragment";
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_confirm_split_file, viewGroup, false);
    }

    @Override
    public void bindViews(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.pageList = (RecyclerView) view.findViewById(R.id.rcv_fragment_file_list);
        MaterialToolbar toolbar = (MaterialToolbar) view.findViewById(R.id.toolbar_fragments);
        this.toolbar = toolbar;
        if (toolbar != null) {
            // The title is the source name without its extension, for example "report.pdf" becomes
            // "report".
            toolbar.setTitle(FilesKt.getNameWithoutExtension(getFile3()));
            final SplitFilesFragment fragment = this;
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view2) {
                    SplitFilesFragment.handleBackPressed(fragment, view2);
                }
            });
            DisposableUtils.setToolbarColor(toolbar, ContextCompat.getColor(requireContext(), R.color.color_toolbar));
        }
    }

    public static final void handleBackPressed(SplitFilesFragment splitFilesFragment, View view) {
        Intrinsics.checkNotNullParameter(splitFilesFragment, "this$0");
        splitFilesFragment.requireActivity().onBackPressed();
    }

    @Override
    public void setupViews() {
        // Rendering is requested only while a view exists and the fragment is attached.
        if (getView() != null && !isDetached()) {
            // Hides the loading view and shows the thumbnails of the selected pages
            final class PagesCallback extends Lambda implements Function1 {
                public final void applyPages(DevelopmentToolsService service) {
                    Intrinsics.checkNotNullParameter(service, "service");
                    View view = SplitFilesFragment.access$getLoadingView(SplitFilesFragment.this);
                    if (view != null) {
                        // The spinner is hidden before thumbnails are known, even if none render.
                        view.setVisibility(View.GONE);
                    }
                    SplitFilesFragment splitFilesFragment = SplitFilesFragment.this;
                    ThumbnailPdfTool thumbnailPdfTool = (ThumbnailPdfTool) service.getTool("SPLIT_PDF_KEY_TOOL");
                    List<Bitmap> list;
                    // A missing tool or a null render both fall back to an empty list, so
                    // showPages always receives a list.
                    if (thumbnailPdfTool == null || (list = thumbnailPdfTool.renderPages(SplitFilesFragment.access$getPages(SplitFilesFragment.this))) == null) {
                        list = CollectionsKt.emptyList();
                    }
                    SplitFilesFragment.access$showPages(splitFilesFragment, list);
                }

                public PagesCallback() {
                    super(1);
                }

                @Override
                public Object invoke(Object o) {
                    applyPages((DevelopmentToolsService) o);
                    return Unit.INSTANCE;
                }
            }
            // The tool service is delivered to PagesCallback, which does all the view updates.
            runOnService(new PagesCallback());
        }
    }

    @Override
    public AdConfig getBannerConfig() {
        // This screen uses the open-app unit as its banner config.
        return AdUnitIds.openAppUnit;
    }

    @Override
    public void onProceed() {
        AdManager adController;
        // Reads the field directly, so nothing happens unless getFile has already set outputFile.
        final File file = this.outputFile;
        if (file == null) {
            return;
        }
        adController = getAdController();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Navigation happens only in the close callback, and only if the host activity is
            // still live.
            adController.showInterstitial(activity, true, new AdCloseListener() {
                @Override
                public void onAdClosed() {
                    boolean z;
                    Activity activity2 = SplitFilesFragment.this.getActivity();
                    if (activity2 != null && !activity2.isFinishing()) {
                        z = true;
                    } else {
                        z = false;
                    }
                    if (!z) {
                        return;
                    }
                    SplitFilesFragment splitFilesFragment = SplitFilesFragment.this;
                    // The captured output file is passed on; a later rename does not change what
                    // the processing screen receives.
                    splitFilesFragment.openFragment(new SplitResultFactory(splitFilesFragment, file));
                }
            });
        }
    }

    @Override
    public File getFile() {
        // On the first call the name is built from the current time, formatted as hour, minute and
        // second followed by day, month and year, with the label "Split_files" in the convert
        // folder. Later calls return the cached value.
        if (this.outputFile == null) {
            File convertFolder = FileUtils.getConvertFolder(requireContext());
            Intrinsics.checkNotNullExpressionValue(convertFolder, "getConvertFolder(requireContext())");
            this.outputFile = FileFormat.PDF.build(convertFolder, new File(DisposableUtils.formatTimestamp(System.currentTimeMillis(), "hh_mm_ss-dd-MM-yyyy")), "Split_files");
        }
        return this.outputFile;
    }

    @Override
    public void onRenamed(String str) {
        Intrinsics.checkNotNullParameter(str, "newName");
        File file2 = this.outputFile;
        // A rename that arrives before an output file exists is ignored.
        if (file2 == null) {
            return;
        }
        // Keeps the same folder and changes only the name.
        this.outputFile = FileUtils.resolveSibling(file2, str);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, so the toolbar colour returns after another screen has
        // changed it.
        applyStatusBarColor(R.color.color_toolbar_bg, true);
    }

    @Override
    public int getBannerBackground() {
        return R.drawable.admob_cta_pdf_background;
    }

    /**
     * The first call creates the adapter and later calls update it. The adapter is set on the list
     * each time, so a list view rebuilt after the adapter was made still gets it.
     */
    public final void showPages(List<Bitmap> list) {
        if (this.pageAdapter != null) {
            SplitPageAdapter2 splitPageAdapter2 = this.pageAdapter;
            if (splitPageAdapter2 != null) {
                splitPageAdapter2.updatePages(list);
            }
        } else {
            this.pageAdapter = new SplitPageAdapter2(list);
        }
        RecyclerView recyclerView = this.pageList;
        if (recyclerView != null) {
            recyclerView.setAdapter(this.pageAdapter);
        }
    }

    public final View getLoadingView() {
        View view = getView();
        return view != null ? view.findViewById(R.id.loading_view) : null;
    }

    public final File getFile3() {
        // The first call triggers the lazy read of the "filePath" argument.
        return (File) this.sourceFile.getValue();
    }

    public final List<Integer> getPages() {
        // The first call triggers the lazy read of the "pages" argument; the result may be empty.
        return (List) this.pages.getValue();
    }

    /**
     * These static bridges let the helper classes reach the private source file, page list,
     * loading view and showPages.
     */
    public static final File access$getFile3(SplitFilesFragment splitFilesFragment) {
        return splitFilesFragment.getFile3();
    }

    public static final View access$getLoadingView(SplitFilesFragment splitFilesFragment) {
        return splitFilesFragment.getLoadingView();
    }

    public static final List access$getPages(SplitFilesFragment splitFilesFragment) {
        return splitFilesFragment.getPages();
    }

    public static final void access$showPages(SplitFilesFragment splitFilesFragment, List list) {
        splitFilesFragment.showPages(list);
    }
}
