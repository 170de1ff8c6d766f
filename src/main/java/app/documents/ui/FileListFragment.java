/*
 * Hosts a tabbed document browser: a ViewPager2 of per-category FileListItemFragment pages built
 * by FileViewerStateAdapter, tabs made by TabLayoutMediator, a search view, a sort dialog and a
 * bottom bar for deleting or sharing selected files. bindViews finds the views and then runs
 * setupSearch and setupPager, which both use the toolbar, pager and tabs it found. Pages read the
 * shared sort order, direction and search text through the FileOperations callback, so changing
 * any of these only needs reloadDocuments to refresh the visible pages. Pages report selection
 * back through onSelectionChanged, which switches the toolbar, tabs and bottom bar in or out of
 * selection mode.
 */
package app.documents.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import fe.AdFragment;
import fe.AdLayout;
import fe.AdManagerHolder;
import fe.AdRequestConfig;

import app.dialog3.ConfirmDialog;
import app.dialog3.SortDialog;
import app.events.EventBus;
import app.prefs.DisposableUtils;
import app.prefs.FileUtils;
import app.prefs.ScreenUtils;
import app.selection.callback.FileEventListener;
import app.selection.callback.FileOperations;
import app.ui.adapters.FileViewerStateAdapter;

import io.reactivex.disposables.Disposable;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.pelvivik.pdfreader.documentedit.repository.RecycleBinRepository;
import com.pelvivik.pdfreader.documentedit.view.widget.SearchView;
import com.pelvivik.pdfreader.documenteditor.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

import app.document.model.FileCategory;
import app.document.model.SortType;

public class FileListFragment extends AdFragment implements EventBus.Listener {

    public TabLayout tabLayout;
    public ViewPager2 viewPager;
    public View rootView;
    public ViewGroup adTopContainer;
    public ViewGroup bottomBannerContainer;
    public FileViewerStateAdapter adapter;
    public FileEventListener listener;
    public Toolbar toolbar;
    /**
     * Background work handles that onDestroyView disposes if still active; mergeTask holds the
     * recycle-bin move started from the delete dialog.
     */
    public Disposable loadTask;
    public Disposable thumbnailTask;
    public Disposable mergeTask;
    /**
     * Latest selection reported by a page; stays null until the first report, and delete and share
     * do nothing while it is null.
     */
    public Set<? extends File> selectedFiles;
    public View bottomActions;
    public View deleteButton;
    public View shareButton;
    public SearchView searchView;
    /**
     * Holds the category filter, not a sort key: defaults to ALL, is set from arguments in
     * onCreate or by setFilter, and picks the starting page in setupPager.
     */
    public FileCategory sortType = FileCategory.ALL;
    /**
     * Sort key and direction that pages read through FileOperations; only applySort changes them.
     */
    public SortType sortOrder = SortType.TIME;
    public boolean sortDescending = false;
    /**
     * Passed to the adapter when it is built, then kept in step by updateSelectionState;
     * handleBackPress checks it.
     */
    public boolean selectionMode = false;


    /**
     * getBannerView returns null in this class, so after the base handling the hide step is
     * skipped.
     */
    @Override
    public void onTopAdReady(int code) {
        super.onTopAdReady(code);
        View bannerView = getBannerView();
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides getNativeView, which is the top ad container, once the bottom ad reports ready.
     */
    @Override
    public void onBottomAdReady(int code) {
        super.onBottomAdReady(code);
        this.getNativeView().setVisibility(View.GONE);
    }

    @Override
    public View getNativeView() {
        return adTopContainer;
    }

    @Override
    public String getScreenName() {
        return "FileListFragment";
    }

    @Override
    public void setupViews() {

    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       return inflater.inflate(R.layout.fragment_file_list, container, false);
    }

    @Override
    public View getBannerView() {
         return null;
    }

    /**
     * setupSearch reads getView() rather than the view argument, so it needs the fragment's view
     * to be set already or search and toolbar listeners stay unwired.
     */
    @Override
    public void bindViews(View view) {
        ScreenUtils.setLightStatusBar(requireActivity(),false);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.viewPager);
        rootView = view.findViewById(R.id.rootView);
        adTopContainer = view.findViewById(R.id.adTopContainer); // ✅ Top banner
        bottomBannerContainer = view.findViewById(R.id.llFragmentBannerBottomContainer);
        adTopContainer.setVisibility(View.VISIBLE);
        bottomBannerContainer.setVisibility(View.VISIBLE);
        // Clears any ad views left from an earlier binding so the new request does not stack a
        // second banner.
        adTopContainer.removeAllViews();
        bottomBannerContainer.removeAllViews();
        toolbar = view.findViewById(R.id.toolbar_fragments);
        bottomActions = view.findViewById(R.id.bottomActions);
        deleteButton = view.findViewById(R.id.btn_delete);
        shareButton = view.findViewById(R.id.btn_share);

        deleteButton.setOnClickListener(this::onDeleteClicked);
        shareButton.setOnClickListener(this::onShareClicked);

        setupSearch();
        setupPager();

        // Tint the toolbar items
        int toolbarColor = androidx.core.content.ContextCompat.getColor(requireContext().getApplicationContext(), R.color.color_toolbar_inv);
        DisposableUtils.setToolbarTint(toolbar, toolbarColor);
        AdManagerHolder adBottomUtils = new AdManagerHolder(requireContext());
        AdRequestConfig adRequestConfig = new AdRequestConfig();

         showAd(AdLayout.BannerBottom,adBottomUtils,adRequestConfig);





    }


    /**
     * Open and close only switch the toolbar mode; clear, submit and every query change call
     * reloadDocuments, because pages pull the current text through FileOperations.getName rather
     * than receiving it.
     */
    public final void setupSearch() {
        if (getView() == null) return;
        searchView = getView().findViewById(R.id.searchView);
        searchView.setCallback(new SearchView.SearchCallback() {
            @Override
            public void onSearchOpened() {
                setSearchMode(true);
            }

            @Override
            public void onSearchClosed() {
                setSearchMode(false);
            }

            @Override
            public void onSearchCleared() {
                reloadDocuments();
            }

            @Override
            public void onSearchAction() {
                reloadDocuments();
            }

            @Override
            public void onQueryChanged(@NonNull String query) {
                reloadDocuments();
            }
        });
        toolbar.setOnMenuItemClickListener(this::onToolbarMenuItemClick);
        toolbar.setNavigationOnClickListener(this::onBackClicked);
    }

    /**
     * Returns false for every item, including ones it acted on.
     */
    private boolean onToolbarMenuItemClick(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.menuSearch) {
            searchView.open();
        } else if (id == R.id.menuSort) {
            showSortDialog();
        } else if (id == R.id.menuCheck) {
            finishSelection();
        }
        return false;
    }

    private void onBackClicked(View view) {
        requireActivity().onBackPressed();
    }

    /**
     * Returns true when the press was used here. With search open, closing it and reloading makes
     * pages drop the old query; in selection mode it passes false to the current page through
     * setSelectAll. Otherwise the caller handles the press.
     */
    public boolean handleBackPress() {
        if (searchView.getVisibility() == View.VISIBLE) {
            searchView.close();
            reloadDocuments();
            return true;
        } else if (selectionMode) {
            setSelectAll(false);
            return true;
        } else {
            return false;
        }
    }


    /**
     * Values go both into fields and into arguments; onCreate reads the arguments back, so they
     * survive the fragment being recreated. setFilter only records the type here because the pager
     * does not exist yet.
     */
    public static FileListFragment newInstance(FileCategory filterType, boolean selectionMode) {
        final FileListFragment result = new FileListFragment();
        result.selectionMode = selectionMode;
        result.setFilter(filterType);
        Bundle args = new Bundle();
        args.putSerializable("filterType", filterType);
        args.putBoolean("selectionMode", selectionMode);
        result.setArguments(args);
        return result;
    }

    /**
     * A missing or null filter keeps the current sortType, and a missing flag keeps the current
     * selectionMode.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            FileCategory filterType = (FileCategory) args.getSerializable("filterType");
            if (filterType != null) {
                sortType = filterType;
            }
            selectionMode = args.getBoolean("selectionMode", selectionMode);
        }
    }

    /**
     * Before setupPager has run this only records the type for the starting page. Afterwards it
     * jumps to that page without animation and reloads it; getFragmentAt may return null if that
     * page has not been created, in which case nothing reloads.
     */
    public void setFilter(FileCategory type) {
        this.sortType = type;
        if (viewPager == null || adapter == null) return;
        int position = adapter.getPositionOf(type);
        viewPager.setCurrentItem(position, false);
        FileListItemFragment itemFragment = adapter.getFragmentAt(viewPager.getCurrentItem());
        if (itemFragment != null) {
            itemFragment.reloadFiles(false);
        }
    }

    public final void setupPager() {
        // Registered before the adapter is assigned, which is why the callback checks for a null
        // adapter.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (adapter == null) return;
                FileCategory type = adapter.getFileFilterType(position);
                updateStatusBar(type);
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabSelected(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabSelected(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        // listener was set in onAttach, which runs before the view exists, so the adapter gets the
        // host's FileEventListener.
        adapter = new FileViewerStateAdapter(this, FileCategory.getFilterTypes(), listener, new FileOperations() {
            @Override
            @NonNull
            public SortType getSelection() {
                return sortOrder;
            }

            @Override
            public void onSelectionChanged(boolean selection, @NonNull Set<? extends File> files) {
                updateSelectionState(selection, files);
            }

            @Override
            @NonNull
            public String getName() {
                return searchView.getSearch();
            }

            @Override
            public boolean performAction(
                    @NonNull String query, @NonNull SortType order, boolean descending
            ) {
                // True when a page's last-used query, order or direction differs from the current
                // ones. Example: a page loaded with "Report", TIME, ascending; the user types
                // "report" with no sort change, so equalsIgnoreCase matches, order and direction
                // match, and the result is false.
                return !query.equalsIgnoreCase(searchView.getSearch())
                        || order != sortOrder
                        || descending != sortDescending;
            }

            @Override
            public boolean isEnabled() {
                // Hands pages the descending flag.
                return sortDescending;
            }
        }, selectionMode);
        viewPager.setAdapter(adapter);
        int position = adapter.getPositionOf(sortType);
        viewPager.setCurrentItem(position, false);
        // The mediator calls configureTab for each position; setTabSelected later depends on those
        // custom views.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position1) -> {
            configureTab(tab, position1);
        }).attach();
        updateStatusBar(sortType);
    }

    private void configureTab(TabLayout.Tab tab, int position1) {
        FileCategory category = adapter.getFileFilterType(position1);
        // Inflated with a null parent, so the tab layout's root layout params are not applied from
        // XML.
        View customView = LayoutInflater.from(getContext()).inflate(R.layout.item_document_tab, null);
        TextView textView = customView.findViewById(R.id.tv);
        textView.setText(category.getLabelRes());
        tab.setCustomView(customView);
    }

    /**
     * Gives each category its own status bar color; runs at setup and on every page change.
     */
    public final void updateStatusBar(FileCategory type) {
        int color = androidx.core.content.ContextCompat.getColor(requireContext(), type.getColorRes());
        ScreenUtils.setStatusBarColor(requireActivity(), color, rootView, false);
    }

    public final void setTabSelected(@NonNull TabLayout.Tab tab, boolean bold) {
        View customView = tab.getCustomView();
        if (customView == null) return;
        TextView textView = customView.findViewById(R.id.tv);
        // Tabs without a custom view were skipped above, so only mediator-built tabs change
        // weight.
        textView.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void reloadDocuments() {
        // Does nothing before setupPager has created the adapter.
        if (adapter == null) return;
        adapter.refreshVisibleFragments();
    }

    /**
     * While searching, the navigation icon becomes a close icon and every toolbar menu item is
     * hidden; leaving search restores them.
     */
    public final void setSearchMode(boolean search) {
        toolbar.setNavigationIcon(search ? R.drawable.ic_baseline_close_24_inv : R.drawable.ic_back_screen_2);
        for (int i = 0; i < toolbar.getMenu().size(); i++) {
            toolbar.getMenu().getItem(i).setVisible(!search);
        }

    }

    /**
     * Entering selection shows the count in the title, hides search and sort, and stops swiping
     * and tab use so the selection stays on one page. Delete and share are dimmed and disabled
     * when nothing is picked: 0 files gives alpha 0.3 and disabled, 2 files gives 1.0 and enabled.
     * Leaving restores tabs, paging and the menu and hides the bar.
     */
    public final void updateSelectionState(boolean selection, Set<? extends File> selectedItems) {
        selectionMode = selection;
        selectedFiles = selectedItems;
        if (selection) {
            toolbar.setTitle(getString(R.string.text_format_selection, selectedItems.size()));
            toolbar.getMenu().findItem(R.id.menuSearch).setVisible(false);
            toolbar.getMenu().findItem(R.id.menuSort).setVisible(false);
            float f = selectedItems.isEmpty() ? 0.3f : 1.0f;
            viewPager.setUserInputEnabled(false);
            View vw = tabLayout;
            if (vw != null) {
                vw.setEnabled(false);
                ScreenUtils.setViewsAlpha(0.3f,tabLayout);
            }
            ScreenUtils.setViewsAlpha(f,deleteButton,shareButton);
            deleteButton.setEnabled(!selectedItems.isEmpty());
            shareButton.setEnabled(!selectedItems.isEmpty());
            bottomActions.setVisibility(View.VISIBLE);
        } else {
            toolbar.setTitle(R.string.text_documents);
            toolbar.getMenu().findItem(R.id.menuSearch).setVisible(true);
            toolbar.getMenu().findItem(R.id.menuSort).setVisible(true);
            bottomActions.setVisibility(View.GONE);
            viewPager.setUserInputEnabled(true);
            View vw = tabLayout;
            if (vw != null) {
                vw.setEnabled(true);
                ScreenUtils.setViewsAlpha(1.0f,tabLayout);
            }
        }
    }

    private void onDeleteClicked(View view) {

        showDeleteConfirm();
    }

    /**
     * On confirm the selection is copied into a list, the current page is asked to schedule its
     * empty-state update, and the files are moved to the recycle bin in the background; keeping
     * the Disposable in mergeTask lets onDestroyView cancel the move.
     */
    public final void showDeleteConfirm() {
        if (getView() == null || getContext() == null || selectedFiles == null) {
            return;
        }
        // delete files
        ConfirmDialog dialog = new ConfirmDialog(requireContext());
        dialog.setTitle(R.string.text_delete_file);
        dialog.setMessageRes(R.string.text_delete_file_message);
        dialog.setIconRes(R.drawable.ic_dialog_delete);
        dialog.setPositiveTextRes(R.string.suggest_ok);
        dialog.setListener(new ConfirmDialog.Listener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onContinue() {
                ArrayList<File> toDelete = new ArrayList<>(selectedFiles);
                refreshSelectedItems();
                // delete files
                mergeTask = RecycleBinRepository.INSTANCE.moveToRecycleBinAsync(requireContext(), toDelete);
            }
        });
        dialog.show();
    }

    /**
     * Touches only the page currently shown, not other categories.
     */
    public final void refreshSelectedItems() {
        if (viewPager == null || adapter == null) return;
        FileListItemFragment fragment = adapter.getFragmentAt(viewPager.getCurrentItem());
        if (fragment != null) {
            fragment.scheduleEmptyUpdate();
        }
    }

    private void onShareClicked(View view) {
        shareSelectedFiles();
    }

    public final void shareSelectedFiles() {
        if (getContext() == null || selectedFiles == null) return;
        // The selection set is copied into an ArrayList because shareFiles takes a list.
        ArrayList<File> toShare = new ArrayList<>(selectedFiles);
        FileUtils.shareFiles(requireContext(), toShare);
    }

    /**
     * Run from the toolbar check item; it toggles select mode on the current page, which then
     * reports back through onSelectionChanged.
     */
    public final void finishSelection() {
        if (viewPager == null || adapter == null) return;
        FileListItemFragment fragment = adapter.getFragmentAt(viewPager.getCurrentItem());
        if (fragment != null) {
            fragment.toggleSelectMode();
        }
    }

    public final void showSortDialog() {
        // The dialog starts from the current order and direction and reports the user's choice to
        // applySort.
        new SortDialog(getContext(), sortOrder, sortDescending, this::applySort).show();
    }


    private void applySort(SortType order, boolean descending) {
        sortOrder = order;
        sortDescending = descending;
        reloadDocuments();
    }

    /**
     * Passes the flag and the current page index to the adapter, so only that page's selection
     * changes.
     */
    public final void setSelectAll(boolean selected) {
        if (viewPager == null || adapter == null) return;
        adapter.updateFragmentState(selected, viewPager.getCurrentItem());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement FileEventListener or this cast throws ClassCastException.
        listener = (FileEventListener) context;
    }

    /**
     * Disposes pending tasks, then undoes what bindViews and updateStatusBar changed: the status
     * bar returns to the background color and light icons.
     */
    @Override
    public void onDestroyView() {
        if (loadTask != null && !loadTask.isDisposed()) {
            loadTask.dispose();
        }
        if (thumbnailTask != null && !thumbnailTask.isDisposed()) {
            thumbnailTask.dispose();
        }
        if (mergeTask != null && !mergeTask.isDisposed()) {
            mergeTask.dispose();
        }
        ScreenUtils.resetStatusBarColor(requireActivity(), R.color.background);
        ScreenUtils.setLightStatusBar(requireActivity(), true);


        super.onDestroyView();
    }


}
