/*
 * Runs the main screen, whose content is one fragment at a time in main_container, chosen by
 * currentTab. Taps on the bottom bar, widget actions arriving through onCreate or onNewIntent, and
 * sort changes all end in showTab, which swaps the fragment and then calls updateToolbar. The
 * added-recently count arrives from a storage flow and only feeds the toolbar strip. The lists
 * report file actions back through the FileEventListener methods at the end. The FileRepository
 * listener added in onCreate is removed in onDestroy, where the pending print job and the
 * disposables are also dropped.
 */
package com.pelvivik.pdfreader.documentedit.screens.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.artifex.solib.FileExtensionResolver;
import com.artifex.sonui.editor.PdfPrinter;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelvivik.pdfreader.documentedit.repository.FileRepository;
import com.pelvivik.pdfreader.documentedit.repository.RecycleBinRepository;
import com.pelvivik.pdfreader.documentedit.repository.db.StorageRepository;
import com.pelvivik.pdfreader.documentedit.screens.tools.DevelopmentToolsActivity;
import com.pelvivik.pdfreader.documentedit.view.widget.SearchView;
import com.pelvivik.pdfreader.documentedit.widget.QuickWidgetProvider;
import com.pelvivik.pdfreader.documenteditor.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import analytics.AnalyticsLogger;
import app.dialog3.ConfirmDialog;
import app.dialog3.ConfirmExitDialog;
import app.dialog3.CreateFileDialog;
import app.dialog3.ScanModeDialog;
import app.dialog3.SortDialog;
import app.dialog3.StoragePermissionDialog;
import app.document.model.AddedFiles;
import app.document.model.FileCategory;
import app.document.model.NotificationAction;
import app.document.model.SortCategory;
import app.document.model.SortType;
import app.documents.ui.BookmarkFragment;
import app.documents.ui.FileListFragment;
import app.documents.ui.FileListItemFragment;
import app.documents.ui.RecentFragment;
import app.documents.ui.ToolsFragment;
import app.prefs.FileUtils;
import app.prefs.ReceivePrefs;
import app.selection.callback.FileEventListener;
import app.ui.DefaultAppHelper;
import app.ui.LifecycleCoroutines;
import app.ui.StartupManager;
import app.ui.adapters.CreateFileAdapter;
import devtools.PdfTool;
import files.FileSection;
import files.FileTemplate;
import formats.FileFormat;
import fe.AdLayout;
import fe.AdManagerHolder;
import fe.AdRequestConfig;
import fe.BaseAdActivity;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;
import permissions.IntentChecker;
import scan.CaptureType;

/**
 * Main screen: one bottom tab per SortCategory. ALL hosts the per-category file lists
 * (FileListFragment), RECENT, BOOKMARK and TOOLS their fragments, SETTINGS opens the settings
 * screen. The recent and bookmark lists read sortType and sortAscending from here. Extras
 * forwarded by the splash (a widget button's "action", a notification's click type) pick the
 * tab. Back asks before leaving.
 */
public class MainActivity extends BaseAdActivity implements FileEventListener, ConfirmExitDialog.Listener, FileRepository.ChangeListener,
        CreateFileDialog.CreateFileListener {

    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_APP_WIDGET_ID = "appWidgetId";

    /**
     * The sort starts as time, descending, and only onSortChosen changes it; the dialog is opened
     * with these values so it shows the current choice.
     */
    public SortType sortType = SortType.TIME;
    public boolean sortAscending = false;
    /**
     * Saved by enum name in onSaveInstanceState and read back with valueOf on recreation, so it
     * survives a rotation along with the restored fragment.
     */
    public SortCategory currentTab = SortCategory.ALL;

    public MaterialToolbar toolbar;
    public SearchView searchView;
    public BottomNavigationView bottomNavigation;
    public TextView addedRecentlyView;
    /**
     * Count for FileCategory.ALL from the latest emission of the added-recently flow; 0 when that
     * category is missing from the map.
     */
    public int addedRecentlyCount;

    /**
     * Holds the rename and recycle-bin tasks; clearing it in onDestroy drops any that are still
     * running.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The one print job in flight: a new print cancels the old one first, and onDestroy cancels
     * whatever is left.
     */
    public PdfPrinter pendingTask;
    /** The photo file the camera writes for the scanner. */
    public File capturedImage;

    /**
     * Registered as a field initializer because AndroidX only allows registerForActivityResult
     * before the activity reaches STARTED; a registration made later throws.
     */
    public final ActivityResultLauncher<Uri> takePicture = registerForActivityResult(
            new ActivityResultContracts.TakePicture(), this::onPictureTaken);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar_main);
        searchView = findViewById(R.id.searchView);
        bottomNavigation = findViewById(R.id.bottom_navigation);

        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        // Closing or clearing the search sends an empty query to the visible list, so the recent
        // or bookmark fragment is searched with "" rather than left on the old text.
        searchView.setCallback(new SearchView.SearchCallback() {
            @Override
            public void onSearchOpened() {
            }

            @Override
            public void onSearchClosed() {
                searchCurrentTab("");
            }

            @Override
            public void onQueryChanged(String query) {
                searchCurrentTab(query);
            }

            @Override
            public void onSearchCleared() {
                searchCurrentTab("");
            }
        });
        bottomNavigation.setOnItemSelectedListener(this::onTabSelected);
        bottomNavigation.setOnItemReselectedListener(this::onTabReselected);
        findViewById(R.id.btn_create_file).setOnClickListener(v -> new CreateFileDialog(this, this).show());
        // Files added since the added-recently lists were last read: the strip opens them.
        addedRecentlyView = findViewById(R.id.tv_added_recently);
        addedRecentlyView.setOnClickListener(v -> ListAddedRecentlyActivity.start(this, ""));
        // The lambda runs for each emitted map while the lifecycle allows collection; it must
        // return Unit because it stands in for a Kotlin suspend lambda called from Java.
        LifecycleCoroutines.INSTANCE.collectWithLifecycle(this, StorageRepository.getAllAddedRecently(), (added, continuation) -> {
            AddedFiles all = added.get(FileCategory.ALL);
            addedRecentlyCount = all != null ? all.getCount() : 0;
            updateToolbar();
            return Unit.INSTANCE;
        });
        // A scan or a file change reloads the file lists, as on the category list screen.
        FileRepository.getInstance().addListener(this);

        // On a recreation the fragment manager brings back the fragment by itself, so only the
        // saved fields are read; launch extras are handled only on first creation, so a rotation
        // does not apply a widget action a second time.
        if (savedInstanceState == null) {
            showTab(SortCategory.ALL, false);
            handleLaunchExtras(getIntent());
        } else {
            currentTab = SortCategory.valueOf(savedInstanceState.getString("tab", SortCategory.ALL.name()));
            String captured = savedInstanceState.getString("capturedImage");
            // Without this, a photo taken while the activity was recreated behind the camera would
            // reach onPictureTaken with a null capturedImage and be dropped.
            if (captured != null) capturedImage = new File(captured);
            updateToolbar();
        }

        showAd(AdLayout.BannerBottom, new AdManagerHolder(this), new AdRequestConfig());
        StartupManager.startup(this);
        // The lists need storage: without access, ask as the splash does (request code 274).
        if (!IntentChecker.hasStoragePermission(this)) {
            new StoragePermissionDialog(this, false, new StoragePermissionDialog.Listener() {
                @Override
                public void onContinue() {
                    IntentChecker.requestStoragePermission(274, MainActivity.this);
                }
            }).show();
        }
    }

    /** Access granted (on API 30+ through the settings screen's result): the lists load. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Permission is checked again instead of trusting resultCode, so a refusal or a back press
        // from the settings screen leaves the lists unloaded.
        if (requestCode == 274 && IntentChecker.hasStoragePermission(this)) FileRepository.getInstance().reload();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 274 && IntentChecker.hasStoragePermission(this)) FileRepository.getInstance().reload();
    }

    @Override
    public void onChanged() {
        // Only the all-files list reloads on a change; the recent, bookmark and tools fragments
        // are left as they are.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
        if (fragment instanceof FileListFragment) ((FileListFragment) fragment).reloadDocuments();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent rather than the one that first
        // started the activity.
        setIntent(intent);
        handleLaunchExtras(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tab", currentTab.name());
        if (capturedImage != null) outState.putString("capturedImage", capturedImage.getPath());
    }

    @Override
    public void onDestroy() {
        FileRepository.getInstance().removeListener(this);
        disposables.clear();
        if (pendingTask != null) pendingTask.cancel();
        pendingTask = null;
        super.onDestroy();
    }

    /**
     * A notification's click type is logged; a widget button's action picks the tab (search opens
     * the file list's search) and its widget id is remembered as an existing quick widget.
     */
    public final void handleLaunchExtras(Intent intent) {
        if (intent == null) return;
        NotificationAction clickType = NotificationAction.fromIntent(intent);
        if (clickType != null) {
            AnalyticsLogger.logEvent(clickType.actionName);
        }
        // A missing extra reads as 0, so 0 means "not from a widget" and is never stored.
        int widgetId = intent.getIntExtra(EXTRA_APP_WIDGET_ID, 0);
        if (widgetId != 0) {
            // The stored ids go into a new set and are written back only when add reports a new
            // id: with {"5"} stored, widget 5 writes nothing, while widget 7 writes {"5","7"}.
            Set<String> ids = new HashSet<>(ReceivePrefs.getQuickWidgetIds(this));
            if (ids.add(String.valueOf(widgetId))) ReceivePrefs.setQuickWidgetIds(this, ids);
        }
        String action = intent.getStringExtra(EXTRA_ACTION);
        // Without an action the tab stays as it is; the click type above has already been logged.
        if (action == null) return;
        if (action.equals(QuickWidgetProvider.searchAction)) {
            selectTab(SortCategory.ALL, true);
        } else if (action.equals(QuickWidgetProvider.homeAction)) {
            selectTab(SortCategory.ALL, false);
        } else if (action.equals(QuickWidgetProvider.recentAction)) {
            selectTab(SortCategory.RECENT, false);
        } else if (action.equals(QuickWidgetProvider.bookmarkAction)) {
            selectTab(SortCategory.BOOKMARK, false);
        } else if (action.equals(QuickWidgetProvider.toolsAction)) {
            selectTab(SortCategory.TOOLS, false);
        }
    }

    public final void selectTab(SortCategory category, boolean openSearch) {
        // The fragment is rebuilt when the tab changes or the container is empty; on the same tab
        // only the search opens, e.g. a search action while ALL is shown just calls
        // openFileSearch.
        if (category != currentTab || getSupportFragmentManager().findFragmentById(R.id.main_container) == null) {
            showTab(category, openSearch);
        } else if (openSearch) {
            openFileSearch();
        }
        // Marks the bar item, so the bar shows the same tab as the content even when the tab was
        // picked by a widget rather than a tap.
        bottomNavigation.getMenu().findItem(menuIdOf(category)).setChecked(true);
    }

    public static int menuIdOf(SortCategory category) {
        // ALL, and any category not listed, maps to the home item.
        switch (category) {
            case RECENT:
                return R.id.menuRecent;
            case BOOKMARK:
                return R.id.menuBookmark;
            case TOOLS:
                return R.id.menuTools;
            case SETTINGS:
                return R.id.menuSettings;
            default:
                return R.id.menuHome;
        }
    }

    /** Home tapped again: the category on show opens in its own list screen. */
    private void onTabReselected(MenuItem item) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Only a second tap on home while the file list is showing does anything; reselecting any
        // other tab is ignored.
        if (item.getItemId() != R.id.menuHome || !(fragment instanceof FileListFragment)) return;
        FileListFragment list = (FileListFragment) fragment;
        // The page is the one the pager shows now; a null page, e.g. one not created yet, opens
        // nothing.
        FileListItemFragment page = list.adapter.getFragmentAt(list.viewPager.getCurrentItem());
        if (page != null) {
            startActivity(new Intent(this, FileListActivity.class).putExtra("type", page.fileType).putExtra("isSelection", false));
        }
    }

    private boolean onTabSelected(MenuItem item) {
        // The category comes from the tapped menu id, which is the reverse of menuIdOf.
        SortCategory category = SortCategory.fromMenuId(item.getItemId());
        if (category == SortCategory.SETTINGS) {
            // Settings is its own screen; the current tab stays selected.
            startActivity(new Intent(this, SettingsActivity.class));
            // Returning false tells the bar not to select the item, so the previous tab stays
            // highlighted.
            return false;
        }
        // Tapping the tab already on show does not rebuild its fragment.
        if (category != currentTab) showTab(category, false);
        return true;
    }

    /** Replaces the content with the tab's fragment. */
    public final void showTab(SortCategory category, boolean openSearch) {
        // Set before anything else because updateToolbar and the fragment tag both read the new
        // tab.
        currentTab = category;
        Fragment fragment;
        switch (category) {
            case RECENT:
                fragment = new RecentFragment();
                break;
            case BOOKMARK:
                fragment = new BookmarkFragment();
                break;
            case TOOLS:
                fragment = new ToolsFragment();
                break;
            default:
                // ALL, and SETTINGS if it reached here through selectTab, both get the all-files
                // list.
                fragment = FileListFragment.newInstance(FileCategory.ALL, false);
                break;
        }
        // The activity's search is closed and hidden so that a query typed for one list does not
        // stay open over the next tab.
        if (searchView.getVisibility() == View.VISIBLE) searchView.hideSearch(true);
        searchView.setVisibility(View.GONE);
        // commit is asynchronous, so the new fragment is not attached yet when this returns; that
        // is why openFileSearch posts its work.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment, category.name()).commit();
        updateToolbar();
        if (openSearch) openFileSearch();
    }

    /** The file list brings its own toolbar; the other tabs use this one, sortable lists with search and sort. */
    public final void updateToolbar() {
        // The strip shows only on the ALL tab with a positive count: a count of 3 shows on ALL but
        // is hidden on RECENT, and a count of 0 hides it everywhere.
        addedRecentlyView.setVisibility(currentTab == SortCategory.ALL && addedRecentlyCount > 0 ? View.VISIBLE : View.GONE);
        addedRecentlyView.setText(getString(R.string.text_added_recently_count, addedRecentlyCount));
        // On ALL the file list supplies its own toolbar, so this one is hidden there.
        toolbar.setVisibility(currentTab == SortCategory.ALL ? View.GONE : View.VISIBLE);
        // Search and sort act on the recent and bookmark lists only; tools has neither item.
        boolean sortable = currentTab == SortCategory.RECENT || currentTab == SortCategory.BOOKMARK;
        toolbar.getMenu().findItem(R.id.menuSearch).setVisible(sortable);
        toolbar.getMenu().findItem(R.id.menuSort).setVisible(sortable);
        switch (currentTab) {
            case RECENT:
                toolbar.setTitle(R.string.text_recent);
                break;
            case BOOKMARK:
                toolbar.setTitle(R.string.text_bookmark);
                break;
            case TOOLS:
                toolbar.setTitle(R.string.text_tools);
                break;
            default:
                toolbar.setTitle(R.string.app_name);
                break;
        }
    }

    /** Opens the search of the file list once its view exists. */
    public final void openFileSearch() {
        // Posting to the container's queue lets the transaction queued by showTab run first; if
        // the fragment is still not a file list, or its search view is null, nothing opens.
        findViewById(R.id.main_container).post(() -> {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
            if (fragment instanceof FileListFragment && ((FileListFragment) fragment).searchView != null) {
                ((FileListFragment) fragment).searchView.open();
            }
        });
    }

    private boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menuSearch) {
            searchView.open();
            return true;
        } else if (id == R.id.menuSort) {
            new SortDialog(this, sortType, sortAscending, this::onSortChosen).show();
            return true;
        }
        return false;
    }

    /** The lists sort when they load, so the tab is shown again with the new order. */
    private void onSortChosen(SortType type, boolean ascending) {
        sortType = type;
        sortAscending = ascending;
        // Re-showing the tab builds a new fragment, which reads the new sortType and sortAscending
        // when it loads.
        showTab(currentTab, false);
    }

    private void searchCurrentTab(String query) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Other fragments are not searched from here; the file list has a search of its own.
        if (fragment instanceof RecentFragment) {
            ((RecentFragment) fragment).search(query);
        } else if (fragment instanceof BookmarkFragment) {
            ((BookmarkFragment) fragment).search(query);
        }
    }

    /**
     * Scanner: a capture mode takes a photo with the camera and a gallery pick opens the image
     * conversion; either way the images become a PDF through the convert tool.
     */
    public void openScanner() {
        new ScanModeDialog(this, new ScanModeDialog.Listener() {
            @Override
            public void onModeSelected(CaptureType captureType) {
                // Every capture mode leads to the same camera photo; the chosen CaptureType is not
                // used.
                capturePhoto();
            }

            @Override
            public void onGallerySelected() {
                DevelopmentToolsActivity.start(MainActivity.this, PdfTool.CONVERT);
            }
        }).show();
    }

    public final void capturePhoto() {
        // The photo goes to a "scan" folder in the cache, named scan_ plus the current millisecond
        // time, so each capture gets a new file name.
        File dir = new File(getCacheDir(), "scan");
        dir.mkdirs();
        capturedImage = new File(dir, "scan_" + System.currentTimeMillis() + ".jpg");
        // The content Uri's authority is the package name followed by ".provider"; the camera app
        // writes through this Uri, not the file path.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", capturedImage);
        takePicture.launch(uri);
    }

    private void onPictureTaken(Boolean saved) {
        File image = capturedImage;
        // Conversion starts only when the camera reports a save and the file has bytes; a
        // cancelled capture leaves nothing to convert.
        if (Boolean.TRUE.equals(saved) && image != null && image.length() > 0) {
            DevelopmentToolsActivity.startWithFile(this, PdfTool.CONVERT, image);
        }
    }

    @Override
    public void onScannerClicked() {
        openScanner();
    }

    /** The templates the assets hold, under a title a format; a tap opens a new document from one. */
    @Override
    public void onTemplatesClicked() {
        List<String> assets;
        try {
            // Lists the assets' root folder; on failure the list is empty, and the sheet then
            // shows no templates.
            assets = Arrays.asList(getAssets().list(""));
        } catch (IOException e) {
            assets = Collections.emptyList();
        }
        List<Object> items = new ArrayList<>();
        String section = null;
        // Formats are visited in enum order, and a title is added each time the type name changes,
        // with its second argument true for every title but the first: pdf A, pdf B, word C gives
        // title pdf, A, B, title word, C; formats with the same type name that are not next to
        // each other get a title each.
        for (FileFormat format : FileFormat.values()) {
            String asset = FileUtils.getBlankTemplateName(format);
            // A format whose blank template is not among the root assets is skipped, and so adds
            // no title either.
            if (!assets.contains(asset)) continue;
            if (!format.getTypeName().equals(section)) {
                items.add(new FileSection(format.getTypeName(), section != null, false));
                section = format.getTypeName();
            }
            items.add(new FileTemplate(format.getTypeName(), format.getIconRes(), asset, true));
        }
        BottomSheetDialog sheet = new BottomSheetDialog(this);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new CreateFileAdapter(items, new CreateFileAdapter.CreateFileListener() {
            @Override
            public void onTemplateClicked(FileTemplate template) {
                sheet.dismiss();
                openTemplate(template.getAssetName());
            }

            /** No section has a "more" link: a title's tap does nothing. */
            @Override
            public void onTitleClicked(FileSection fileSection) {
            }
        }));
        sheet.setContentView(list);
        sheet.show();
    }

    /** A blank document of the type: its template asset, copied and opened in the viewer as a template. */
    @Override
    public void onFormatSelected(FileCategory fileType) {
        // The category is turned into its icon type, and that type picks the default asset path.
        openTemplate(FileUtils.getDefaultAssetPathFromType(FileCategory.toFileIconType(fileType)));
    }

    public final void openTemplate(String asset) {
        // A null asset, or one that findPath cannot resolve, opens nothing.
        String path = asset == null ? null : FileExtensionResolver.findPath(this, asset);
        if (path != null) FileUtils.openFile(this, new File(path), 0, true);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_container);
        // Back goes first to the file list, which may consume it, then closes an open search, and
        // only then asks whether to exit.
        if (fragment instanceof FileListFragment && ((FileListFragment) fragment).handleBackPress()) return;
        if (searchView.getVisibility() == View.VISIBLE) {
            searchView.close();
            return;
        }
        new ConfirmExitDialog(this, this).show();
    }

    @Override
    public void onExitConfirmed() {
        finish();
    }

    @Override
    public View getInsetsView() {
        // The view that receives window insets for the ad layout.
        return findViewById(R.id.contentView);
    }

    @Override
    public View getBannerView() {
        // The banner and native ads use the same bottom container.
        return findViewById(R.id.llBannerBottomContainer);
    }

    @Override
    public View getNativeView() {
        return findViewById(R.id.llBannerBottomContainer);
    }

    // File actions of the lists (FileEventListener's names are mixed up: each comment says what
    // the list means by it).

    /** Rename. */
    @Override
    public void onRename2(File file, String name) {
        // The rename runs asynchronously; its disposable is kept so onDestroy can drop it.
        disposables.add(FileUtils.renameFileAsyncDefault(this, file, name));
    }

    /** Share. */
    @Override
    public void onDelete2(File file) {
        FileUtils.shareFile(this, file);
    }

    /** Print. */
    @Override
    public void onShare(File file) {
        if (file == null) return;
        if (pendingTask != null) pendingTask.cancel();
        // The print result is ignored; the job is kept only so it can be cancelled.
        pendingTask = PdfPrinter.create(this, file).start(success -> {
        });
    }

    /** Delete: to the recycle bin after confirmation. */
    @Override
    public void onOpen(File file) {
        ConfirmDialog dialog = new ConfirmDialog(this);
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
                // Runs only on the dialog's continue; cancel leaves the file where it is.
                disposables.add(RecycleBinRepository.INSTANCE.moveFileToRecycleBinAsync(MainActivity.this, file));
            }
        });
        dialog.show();
    }

    /** Home-screen shortcut, behind an interstitial. */
    @Override
    public void onDetails(File file) {
        showInterstitial(false, () -> FileUtils.createShortcut(this, file));
    }

    /** Open, behind an interstitial; each open is counted and may ask to become the default viewer. */
    @Override
    public void onMove(File file) {
        // DefaultAppHelper receives the path and a fallback that opens the file at 0; the
        // analytics event is logged when the tap arrives, not once the interstitial has finished.
        showInterstitial(true, () -> DefaultAppHelper.openWithDefaultApp(this, file.getPath(), () -> FileUtils.openFileDefault(this, file, 0)));
        AnalyticsLogger.logEvent("open_file_from_file_list");
    }

    /** Remove the bookmark. */
    @Override
    public void onCopy(File file) {
        StorageRepository.INSTANCE.removeBookmark(this, file);
    }

    /** Bookmark. */
    @Override
    public void onFavorite(File file) {
        StorageRepository.INSTANCE.addBookmark(this, file);
    }
}
