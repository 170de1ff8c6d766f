/*
 * Confirmation screen for merging several files into one PDF. It reads file paths from its
 * arguments on a background thread, lists them through a FileAdsOrderFileAdapter, and picks a
 * timestamped output file in the convert folder. When the user goes on, it shows an ad and, once
 * the ad closes, gathers the adapter's files and the output path off the main thread, then opens
 * the merge-process screen with them. Both background jobs are added to the host's disposables,
 * and their results are handled on the main thread. getFile creates the output file lazily, so
 * renames and the merge use the same stored path once it exists.
 */
package app.convert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.pelvivik.pdfreader.documentedit.adapter.FileAdsOrderFileAdapter;
import com.pelvivik.pdfreader.documenteditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ids.AdConfig;
import app.ads4.AdCloseListener;
import ads.manager.AdManager;
import app.ads2.AdUnitIds;
import formats.FileFormat;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.convertprocess.ProcessMergeFileFragment;
import app.prefs.DisposableUtils;
import app.prefs.FileUtils;

public final class ConfirmMergeFilesFragment extends BaseToolFragment {

    /**
     * The views are assigned in bindViews. The adapter is created on the first successful file
     * load and reused after that.
     */
    public MaterialToolbar toolbar;
    public RecyclerView recyclerView;
    public FileAdsOrderFileAdapter adapter;
    /**
     * Output path of the merge. It is created on the first call to getFile, kept from then on, and
     * changed only by onRenamed.
     */
    public File mergedFile;

    public static final Companion factory = new Companion();

    /**
     * Static accessors that let the anonymous callbacks reach the adapter, the views and the merge
     * helper.
     */
    public static final FileAdsOrderFileAdapter access$getAdapter$p(final ConfirmMergeFilesFragment confirmMergeFilesFragment) {
        return confirmMergeFilesFragment.adapter;
    }

    public static final View access$getLoadingView(final ConfirmMergeFilesFragment confirmMergeFilesFragment) {
        return confirmMergeFilesFragment.getLoadingView();
    }

    public static final RecyclerView access$getRecyclerView$p(final ConfirmMergeFilesFragment confirmMergeFilesFragment) {
        return confirmMergeFilesFragment.recyclerView;
    }

    public static final void access$mergeFiles(final ConfirmMergeFilesFragment confirmMergeFilesFragment, final List<File> list) {
        mergeFiles(confirmMergeFilesFragment, list);
    }

    public static final void access$setAdapter$p(final ConfirmMergeFilesFragment confirmMergeFilesFragment, final FileAdsOrderFileAdapter adapter) {
        confirmMergeFilesFragment.adapter = adapter;
    }

    // Turns the "data" argument paths into files.
    public static final List<File> readFiles(final ConfirmMergeFilesFragment fragment) {
        // Runs on an io thread from initData. A missing bundle or a missing key gives an empty
        // list; the load still succeeds and leaves the adapter empty. Paths are only wrapped in
        // File objects, and whether the files exist is not checked here.
        final Bundle arguments = fragment.getArguments();
        List<String> paths;
        if (arguments != null) {
            paths = arguments.getStringArrayList("data");
        }
        else {
            paths = null;
        }
        if (paths == null) {
            paths = CollectionsKt.emptyList();
        }
        // collectionSizeOrDefault uses the list's own size as the initial capacity; the 10 applies
        // only to iterables that are not collections.
        final List<File> files = new ArrayList<File>(CollectionsKt.collectionSizeOrDefault(paths, 10));
        for (final String path : paths) {
            files.add(new File(path));
        }
        return files;
    }

    // Pairs the absolute paths of the ordered files with the output path of the merge.
    public static final Pair<List<String>, String> collectPaths(final List<File> items, final ConfirmMergeFilesFragment fragment) {
        // Null entries in the adapter's list are dropped, so the path list can be shorter than
        // items; the remaining entries keep their order.
        final Iterable iterable = CollectionsKt.filterNotNull(items);
        final List<String> paths = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (final File file : (Iterable<File>) iterable) {
            paths.add(file.getAbsolutePath());
        }
        // getFile creates the output file if it is still missing. If getFile returns null anyway,
        // the output path becomes an empty string instead of null.
        final File outputFile = fragment.getFile();
        String absolutePath;
        if (outputFile != null) {
            absolutePath = outputFile.getAbsolutePath();
        }
        else {
            absolutePath = null;
        }
        return TuplesKt.to(paths, absolutePath == null ? "" : absolutePath);
    }

    /**
     * Called from the ad-close callback with the adapter's list. Path collection runs on an io
     * thread, and the result is delivered on the main thread, where the merge screen is opened
     * with the paths and the output path.
     */
    public static final void mergeFiles(final ConfirmMergeFilesFragment host, final List<File> list) {
        final Function1<Pair<List<String>, String>, Unit> onSuccess = new Function1<Pair<List<String>, String>, Unit>() {
            @Override
            public Unit invoke(final Pair<List<String>, String> keyValue) {
                final List<String> paths = keyValue.component1();
                final String mergePath = keyValue.component2();
                final Function0<Fragment> fragment = new Function0<Fragment>() {
                    @Override
                    public Fragment invoke() {
                        final ProcessMergeFileFragment.Companion companion = ProcessMergeFileFragment.Companion;
                        return companion.newInstance(paths, mergePath);
                    }
                };
                host.openFragment(fragment);
                return Unit.INSTANCE;
            }
        };
        // A failure only prints the stack trace, so the user stays on this screen and no
        // navigation happens.
        final Function1<Throwable, Unit> onError = new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(final Throwable t) {
                t.printStackTrace();
                return Unit.INSTANCE;
            }
        };
        final Disposable subscribe = Single.fromCallable(() -> collectPaths(list, host)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess::invoke, onError::invoke);
        // The subscription is added to the host's disposables together with the fragment's other
        // background jobs.
        host.getDisposables().add(subscribe);
    }

    public final View getLoadingView() {
        View view = getView();
        return view != null ? view.findViewById(R.id.loading_view) : null;
    }

    @Override
    public int getBannerBackground() {
        return R.drawable.admob_cta_pdf_background;
    }

    @Override
    public AdConfig getBannerConfig() {
        return AdUnitIds.openAppUnit;
    }

    @Override
    public File getFile() {
        // The name comes from the current time formatted with the
        // hour_minute_second-day-month-year pattern, with "Merge_files" passed alongside. Once
        // built, the same file is returned on every later call.
        if (this.mergedFile == null) {
            final FileFormat pdf = FileFormat.PDF;
            final File convertFolder = FileUtils.getConvertFolder(this.requireContext());
            this.mergedFile = pdf.createOutputFile(convertFolder, new File(DisposableUtils.formatTimestamp(System.currentTimeMillis(), "hh_mm_ss-dd-MM-yyyy")), "Merge_files");
        }
        return this.mergedFile;
    }

    @Override
    public String getScreenName() {
        return "ConfirmMergeFilesFragment";
    }

    @Override
    public void onNext() {
        // Nothing happens until the adapter exists and holds at least one file, so an empty list
        // or a load still in progress cannot start a merge.
        final FileAdsOrderFileAdapter adapter = this.adapter;
        List<File> files = null;
        if (adapter != null) {
            files = adapter.getFiles();
        }
        if (files == null) {
            return;
        }
        if (files.isEmpty()) {
            return;
        }
        final AdManager adManager = this.getAdManager();
        final FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        final List<File> list = files;
        // The merge starts only after the ad closes. mergeFiles turns the list captured here into
        // paths.
        adManager.showAd(activity, true, new AdCloseListener() {
            @Override
            public void onAdClosed() {
                ConfirmMergeFilesFragment.access$mergeFiles(ConfirmMergeFilesFragment.this, list);
            }
        });
    }

    @Override
    public void onRenamed(final String newName) {
        // getFile is called first so that mergedFile exists before it is resolved against the new
        // name, even when the user renames before anything else has read the output path.
        if (this.getFile() == null) {
            return;
        }
        this.mergedFile = FileUtils.resolveSibling(this.mergedFile, newName);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final View inflate = layoutInflater.inflate(R.layout.fragment_confirm_merge_file, viewGroup, false);
        return inflate;
    }

    @Override
    public void initData() {
        // Loading is skipped when there is no view or the fragment is detached, because the result
        // is used to update views.
        if (this.getView() != null) {
            if (this.isDetached()) {
                return;
            }
            final Function1<List<File>, Unit> onSuccess = new Function1<List<File>, Unit>() {
                @Override
                public Unit invoke(final List<File> list) {
                    // On a repeat load, the existing adapter is refilled through updateFiles with
                    // true. Otherwise a new adapter is created with the view lifecycle, the list,
                    // the activity and a callback that always returns false.
                    if (ConfirmMergeFilesFragment.access$getAdapter$p(ConfirmMergeFilesFragment.this) != null) {
                        final FileAdsOrderFileAdapter adapter = ConfirmMergeFilesFragment.access$getAdapter$p(ConfirmMergeFilesFragment.this);
                        if (adapter != null) {
                            adapter.updateFiles((List)list, true);
                        }
                    }
                    else {
                        ConfirmMergeFilesFragment.access$setAdapter$p(ConfirmMergeFilesFragment.this, new FileAdsOrderFileAdapter(ConfirmMergeFilesFragment.this.getViewLifecycleOwner().getLifecycle(), (List)list, ConfirmMergeFilesFragment.this.getActivity(), new Function0<Boolean>() {
                            @Override
                            public Boolean invoke() {
                                return Boolean.FALSE;
                            }
                        }));
                    }
                    // recyclerView is assigned in bindViews. If it is still null, the adapter is
                    // kept but not attached, and the loading view is hidden in either case.
                    final RecyclerView recyclerView = ConfirmMergeFilesFragment.access$getRecyclerView$p(ConfirmMergeFilesFragment.this);
                    if (recyclerView != null) {
                        recyclerView.setAdapter(ConfirmMergeFilesFragment.access$getAdapter$p(ConfirmMergeFilesFragment.this));
                    }
                    final View loadingView = ConfirmMergeFilesFragment.access$getLoadingView(ConfirmMergeFilesFragment.this);
                    if (loadingView != null) {
                        // Hides the loading view once the list is shown.
                        loadingView.setVisibility(View.GONE);
                    }
                    return Unit.INSTANCE;
                }
            };
            final Function1<Throwable, Unit> onError = new Function1<Throwable, Unit>() {
                @Override
                public Unit invoke(final Throwable t) {
                    // A failed load leaves the screen through the activity's back action instead
                    // of showing an empty list.
                    ConfirmMergeFilesFragment.this.requireActivity().onBackPressed();
                    return Unit.INSTANCE;
                }
            };
            // File reading runs on an io thread, and the list comes back on the main thread, where
            // the callbacks above touch views.
            final Disposable subscribe = Single.fromCallable(() -> readFiles(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess::invoke, onError::invoke);
            this.getDisposables().add(subscribe);
        }
    }

    public static final void onToolbarNavigationClick(final ConfirmMergeFilesFragment confirmMergeFilesFragment, final View view) {
        confirmMergeFilesFragment.requireActivity().onBackPressed();
    }

    @Override
    public void bindViews(final View view) {
        this.recyclerView = view.findViewById(R.id.rcv_fragment_file_list);
        this.toolbar = view.findViewById(R.id.toolbar_fragments);
        final MaterialToolbar toolbar = this.toolbar;
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(v -> onToolbarNavigationClick(this, v));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The status bar gets the fixed toolbar colour on each resume rather than a per-format
        // one, since this screen's output is always a PDF.
        this.applyStatusBarColor(R.color.color_toolbar_bg, true);
    }

    public static final class Companion
    {
        public Companion() {
        }

        /**
         * The paths are copied into an ArrayList and stored under "data", the key that readFiles
         * reads back.
         */
        public final ConfirmMergeFilesFragment newInstance(final List<String> items) {
            final ConfirmMergeFilesFragment confirmMergeFilesFragment = new ConfirmMergeFilesFragment();
            confirmMergeFilesFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("data", new ArrayList<String>(items))));
            return confirmMergeFilesFragment;
        }
    }
}
