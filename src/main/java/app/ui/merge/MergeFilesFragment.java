/*
 * Lets the user pick PDF files for a merge. bindViews caches the layout's views, wires the
 * toolbar, search and import handlers and starts a native banner; setupViews fills the file
 * adapter from the repository's PDF list on its first run and refreshes it on later runs. The
 * adapter reports each selection change, which enables or dims the import button, and import
 * passes the chosen paths to the confirm-merge screen through openFragment. A path given to
 * newInstance preselects that file, and the ad manager is built lazily and destroyed with the
 * view.
 */
package app.ui.merge;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import app.ads2.AdStyles;
import app.ads2.AdUnitIds;
import app.adconfig.NativeConfig;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.pelvivik.pdfreader.documentedit.adapter.FileAdsSelectorFileAdapter;
import com.pelvivik.pdfreader.documentedit.repository.FileRepository;
import com.pelvivik.pdfreader.documentedit.view.widget.SearchView;
import com.pelvivik.pdfreader.documenteditor.R;

import devtools.ToolBaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import ads.manager.AdManager;

import app.prefs.DisposableUtils;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import ne.AdsManager;

import kotlin.text.StringsKt;

import app.ads4.AdBannerType;

public final class MergeFilesFragment extends ToolBaseFragment {
    /**
     * Static companion whose newInstance is the way to preset a starting path.
     */
    public static final Companion companion = new Companion(null);

    public MaterialToolbar toolbar;
    public RecyclerView fileList;

    public FileAdsSelectorFileAdapter adapter;

    public View emptyView;
    public View loadingView;

    public SearchView searchView;
    /**
     * Holds the path from newInstance rather than typed text; when it is not blank, a newly built
     * adapter preselects it and import starts enabled.
     */
    public String searchQuery = "";

    @Override
    public String getScreenName() {
        return "SelectDocumentFileFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_select_merge_files, container, false);
    }


    /**
     * The check item toggles select-all and the search item opens the search view; other ids do
     * nothing, and missing objects are skipped. Always returns false, so the toolbar treats the
     * click as not consumed.
     */
    public static final boolean handleMenuItemClick(MergeFilesFragment fragment, MenuItem item) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(item, "item");
        int id = item.getItemId();
        if (id != R.id.menuCheck) {
            if (id == R.id.menuSearch) {
                SearchView searchView = fragment.searchView;
                if (searchView != null) {
                    searchView.open();
                }
            }
        } else {
            FileAdsSelectorFileAdapter adapter = fragment.adapter;
            if (adapter != null) {
                adapter.toggleSelectAll();
            }
        }
        return false;
    }

    /**
     * The navigation icon closes the search while it is showing; otherwise the tap acts as the
     * activity's back press.
     */
    public static final void handleNavigationClick(MergeFilesFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        FrameLayout frame = fragment.searchView;
        boolean searchOpen = true;
        // Only a visible search view counts as open.
        if (frame == null || frame.getVisibility() != View.VISIBLE) {
            searchOpen = false;
        }
        if (searchOpen) {
            SearchView searchView = fragment.searchView;
            if (searchView != null) {
                searchView.close();
            }
        } else {
            fragment.requireActivity().onBackPressed();
        }
    }

    /**
     * Called by the adapter with the selected set; an empty set disables import, and any entry
     * enables it.
     */
    public static final void handleSelectionChanged(MergeFilesFragment fragment, Set it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(it, "selected");
        fragment.setImportEnabled(!it.isEmpty());

}

    /**
     * Stops when there is no adapter or nothing is selected; otherwise it wraps the selected paths
     * in a factory so that openFragment builds the confirm screen from them.
     */
    public final void confirmSelection() {
        FileAdsSelectorFileAdapter adapter = this.adapter;
        Set<String> set = adapter != null ? adapter.getSelectedPaths() : null;
        if (set == null) {
            return;
        }
        if (set.isEmpty()) {
            return;
        }
        openFragment(new SelectedFilesFragmentFactory(set));
    }

    public static final void handleImportClick(MergeFilesFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.confirmSelection();
    }

    /**
     * In search mode the navigation icon becomes a close icon and every toolbar menu item is
     * hidden; false restores the back icon and shows the items again. The search view's open and
     * close callbacks drive this.
     */
    public final void setSearchMode(boolean search) {
        Toolbar bar = toolbar;
        if (bar != null) {
            bar.setNavigationIcon(search ? R.drawable.ic_close : R.drawable.ic_back_screen);
            int size = bar.getMenu().size();
            for (int i = 0; i < size; i++) {
                bar.getMenu().getItem(i).setVisible(!search);
            }
        }
    }

    public final int getBannerBackground() {
        return R.drawable.admob_cta_pdf_background;
    }

    /**
     * Stops when the view, the ln_banner container or the context is missing. The id from
     * bindNativeAd links loadAd to that container, and the BannerAdListener disables and dims the
     * container after a click.
     */
    public final void loadBanner() {
        View view = getView();
        View bannerView;
        if (view != null) {
            bannerView = view.findViewById(R.id.ln_banner);
        } else {
            bannerView = null;
        }
        if (bannerView == null) {
            return;
        }
        NativeConfig config = new NativeConfig();
        config.setAdId(AdUnitIds.openAppUnit);
        config.setAdType(AdBannerType.BANNER_MEDIUM_NO_MEDIA_NEW);
        AdStyles styles = AdStyles.instance;
        Context context = getContext();
        if (context == null) {
            return;
        }
        Intrinsics.checkNotNullExpressionValue(context, "context ?: return");
        // The native style, with this screen's button background, becomes the load policy.
        config.setLoadPolicy(styles.nativeStyle(context).setCtaBackground(getBannerBackground()).build());
        int nativeId = getAdPresenter().bindNativeAd(bannerView, config);
        getAdPresenter().loadAd(nativeId, new BannerAdListener(bannerView));
    }

    /**
     * Reads the toolbar field, so bindViews stores the toolbar before calling this. Typed text
     * filters the adapter, clearing resets the filter to empty, and opening or closing the search
     * switches the toolbar through setSearchMode.
     */
    public final void setupListeners() {
        View view = getView();
        if (view == null) {
            return;
        }
        this.searchView = (SearchView) view.findViewById(R.id.searchView);
        SearchView searchView = this.searchView;
        if (searchView != null) {
            // The callback reads the adapter field at each event, so it also reaches an adapter
            // that setupViews builds after this wiring.
            searchView.setCallback(new SearchView.SearchCallback() {
                @Override
                public void onQueryChanged(String search) {
                    Intrinsics.checkNotNullParameter(search, "search");
                    FileAdsSelectorFileAdapter adapter = MergeFilesFragment.this.adapter;
                    if (adapter != null) {
                        adapter.search(search);
                    }
                }

                @Override
                public void onSearchClosed() {
                    MergeFilesFragment.this.setSearchMode(false);
                }

                @Override
                public void onSearchOpened() {
                    MergeFilesFragment.this.setSearchMode(true);
                }

                @Override
                public void onSearchCleared() {
                    FileAdsSelectorFileAdapter adapter = MergeFilesFragment.this.adapter;
                    if (adapter != null) {
                        adapter.search("");
                    }
                }

                @Override
                public void onSearchAction() {
                    SearchView.SearchCallback.SearchCallbackDefaults.onSearchAction(this);
                }
            });
        }
        Toolbar bar = toolbar;
        if (bar != null) {
            bar.setOnMenuItemClickListener(item -> handleMenuItemClick(MergeFilesFragment.this, item));
        }
        Toolbar bar2 = toolbar;
        if (bar2 != null) {
            bar2.setNavigationOnClickListener(view2 -> handleNavigationClick(MergeFilesFragment.this, view2));
        }
    }

    /**
     * Shows the empty view when there is no adapter or it has no items.
     */
    public final void updateEmptyState() {
        FileAdsSelectorFileAdapter adapter = this.adapter;
        if (adapter != null) {
            if ((adapter != null ? adapter.getItemCount() : 0) > 0) {
                View view = this.emptyView;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                ViewGroup viewGroup = this.fileList;
                if (viewGroup != null) {
                    viewGroup.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
        View view2 = this.emptyView;
        if (view2 != null) {
            view2.setVisibility(View.VISIBLE);
        }
        ViewGroup viewGroup2 = this.fileList;
        if (viewGroup2 != null) {
            viewGroup2.setVisibility(View.GONE);
        }
    }

    /**
     * Looks the button up on each call, so it does nothing before the view exists; disabled means
     * both half opacity and not clickable.
     */
    public final void setImportEnabled(boolean enabled) {
    Button button = getImportButton();
        if (button != null) {
        button.setAlpha(enabled ? 1.0f : 0.5f);
        button.setEnabled(enabled);
    }
}

    /**
     * Runs only while a view exists and the fragment is not detached. The first run builds the
     * adapter from the view lifecycle, the PDF list and the selection callback; later runs only
     * give it a fresh file list. After that, the loading view is hidden and the empty state is
     * recomputed.
     */
    @Override
    public void setupViews() {
        if (getView() != null) {
            if (isDetached()) {
                return;
            }
            try {
                List<File> recentList = getPdfFiles();
                if (this.adapter == null) {
                    FileAdsSelectorFileAdapter fileAdsSelectorFileAdapter = new FileAdsSelectorFileAdapter(getViewLifecycleOwner().getLifecycle(), recentList, getActivity(), FalseProvider.INSTANCE, s -> handleSelectionChanged(MergeFilesFragment.this, s), true);
                    this.adapter = fileAdsSelectorFileAdapter;

                    // The starting path from newInstance is selected only when the adapter is
                    // first built, not on refreshes.
                    if (!StringsKt.isBlank(this.searchQuery)) {
                        FileAdsSelectorFileAdapter fileAdsSelectorFileAdapter2 = this.adapter;
                        if (fileAdsSelectorFileAdapter2 != null) {
                            fileAdsSelectorFileAdapter2.selectPath(this.searchQuery);
                        }
                    }
                } else {
                    FileAdsSelectorFileAdapter fileAdsSelectorFileAdapter3 = this.adapter;
                    if (fileAdsSelectorFileAdapter3 != null) {
                        fileAdsSelectorFileAdapter3.setFiles(recentList, true);
                    }
                }
                RecyclerView viewGroup = this.fileList;
                // Attaches the adapter only when the list has none, so refreshes keep the existing
                // binding.
                if ((viewGroup != null ? viewGroup.getAdapter() : null) == null) {
                    RecyclerView viewGroup2 = this.fileList;
                    if (viewGroup2 != null) {
                        viewGroup2.setAdapter(this.adapter);
                    }
                }
                View view = this.loadingView;
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
                updateEmptyState();
            } catch (Exception e) {
                e.printStackTrace();
                View view2 = this.emptyView;
                if (view2 != null) {
                    view2.setVisibility(View.VISIBLE);
                }
                ViewGroup viewGroup3 = this.fileList;
                if (viewGroup3 != null) {
                    viewGroup3.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Caches the layout's views, then wires the handlers and starts the banner. The toolbar must
     * be stored before setupListeners runs, and an import click goes through confirmSelection.
     */
    @Override
    public void bindViews(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Import starts enabled only when a starting path was given, before the adapter reports
        // any selection.
        setImportEnabled(!StringsKt.isBlank(this.searchQuery));
        this.fileList = (RecyclerView) view.findViewById(R.id.rcv_fragment_file_list);
        this.emptyView = view.findViewById(R.id.emptyView);
        this.loadingView = view.findViewById(R.id.loading_view);
        MaterialToolbar bar = (MaterialToolbar) view.findViewById(R.id.toolbar_fragments);
        this.toolbar = bar;
        DisposableUtils.applyToolbarColor(bar, androidx.core.content.ContextCompat.getColor(requireContext(), R.color.color_toolbar));
        setupListeners();
        Button button = getImportButton();
        if (button != null) {
            button.setOnClickListener(view12 -> handleImportClick(MergeFilesFragment.this, view12));
        }
        loadBanner();
    }

    /**
     * Finds the button in the current view each time; returns null once the view is gone.
     */
    public final MaterialButton getImportButton() {
        return new ImportButtonProvider().invoke();
    }

    /**
     * Hands back the repository's own pdfFiles list without copying it.
     */
    public final List<File> getPdfFiles() {
        ArrayList<File> files = FileRepository.getInstance().pdfFiles;
        Intrinsics.checkNotNullExpressionValue(files, "getInstance().pdfFiles");
        return files;
    }

    private AdManager adManager;

    /**
     * Created on first use and bound to the view lifecycle at that moment, which requires a live
     * view.
     */
    public final AdManager getAdPresenter() {
        if (this.adManager == null) {
            this.adManager = new AdPresenterProvider().invoke();
        }
        return this.adManager;
    }

    @Override
    public void onDestroyView() {
        // Destroys the manager and clears the field, so a recreated view builds a new manager
        // against its own lifecycle.
        getAdPresenter().onDestroy();
        this.adManager = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the status bar color each time the screen resumes.
        applyStatusBarColor(
                R.color.color_toolbar_bg,
                true);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Stores the path in searchQuery, which later preselects that file and enables import at
         * bind time.
         */
        public final MergeFilesFragment newInstance(String targetFilePath) {
            Intrinsics.checkNotNullParameter(targetFilePath, "targetFilePath");
            MergeFilesFragment fragment = new MergeFilesFragment();
            fragment.searchQuery = targetFilePath;
            return fragment;
        }


    }

    /**
     * Gates ads on AdsManager.canShowAds and ties the manager to the view lifecycle;
     * getViewLifecycleOwner throws when no view exists.
     */
    private final class AdPresenterProvider extends Lambda<AdManager> implements Function0<AdManager> {
        AdPresenterProvider() {
            super(0);
        }

        @Override // jm.Function0
        public final AdManager invoke() {
            AdsEnabledProvider canShowAds = new AdsEnabledProvider(AdsManager.INSTANCE);
            Lifecycle lifecycle = MergeFilesFragment.this.getViewLifecycleOwner().getLifecycle();
            Intrinsics.checkNotNullExpressionValue(lifecycle, "viewLifecycleOwner.lifecycle");
            return new AdManager(canShowAds, lifecycle);
        }
    }

    private final class ImportButtonProvider extends Lambda<MaterialButton> implements Function0<MaterialButton> {
        ImportButtonProvider() {
            super(0);
        }

        @Override // jm.Function0
        public final MaterialButton invoke() {
            View view = MergeFilesFragment.this.getView();
            if (view != null) {
                return (MaterialButton) view.findViewById(R.id.btn_import);
            }
            return null;
        }
    }
}
