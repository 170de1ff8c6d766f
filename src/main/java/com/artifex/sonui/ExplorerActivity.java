/*
 * Drives the document explorer screen. It first asks for storage write permission, then builds a
 * tabbed interface: a storage browser, a recent-files grid, create-new and template grids, and a
 * horizontal preview pager for one file. Navigation state lives in currentFolder, currentPath and
 * the breadcrumb buttons, and each change to them ends by posting refreshRunnable. That runnable
 * lists storage locations at the root, or fetches a folder's children, sorts them by sortOrder and
 * filters them by the search text. Tapping a file refreshes it and opens the preview, which can
 * hand the document to EditorActivity or SlideShowActivity, or share, print, copy or rename it, or
 * call connect after a delete prompt. Phone and tablet layouts are chosen after a layout pass and
 * again on each configuration change.
 */
package com.artifex.sonui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.artifex.solib.ConfigOptions;
import com.artifex.solib.FileExtensionResolver;
import com.artifex.sonui.editor.DocumentController;
import com.artifex.sonui.editor.DocumentUtils;
import com.artifex.sonui.editor.SOEditText;
import com.artifex.sonui.editor.SOTextView;
import com.artifex.sonui.editor.SessionHolder;
import com.artifex.sonui.editor.SlideShowActivity;
import com.artifex.sonui.editor.ToolbarButton;

import common.DocumentRegistry;
import app.editor.DocumentSource;
import app.editor.EditTextKeyListener;
import app.editor.ResultActivity;
import common.ScreenLock;

import ads.AdHelper;
import resources.ResourceLookup;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileFilter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Screen-level activity that owns all explorer state; other objects reach its final steps through
 * the static forwarding methods at the end of the class.
 */
public class ExplorerActivity extends ResultActivity
{
    // loading state
    public boolean viewsCreated = false;
    /**
     * Set while a fetchFiles call is outstanding. Together with enumeratingFolder it stops
     * refreshRunnable from starting a second listing of the same folder. The fetch callback clears
     * it.
     */
    public boolean isEnumerating = false;
    /**
     * The folder whose listing last set isEnumerating; a late callback for a folder that is no
     * longer current clears the flag only when it matches this one, so it cannot unblock a newer
     * fetch.
     */
    private CloudStorage enumeratingFolder = null;
    /**
     * Set once setupViews has looked up the preview toolbar buttons; applyResponsiveLayout checks
     * it before changing their text sizes, because before then those fields are null.
     */
    public boolean toolbarReady = false;
    /**
     * Written by layoutToolbar with the widest measured toolbar button width in pixels; zero until
     * the first layout.
     */
    public int toolbarLayoutId = 0;

    public SOTextView pageCounter;
    public ToolbarButton copyButton;
    public ToolbarButton deleteButton;
    public ToolbarButton renameButton;
    public ToolbarButton printButton;
    public ToolbarButton shareButton;
    public ToolbarButton presentButton;
    /**
     * The preview toolbar buttons that layoutToolbar sizes. buildToolbarList rebuilds it, adding
     * share and print only when the product config allows them, so hidden buttons never take a
     * share of the width.
     */
    public ArrayList<ToolbarButton> toolbarButtons;

    //
    // data for the templates and recent file grids
    //
    public static final ExplorerEntry[] blankDocuments = new ExplorerEntry[6];
    /**
     * Both arrays are static and shared by every instance. fillTemplateLists writes every slot
     * (six blanks, twelve templates), and it must run before the grid adapters that read them are
     * created.
     */
    public static final ExplorerEntry[] templates = new ExplorerEntry[12];

    public ClickableGridView recentGrid;
    public ExplorerGridAdapter recentAdapter;
    /**
     * Last tab chosen among 1 (storage), 2 (recent) and 3 (create new). Showing the preview (tab
     * 4) never writes it, so closing the preview with showTab(currentTab) returns to the tab
     * underneath.
     */
    public int currentTab;

    // data for the main "studio" screen
    public int sortOrder = 1;
    public InterceptingListView fileList;
    public FileAdapter fileAdapter;
    public ArrayList<CloudStorage> allFiles = new ArrayList<>();
    /**
     * Folder being browsed, or null at the root where storageLocations are listed instead. It is
     * static, so it outlives the activity instance, and setupViews resets it to null.
     */
    public static CloudStorage currentFolder;
    /**
     * Folder shown by the last successful listing; compared with currentFolder to decide whether
     * the scroll position is kept.
     */
    public CloudStorage previousFolder = null;
    /**
     * Folders from the root down to currentFolder. rebuildBreadcrumb makes one button per entry
     * after the root button, so after a rebuild breadcrumbButtons is one longer than this list.
     */
    public List<CloudStorage> currentPath = new ArrayList<>();
    public ArrayList<Button> breadcrumbButtons = new ArrayList<>();
    public List<CloudStorage> storageLocations;
    // whether to offer the app's internal file area as a storage location
    public boolean showInternalFiles = true;
    /**
     * Set while openItem waits for a permission or refresh callback; taps on the list are ignored
     * until a callback or error path clears it.
     */
    public boolean itemClickBusy = false;
    public SortBarLayout sortMenu;
    public SOTextView noDocumentsText;
    public SOTextView noRecentText;
    /**
     * Created in setupViews on the main thread; until it exists postRefresh silently does nothing.
     */
    public Handler handler;
    public Runnable refreshRunnable;

    public RecyclerView previewPager;
    /**
     * File shown in the preview panel; every onPreview* toolbar handler acts on it.
     */
    public CloudStorage previewFile = null;
    /**
     * Set when a document is opened from the preview. On return, refreshView uses it to leave the
     * preview, and the page counter ignores range updates while it is set.
     */
    public boolean pendingPreviewRefresh = false;

    // used for search
    public SOEditText searchInput;
    /**
     * Created lazily by attachSearchWatcher and removed in onPause, so typing is only handled
     * while the activity is resumed.
     */
    public TextWatcher searchWatcher = null;

    public ConfigOptions configOptions;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    /**
     * Initialises the editor and reads the product config before anything else, because
     * buildToolbarList inside setupViews reads configOptions. Views are then built now or after
     * the permission request.
     */
    public void initActivity()
    {
        EditorActivity.initialize();

        // get product level config
        configOptions = ConfigOptions.getInstance();

        Bundle extras = getIntent().getExtras();

        // go ask for permissions and load the views if we have them
        requestStoragePermission();

        // ads.
        AdHelper.setup(this, true);

    }

    /**
     * Back targets are tried in a fixed order. An open preview is closed and its editor released;
     * then an open phone menu is closed; then, in the storage panel below the root, the parent
     * breadcrumb is clicked. Only when none apply does the task move to the background instead of
     * finishing.
     */
    @Override
    public void onBackPressed()
    {
        // handle "back" for the preview panel
        View preview = findViewById(ResourceLookup.id("preview_panel"));
        if (preview.getVisibility() == View.VISIBLE)
        {
            PreviewAdapter pa = (PreviewAdapter) previewPager.getAdapter();
            pa.close();
            pa.releaseEditor();
            showTab(currentTab);
            return;
        }

        // back from popup menu
        View menuPanel = findViewById(ResourceLookup.id("menu_panel"));
        if (DocumentUtils.isPhone(this) && menuPanel.getVisibility() == View.VISIBLE) {
            closeMenuPanel();
            return;
        }

        // back from up the tree
        View mydoc = findViewById(ResourceLookup.id("storage_panel"));
        if (mydoc.getVisibility() == View.VISIBLE &&
                breadcrumbButtons.size() > 1) {
            // The last button is the current folder, so the one before it is the parent: with
            // buttons [Storage, Docs, Work], index 3 - 2 = 1 clicks Docs.
            int i = breadcrumbButtons.size() - 2;
            Button b = breadcrumbButtons.get(i);
            b.performClick();
            return;
        }

        // back from anywhere else "goes home"
        moveTaskToBack(true);
    }

    /**
     * Builds the views straight away when write permission is already held. Otherwise it only
     * installs a result listener and issues the request with request code 1; setupViews is not
     * called here in that case.
     */
    public void requestStoragePermission()
    {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            // we have permissions, proceed
            setupViews();
        else {
            // request permissions
            setPermissionListener(new StoragePermissionResultListener(this, this));
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
    }

    /**
     * Inflates the explorer layout and wires every view in it, so it needs the content view set
     * first and should run once. The order matters: toolbar buttons are found before
     * applyResponsiveLayout uses them, templates are filled before their grids, and the handler
     * exists before the final postRefresh.
     */
    public final void setupViews()
    {
        viewsCreated = true;
        setContentView(ResourceLookup.layout("sodk_explorer"));

        // create the documents folder if it doesn't exist
        File f = FileExtensionResolver.getDocumentsDir(this);
        // mkdir creates only the last path element and returns false if it cannot, in which case
        // the folder stays missing.
        if (!f.exists()) f.mkdir();

        // save toolbar buttons, build toolbar lists, wrap text
        pageCounter = findViewById(ResourceLookup.id("preview_page_counter"));
        copyButton = findViewById(ResourceLookup.id("preview_copy_button"));
        deleteButton = findViewById(ResourceLookup.id("preview_delete_button"));
        printButton = findViewById(ResourceLookup.id("preview_print_button"));
        renameButton = findViewById(ResourceLookup.id("preview_rename_button"));
        shareButton = findViewById(ResourceLookup.id("preview_share_button"));
        presentButton = findViewById(ResourceLookup.id("preview_present_button"));
        // Flagged before applyResponsiveLayout runs; that method resizes these buttons' text only
        // when this is set.
        toolbarReady = true;
        // Each label is rewrapped so every word sits on its own line before the toolbar is
        // measured.
        wrapButtonText(copyButton);
        wrapButtonText(deleteButton);
        wrapButtonText(printButton);
        wrapButtonText(renameButton);
        wrapButtonText(shareButton);
        wrapButtonText(presentButton);
        // Reads configOptions, set in initActivity, to decide whether share and print join the
        // list and are visible.
        buildToolbarList();

        // init storage and document registry
        FileExtensionResolver.initStorage(this);
        DocumentRegistry.initialize(this);

        // start at the list of storage locations
        currentFolder = null;

        // set up the stock items list for "create a new document" and "see all templates"
        fillTemplateLists();

        // set up the sort menu
        sortMenu = findViewById(ResourceLookup.id("sort_menu"));
        // A new sort order is stored for compareFiles, and the folder is listed again, because
        // sorting only happens when a listing arrives.
        sortMenu.setSortOrderListener(order -> { sortOrder = order; postRefresh(); });

        // show the storage tab, with the "create new" sub panel selected
        showTab(1);
        // showTab(1) calls postRefresh, but handler is created further down and is still null
        // here, so that call does nothing. The first real listing comes from the postRefresh near
        // the end of this method.
        switchCreateTemplatePanel(1);

        // set up the Create New grid
        int color = ContextCompat.getColor(this, ResourceLookup.color("sodk_filegrid_template_text"));
        ClickableGridView gv = findViewById(ResourceLookup.id("create_new_grid"));
        // Both create grids use the template text colour and open the tapped entry through
        // openTemplate; only the data array differs.
        final ExplorerGridAdapter ca = new ExplorerGridAdapter(getBaseContext(), ExplorerActivity.blankDocuments, color);
        gv.setAdapter(ca);
        gv.setListener(new ClickableGridView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int pos) {
                ExplorerEntry f = (ExplorerEntry) ca.getItem(pos);
                openTemplate(f);
            }
        });

        // set up the templates grid
        gv = findViewById(ResourceLookup.id("templates_grid"));
        final ExplorerGridAdapter ta = new ExplorerGridAdapter(getBaseContext(),ExplorerActivity.templates, color);
        gv.setAdapter(ta);
        gv.setListener(new ClickableGridView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int pos) {
                ExplorerEntry f = (ExplorerEntry) ta.getItem(pos);
                openTemplate(f);
            }
        });

        // load the recent files into the "Recent Files" ui
        ExplorerEntry[] recent = getRecentDocuments();
        // The recent grid is filled here at startup; loadRecentGrid later replaces the adapter and
        // also toggles the empty-list text.
        recentGrid = findViewById(ResourceLookup.id("recent_grid"));
        color = ContextCompat.getColor(this, ResourceLookup.color("sodk_filegrid_default_text"));
        recentAdapter = new ExplorerGridAdapter(getBaseContext(), recent, color);
        recentGrid.setAdapter(recentAdapter);
        recentGrid.setListener(new FileItemClickListener(this, this));

        // home icon click handler
        findViewById(ResourceLookup.id("storage_icon")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { clickParentBreadcrumb(); }
        });

        // set up the Preview Pager
        NotifyingLinearLayoutManager plm = new NotifyingLinearLayoutManager(this);
        // 0 is the horizontal orientation of LinearLayoutManager, so preview pages scroll
        // sideways.
        plm.setOrientation(0);
        previewPager = findViewById(ResourceLookup.id("preview_pager"));
        previewPager.setLayoutManager(plm);
        previewPager.setItemAnimator(new DefaultItemAnimator());

        // set up the main studio_screen
        fileList = findViewById(ResourceLookup.id("fileListView"));
        fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int pos, long id)
                { openItem(fileList, view, pos, id); }
        });
        fileAdapter = new FileAdapter(getLayoutInflater(), true);
        fileList.setAdapter(fileAdapter);
        noDocumentsText = findViewById(ResourceLookup.id("explorer_no_documents_found"));
        noRecentText = findViewById(ResourceLookup.id("no_recent_documents_found"));

        // do an async startup and load the views
        handler = new Handler();
        final ExplorerActivity ea = this;
        // Always run through the handler, on the main thread. Each run rebuilds the list from
        // scratch for currentFolder, so navigation, sorting, deleting and copying all just post
        // it.
        refreshRunnable = new Runnable() {

            @Override
            public void run()
            {
                // don't start another refresh while the same folder is being listed
                if (isEnumerating && currentFolder == enumeratingFolder) return;
                CloudStorage.clearCache(ea);

                findViewById(ResourceLookup.id("enumerate_progress")).setVisibility(View.GONE);
                noDocumentsText.setVisibility(View.GONE);

                // 'currentFolder' is null at the root, where the storage locations are listed,
                // otherwise it is the folder to enumerate
                if (currentFolder == null) {
                    // allFiles is emptied at the root. filterFiles therefore has nothing to show
                    // until a folder has been listed.
                    allFiles.clear();

                    // build a list of "storage locations" and display them in the list view.
                    buildStorageLocations();

                    fileAdapter.clear();
                    for (int i = 0; i < storageLocations.size(); i++) {
                        fileAdapter.add(new DocEntryTag(storageLocations.get(i)));
                    }

                    CloudStorage.sharedFilesCallback = null;
                    currentPath.clear();
                    rebuildBreadcrumb();
                }
                else
                {
                    // A folder that cannot be enumerated sends the user back to the root. The
                    // repost runs this runnable again with currentFolder null.
                    if (!currentFolder.isEnumerable()) {
                        // go back to the storage locations
                        currentFolder = null;
                        postRefresh();
                        return;
                    }

                    isEnumerating = true;
                    enumeratingFolder = currentFolder;
                    // listing pins the folder this fetch is for, because the user may navigate
                    // before it returns. For example, entering A and then B quickly: A's results
                    // arrive with listing A while currentFolder is B, so they are dropped.
                    final CloudStorage listing = currentFolder;
                    // Read before fileAdapter.clear() empties the list, so the position can be
                    // restored if the same folder is listed again.
                    final int vis = fileList.getFirstVisiblePosition();

                    // enumerate the children of the current folder
                    findViewById(ResourceLookup.id("enumerate_progress")).setVisibility(View.VISIBLE);
                    noDocumentsText.setVisibility(View.GONE);
                    fileAdapter.clear();
                    currentFolder.fetchFiles(new CloudStorage.FilesCallback() {
                        @Override
                        public void onFilesLoaded(ArrayList<CloudStorage> files)
                        {
                            // results for a folder that is no longer current are not shown
                            if (listing != currentFolder) {
                                // The flag is cleared only when this was the fetch that set it, so
                                // a newer fetch still in flight keeps blocking duplicate
                                // refreshes.
                                if (listing == enumeratingFolder) isEnumerating = false;
                                return;
                            }
                            View p = findViewById(ResourceLookup.id("enumerate_progress"));

                            //  interpret "null" returns as "folder not found"
                            if (files != null) {

                                // clear and rebuild the shared file list used by search
                                allFiles = new ArrayList<>();

                                // Only items that are selected or already downloaded are kept for
                                // sorting and searching; all others are skipped here.
                                for (CloudStorage file : files)
                                {
                                    if (!file.isSelected() && !file.isDownloaded(ea))
                                        continue;
                                    allFiles.add(file);
                                }

                                // sort the list and then filter it into the fileAdapter
                                Collections.sort(allFiles, new Comparator<CloudStorage>()
                                {
                                    public int compare(CloudStorage s1, CloudStorage s2)
                                        { return compareFiles(s1, s2); }
                                });
                                // filterFiles applies the search text already typed, so results
                                // arriving while a search is active are filtered at once.
                                filterFiles();

                                p.setVisibility(View.GONE);

                                // if this folder is the same as last time, try to keep the same
                                // item at the top of the screen. Otherwise start at position 0
                                if (previousFolder != null && currentFolder != null
                                        && previousFolder.isSameAs(currentFolder)) {
                                    // Relisting the same folder (after a sort, rename or delete)
                                    // keeps the first visible row; a different folder starts at
                                    // the top.
                                    fileList.setSelection(vis);
                                } else {
                                    fileList.setSelection(0);
                                }
                                previousFolder = currentFolder;
                            } else {
                                // A null list is taken as "folder not found": the explorer falls
                                // back to the root with an empty path and the list left empty.
                                currentFolder = null;
                                currentPath = new ArrayList<>();
                                p.setVisibility(View.GONE);
                                fileList.setSelection(0);
                            }

                            // Reached only for a callback whose folder is still current.
                            isEnumerating = false;
                        }
                    });
                }

                // Runs right after the fetch is started and before its results arrive, so the
                // breadcrumb already shows the new path while the progress bar is up.
                rebuildBreadcrumb();
            }
        };

        // Registers a one-shot layout listener, so the phone or tablet settings are applied once
        // the explorer has its first measured size.
        applyResponsiveLayout();

        // Any touch on one of the three menu icons opens the panel, not only a completed tap, and
        // returning true consumes the event.
        findViewById(ResourceLookup.id("menu")).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                openMenuPanel();
                return true;
            }
        });

        findViewById(ResourceLookup.id("menu2")).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                openMenuPanel();
                return true;
            }
        });

        findViewById(ResourceLookup.id("menu3")).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                openMenuPanel();
                return true;
            }
        });


        // initialize the search field and handlers
        searchInput = findViewById(ResourceLookup.id("explorer_search_text_input"));
        // Adds the watcher that re-filters on each keystroke; onPause removes it and onResume adds
        // it again.
        attachSearchWatcher();
        searchInput.setOnEditorActionListener(new EditTextKeyListener() {
            @Override
            public boolean handleEditorKey(SOEditText v, int actionId, KeyEvent event) {
                // Only the Done action is consumed; other editor actions keep their default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    DocumentUtils.hideKeyboard(ea);
                    return true;
                }
                return false;
            }
        });
        ImageView closebutton = findViewById(ResourceLookup.id("search_text_clear"));
        closebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the search watcher when it is attached; the branch
                // below restores the storage locations at the root or the unfiltered folder either
                // way.
                searchInput.setText("");
                if (currentFolder == null) {
                    allFiles.clear();
                    fileAdapter.clear();
                    if (storageLocations != null) {
                        for (int i = 0; i < storageLocations.size(); i++) {
                            fileAdapter.add(new DocEntryTag(storageLocations.get(i)));
                        }
                    }
                    noDocumentsText.setVisibility(View.GONE);
                } else {
                    filterFiles();
                }
            }
        });
        ImageView searchicon = findViewById(ResourceLookup.id("search_icon"));
        searchicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.requestFocus();
                DocumentUtils.showKeyboard(getBaseContext());
            }
        });

        // First listing that takes effect, since handler now exists; the recent grid is then
        // loaded as well.
        postRefresh();
        loadRecentGrid();

        View v = findViewById(ResourceLookup.id("main_explorer_layout"));
        if (v != null) v.setVisibility(View.VISIBLE);

        // open a document passed in with the launching intent
        DocumentSource source = DocumentSource.fromIntent(this);
        // A document passed in the launching intent is consumed first, so it is not opened again
        // on a later pass, and then opened in the editor at page 0.
        if(source != null) {
            DocumentSource.consumeIntent(this);
            openRecentEntry(source, 0);
        }

        AdHelper.setup(this, true);
    }

    /**
     * Comparator for the folder listing, keyed by sortOrder. Codes 1 and any unknown value sort by
     * name ascending; 2 is name descending; 3 and 4 are modified time ascending and descending; 5
     * and 6 are extension ascending and descending; 7 and 8 are size ascending and descending.
     * Name and extension comparisons ignore case, so 'b.doc' sorts between 'A.doc' and 'C.doc'.
     */
    public final int compareFiles(CloudStorage c1, CloudStorage c2)
    {
        // Items whose isSelected() is true get this key instead of an extension. '0' comes before
        // any letter, so they come first in type-ascending order and last in type-descending
        // order.
        final String folderType = "000";  // sorts before .doc or .pdf

        switch (sortOrder) {

            case 2: // name, descending
                return c2.getLocalPath().compareToIgnoreCase(c1.getLocalPath());

            case 7: // size, ascending
                // Values are compared rather than subtracted, so a large difference between two
                // long sizes or times cannot overflow an int result.
                long longer = c1.getSize();
                long longer2 = c2.getSize();
                if (longer > longer2) return 1;
                if (longer2 > longer)  return -1;
                return 0;

            case 8: // size, descending
                longer = c1.getSize();
                longer2 = c2.getSize();
                if (longer > longer2) return -1;
                if (longer2 > longer)  return 1;
                return 0;

            case 5: // type, ascending
                String ext1 = (!c1.isSelected())?
                        FileExtensionResolver.getExtension(c1.getLocalPath()):
                        folderType;
                String ext2 = (!c2.isSelected())?
                        FileExtensionResolver.getExtension(c2.getLocalPath()):
                        folderType;
                return ext1.compareToIgnoreCase(ext2);

            case 6: // type, descending
                ext1 = (!c1.isSelected())?
                        FileExtensionResolver.getExtension(c1.getLocalPath()):
                        folderType;
                ext2 = (!c2.isSelected())?
                        FileExtensionResolver.getExtension(c2.getLocalPath()):
                        folderType;
                return ext2.compareToIgnoreCase(ext1);

            case 3: // date, ascending
                longer = c1.getModifiedTime();
                longer2 = c2.getModifiedTime();
                if (longer > longer2) return 1;
                if (longer2 > longer) return -1;
                return 0;

            case 4: // date, descending
                longer = c1.getModifiedTime();
                longer2 = c2.getModifiedTime();
                if (longer > longer2) return -1;
                if (longer2 > longer) return 1;
                return 0;

            default: // name, ascending
                return c1.getLocalPath().compareToIgnoreCase(c2.getLocalPath());
        }
    }

    /**
     * Rebuilds the adapter from allFiles, which is already sorted, keeping the order and only the
     * items matchesSearch accepts. The no-documents text shows whenever nothing survives,
     * including when allFiles is empty.
     */
    public final void filterFiles() {
        fileAdapter.clear();
        if (allFiles.isEmpty() == false) {
            for (CloudStorage file : allFiles) {
                if (matchesSearch(file)) {
                    fileAdapter.add(new DocEntryTag(file));
                }
            }
        }
        noDocumentsText.setVisibility(fileAdapter.getCount() == 0 ?
                View.VISIBLE : View.GONE);
    }

    /**
     * Returns an empty string before the search field exists or when it has no text, which callers
     * treat as "no filter".
     */
    public final String getSearchText() {
        String search = "";
        if (searchInput != null && searchInput.getText() != null)
            search = searchInput.getText().toString();
        return search;
    }

    /**
     * Matching ignores case because both the search text and the item's local path are lowered
     * first. The regex must match the whole path: search 'Rep' becomes '.*rep.*' and matches
     * 'annual report.docx'.
     */
    public final boolean matchesSearch(CloudStorage file) {
        String search = getSearchText();
        if (search.isEmpty()) return true;
        search = search.toLowerCase();
        String path = file.getLocalPath().toLowerCase();
        search = globToRegex(search);
        return path.matches(search);
    }

    /**
     * Turns a search glob into a regex where '*' is the only wildcard. Backslash and every
     * character in specialChars are escaped, so '?' is a literal question mark. Without any '*'
     * the result is wrapped in '.*' on both sides, giving a substring match; with a '*' the
     * pattern must match the whole path. Example: '*.pdf' gives '.*\.pdf', which matches 'a.pdf'
     * but not 'a.pdf.txt', while 'a.b' gives '.*a\.b.*'.
     */
    public static String globToRegex(String glob) {
        boolean regexIncludesGlob = glob.contains("*");
        String escaper = "\\";
        String regex = "";
        String specialChars = "?.+[{}()^$|/";
        for (int i = 0; i < glob.length(); i++) {
            char c = glob.charAt(i);
            if(c == '*') {
                regex += ".*";
            }
            else if (c == escaper.charAt(0)) {
                // A backslash in the glob is doubled so it stays a literal backslash in the regex.
                regex += escaper + escaper;
            }
            else if (specialChars.indexOf(c) >= 0) {
                // Each listed metacharacter gets a backslash in front, so '(' becomes '\(' and
                // matches a literal parenthesis.
                regex += escaper + c;
            }
            else {
                regex += c;
            }
        }
        // The check uses the glob's contents from before the loop, so the '.*' added for each '*'
        // cannot affect it.
        if (regexIncludesGlob == false)
            regex = ".*" + regex + ".*";
        return regex;
    }

    /**
     * Switches the create tab between its two sub-panels: 1 selects create-new and 2 selects
     * templates. The header's selected state follows the visible panel, and any other value
     * changes nothing.
     */
    public final void switchCreateTemplatePanel(int view) {
        int template_view_panel_id = ResourceLookup.id("templates_sub_panel");
        int template_view_header_id = ResourceLookup.id("templates_header");

        int create_new_panel_id = ResourceLookup.id("create_new_sub_panel");
        int create_new_header_id = ResourceLookup.id("create_new_header");

        if (view == 1) {
            findViewById(create_new_header_id).setSelected(true);
            findViewById(create_new_panel_id).setVisibility(View.VISIBLE);
            findViewById(template_view_header_id).setSelected(false);
            findViewById(template_view_panel_id).setVisibility(View.GONE);
        } else if (view == 2) {
            findViewById(create_new_header_id).setSelected(false);
            findViewById(create_new_panel_id).setVisibility(View.GONE);
            findViewById(template_view_header_id).setSelected(true);
            findViewById(template_view_panel_id).setVisibility(View.VISIBLE);
        }
    }

    // Callback interface for file selection
    public interface FileCallback
    {
        /**
         * Receives the file after renameFile's status callback has run, whatever the status was.
         */
        void onFileChosen(CloudStorage file);
    }

    /**
     * Prefills the input with the current name minus its extension. For example, 'report.docx'
     * with extension 'docx' becomes 'report', since 11 - 4 - 1 = 6 characters are kept. The
     * extension and fromPreview go to FileNameConfirmListener, which handles the confirm button;
     * cancelling only resets the edit field.
     */
    public final void showRenameDialog(final CloudStorage file, final boolean fromPreview)
    {
        String name = file.getLocalPath();
        final String ext = FileExtensionResolver.getExtension(name);
        if (ext != null && ext.isEmpty() == false) {
            name = name.substring(0, name.length()- ext.length() - 1);
        }
        final ExplorerActivity ea = this;
        final SOEditText input = new SOEditText(this);
        input.setText(name);
        input.setSelection(name.length()); // put cursor at end
        input.setSingleLine(); // scrollable, not multiline
        // The dialog message embeds the name without its extension.
        String msg = String.format(getString(ResourceLookup.string("sodk_editor_enter_a_new_name")),name);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, ResourceLookup.style("sodk_dialog_style"));
        int t = ResourceLookup.string("sodk_editor_rename");
        builder.setTitle(getString(t))
                .setMessage(msg)
                .setView(input)
                .setPositiveButton(t, new FileNameConfirmListener(this, input, this, file, fromPreview, ext))
                .setNegativeButton(getString(ResourceLookup.string("sodk_editor_cancel")), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        DocumentUtils.resetEditText(ea, input);
                    }
                }).show();
    }

    /**
     * Looks up the registry entry under the file's current remote id, then calls download with the
     * new name. When a status arrives, whatever it is, an existing entry's source gets new ids,
     * path and title, and the stored copy is moved to a fresh local id. The callback runs in every
     * case, with or without an entry.
     */
    public final void renameFile(final CloudStorage file, final String filename, final FileCallback callback) {
        // find the registry entry for the file before it is renamed
        final DocumentRegistry reg = DocumentRegistry.getInstance();
        final DocumentSource oldSource = reg.find(file.remoteId);

        file.download(filename, this, new CloudStorage.StatusCallback() {
            @Override
            public void onStatus(CloudStorage.Status status)
            {
                // The old title serves as the source name for moveFile, so it is read before
                // setTitle replaces it; the entry is removed from the registry under the remote id
                // found before the download.
                if (oldSource != null) {

                    // re-register the entry under the new name and move its local copy
                    String oldLocalId = oldSource.getTitle();
                    reg.remove(file.remoteId);

                    // localPath is updated before file.toString() is used as the new title below.
                    file.localPath = filename;
                    oldSource.setRemoteId(file.remoteId);
                    oldSource.setPath(file.remoteId);
                    String localId = DocumentRegistry.newId();

                    FileExtensionResolver.moveFile(oldLocalId, localId);
                    oldSource.setLocalId(localId);

                    oldSource.setTitle(file.toString());
                }

                callback.onFileChosen(file);
            }
        });
    }

    /**
     * Rebuilds the root list in a fixed order. The documents folder always comes first at index 0.
     * Then comes the app's internal files folder, when it holds a supported non-hidden document.
     * Then downloads, all files and any SD card path, when external storage is available. Last
     * come the cloud services whose factory returns an object.
     */
    public final void buildStorageLocations()
    {
        storageLocations = new ArrayList<>();
        storageLocations.add(new LocalStorage(FileExtensionResolver.getDocumentsDir(this).getAbsolutePath(), getString(ResourceLookup.string("sodk_editor_my_documents"))));

        // add the app's internal files area if it holds any supported documents
        if (showInternalFiles) {
            final ExplorerActivity activity = this;
            File folder = getFilesDir();
            if (folder.exists()) {
                // Names starting with '.' are rejected before the supported-type check.
                File[] listpossibles = folder.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File arg0) {
                        String f = arg0.getName();
                        if (f.startsWith("."))
                            return false;
                        if (DocumentUtils.isSupportedDocument(activity, f))
                            return true;
                        return false;
                    }});
                // listFiles returns null on an I/O error, so both null and an empty array mean no
                // internal-files entry.
                if (listpossibles != null && listpossibles.length > 0) {
                    storageLocations.add(new LocalStorage(folder.getAbsolutePath(),
                                    getString(ResourceLookup.string("sodk_editor_my_documents2"))));
                }
            }
        }

        if (FileExtensionResolver.isStorageAvailable(this))
        {
            storageLocations.add(new LocalStorage(DocumentUtils.getDownloadDir(this).getAbsolutePath(), getString(ResourceLookup.string("sodk_editor_download"))));
            storageLocations.add(new LocalStorage(DocumentUtils.getAllDir(this).getAbsolutePath(), getString(ResourceLookup.string("sodk_editor_all"))));
            String sdPath = DocumentUtils.getSdCardPath(this);
            // No SD card path means no SD card entry; the label is a fixed English string rather
            // than a resource.
            if (sdPath != null)
                storageLocations.add(new LocalStorage(sdPath, "SD Card"));
        }

        // cloud storage locations from their remote ids
        CloudStorage cs;

        // google drive
        cs = CloudFactory.createDrive("root", "Google Drive", true, true);
        // Each cloud factory call can return null, and only the services it returns are listed;
        // each is created with its own root id.
        if (cs != null) storageLocations.add(cs);

        // box
        cs = CloudFactory.createBox("0", "Box", true, true);
        if (cs != null) storageLocations.add(cs);

        // dropbox
        cs = CloudFactory.createDropbox("/", "Dropbox", true, true);
        if (cs != null) storageLocations.add(cs);
    }

    /**
     * Assigns every slot of both static arrays. Each entry names an asset file, a thumbnail image
     * and a display name. The three older-format blanks take a fourth argument with the display
     * name of the matching newer-format blank.
     */
    public final void fillTemplateLists()
    {
        // Standard and Office 2003 Documents

        blankDocuments[0] = new ExplorerEntry("document-blank.docx",
                "docx-2007.png", "Document.docx");
        blankDocuments[1] = new ExplorerEntry("presentation-blank.pptx",
                "pptx-2007.png", "Presentation.pptx");
        blankDocuments[2] = new ExplorerEntry("spreadsheet-blank.xlsx",
                "xlsx-2007.png", "Spreadsheet.xlsx");

        blankDocuments[3] = new ExplorerEntry("document-office2003.doc",
                "doc-1997.png", "2003 document.doc", "Document.docx");
        blankDocuments[4] = new ExplorerEntry("presentation-office2003.ppt",
                "ppt-1997.png", "2003 presentation.ppt", "Presentation.pptx");
        blankDocuments[5] = new ExplorerEntry("spreadsheet-office2003.xls",
                "xls-1997.png", "2003 spreadsheet.xls", "Spreadsheet.xlsx");

        // Templates

        templates[0] = new ExplorerEntry("template-docx-a.docx",
                "template-docx-a.png", "Resume.docx");

        templates[1] = new ExplorerEntry("template-docx-b.docx",
                "template-docx-b.png", "Report II.docx");

        templates[2] = new ExplorerEntry("template-pptx-a.pptx",
                "template-pptx-a.png", "Dark II.pptx");

        templates[3] = new ExplorerEntry("template-pptx-b.pptx",
                "template-pptx-b.png", "Light II.pptx");

        templates[4] = new ExplorerEntry("template-xlsx-a.xlsx",
                "template-xlsx-a.png", "Expenses II.xlsx");

        templates[5] = new ExplorerEntry("template-xlsx-b.xlsx",
                "template-xlsx-b.png", "Invoice.xlsx");

        templates[6] = new ExplorerEntry("document-letter.docx",
                "document-letter.png", "Letter.docx");

        templates[7] = new ExplorerEntry("document-report.docx",
                "document-report.png", "Report I.docx");

        templates[8] = new ExplorerEntry("presentation-dark-amber.pptx",
                "presentation-dark-amber.png", "Dark I.pptx");

        templates[9] = new ExplorerEntry("presentation-light-bubbles.pptx",
                "presentation-light-bubbles.png", "Light I.pptx");

        templates[10] = new ExplorerEntry("spreadsheet-chart-data.xlsx",
                "spreadsheet-chart-data.png", "Chart.xlsx");

        templates[11] = new ExplorerEntry("spreadsheet-expense-budget.xlsx",
                "spreadsheet-expense-budget.png", "Expenses I.xlsx");

    }

    /**
     * Builds the recent-grid data from the document registry, newest first, and prunes the
     * registry along the way. Entries with no source or an unsupported type are removed and their
     * sources released. Entries under the app's own path, entries with no remote id, and entries
     * whose restored storage reports isSignedIn() are skipped but stay in the registry.
     */
    public final ExplorerEntry[] getRecentDocuments()
    {
        DocumentRegistry db = DocumentRegistry.getInstance();

        // get an array of all recent documents, ordered by date
        class DocDateComparator implements Comparator<DocumentRegistry.Entry> {
            /**
             * Returns 1 when lhs is older, so newer entries sort first. Comparing rather than
             * subtracting keeps the long difference from overflowing the int result.
             */
            public int compare(DocumentRegistry.Entry lhs, DocumentRegistry.Entry rhs) {
                // order by date in "reverse" order so we get newest ones first
                long d1 = lhs.source.getModifiedTime();
                long d2 = rhs.source.getModifiedTime();
                if (d1 < d2)
                    return 1;
                else if (d1 > d2)
                    return -1;
                return 0;
            }
        }
        ArrayList<DocumentRegistry.Entry> entries = db.getEntries();
        // Sorts in place the list that getEntries returned.
        Collections.sort(entries, new DocDateComparator());

        ArrayList<ExplorerEntry> recent = new ArrayList<>();
        for(int i = 0; i < entries.size(); i++)
        {
            DocumentRegistry.Entry entry = entries.get(i);
            DocumentSource src = entry.source;

            if (src != null)
            {
                // skip documents inside the app's own folder
                String apppath = FileExtensionResolver.getAppPath(this);
                if (src.getPath().contains(apppath))
                    continue;

                String rid = src.getRemoteId();
                if (rid == null)
                    continue;

                // can build a cloud object for the entry
                CloudStorage cs = CloudStorage.restore(rid);
                if (cs.isSignedIn())
                    continue;

                rid = cs.getRemoteId();
                String localid = src.getTitle();

                // Both the remote id and the title must have supported extensions; the entry then
                // shows the storage's local path along with its service name.
                if (FileExtensionResolver.isSupported(rid) &&
                        FileExtensionResolver.isSupported(localid)) {
                    String cloudid = cs.getLocalPath();
                    ExplorerEntry ee = new ExplorerEntry(cloudid, localid, cloudid, cs.getServiceName(), cs);
                    recent.add(ee);
                    continue;
                }
            }

            // drop entries that can't be shown
            db.remove(entry.key);
            // Entries reaching this point have a null source or an unsupported type, since every
            // kept or skipped entry continues above; they were removed from the registry just
            // above.
            if (src != null)
                src.release();
        }

        int count = recent.size();
        // The array is sized exactly to the kept entries, so an empty registry gives a zero-length
        // array, which loadRecentGrid uses to show the empty text.
        ExplorerEntry[] ret = new ExplorerEntry[count];
        recent.toArray(ret);

        return ret;
    }

    /**
     * Puts each word of a button label on its own line. Every run of whitespace becomes one
     * newline, so 'Save  as' gives 'Save\nas'; leading whitespace leaves a leading newline.
     */
    public final void wrapButtonText(ToolbarButton b)
    {
        String text = b.getText().toString();
        String str = new String();
        boolean hadwhite = false;
        for(int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                if (!hadwhite) {
                    str = str + "\n";
                }
                hadwhite = true;
            } else {
                str = str + c;
                hadwhite = false;
            }
        }
        b.setText(str);
    }

    /**
     * Queues refreshRunnable on the main handler instead of running it, so the listing happens
     * after the current event. Before setupViews creates the handler, this does nothing.
     */
    public final void postRefresh()
    {
        if (handler != null)
            handler.post(refreshRunnable);
    }

    /**
     * Copy, delete, rename and present are always listed. Share joins only when sharing is
     * allowed; print joins when printing or exporting is allowed; otherwise each is hidden and
     * left out. refreshView calls this again, so config changes take effect on each resume.
     */
    public final void buildToolbarList()
    {
        toolbarButtons = new ArrayList<>();
        toolbarButtons.add(copyButton);
        toolbarButtons.add(deleteButton);
        toolbarButtons.add(renameButton);
        toolbarButtons.add(presentButton);

        if (shareButton != null) {
            if (!configOptions.canShare()) {
                shareButton.setVisibility(View.GONE);
            } else {
                shareButton.setVisibility(View.VISIBLE);
                toolbarButtons.add(shareButton);
            }
        }

        if (printButton != null) {
            if ((!configOptions.canPrint() && !configOptions.canExport())) {
                printButton.setVisibility(View.GONE);
            } else {
                printButton.setVisibility(View.VISIBLE);
                toolbarButtons.add(printButton);
            }
        }
    }

    /**
     * Measures the widest listed button and gives every listed button that width. It then sets
     * box5's weight sum to the button count, so six listed buttons give a weight sum of 6.
     */
    public final void layoutToolbar()
    {
        // layout the toolbar
        int nt = toolbarButtons.size();
        ToolbarButton[] b = new ToolbarButton[nt];
        b = toolbarButtons.toArray(b);
        int width = ToolbarButton.maxMeasuredWidth(b);
        toolbarLayoutId = width;
        b = new ToolbarButton[nt];
        b = toolbarButtons.toArray(b);
        ToolbarButton.setAllWidths(width, b);
        LinearLayout l = findViewById(ResourceLookup.id("box5"));
        l.setWeightSum(nt);
    }

    /**
     * Defers work until the explorer layout is measured, through a listener that removes itself on
     * first call, so each invocation applies the layout once. Phones get a hidden slide-in menu
     * with menu icons, compact backgrounds and margins, and 10sp preview text. Other devices keep
     * the menu visible, restore the button text sizes and use 18sp text.
     */
    public final void applyResponsiveLayout()
    {
        final View parent = findViewById(ResourceLookup.id("main_explorer_layout"));
        if (parent == null) return;
        final ExplorerActivity explorer = this;

        parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first, because the changes below trigger more layout passes that would
                // otherwise call this listener again.
                parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (DocumentUtils.isPhone(explorer)) {
                    // The phone branch reads sodk_menu_panel_width while the other branch reads
                    // the _phone dimension; both are overwritten by leftWidth further down.
                    int width = (int) getBaseContext().getResources().getDimension(ResourceLookup.dimen("sodk_menu_panel_width"));
                    findViewById(ResourceLookup.id("menu_panel")).getLayoutParams().width = width;
                    findViewById(ResourceLookup.id("menu_panel")).setVisibility(View.GONE);
                    findViewById(ResourceLookup.id("menu")).setVisibility(View.VISIBLE);
                    findViewById(ResourceLookup.id("menu2")).setVisibility(View.VISIBLE);
                    findViewById(ResourceLookup.id("menu3")).setVisibility(View.VISIBLE);

                    findViewById(ResourceLookup.id("device_files_header")).setVisibility(View.GONE);
                    findViewById(ResourceLookup.id("device_files_container")).setBackgroundResource(ResourceLookup.drawable("sodk_explorer_my_documents_phone"));
                    int padding = (int) getBaseContext().getResources().getDimension(ResourceLookup.dimen("sodk_my_doc_padding_phone"));
                    findViewById(ResourceLookup.id("storage_panel")).setPadding(padding, 0, padding, 0);
                    int trans = (int) getBaseContext().getResources().getDimension(ResourceLookup.dimen("sodk_sort_menu_y_trans_phone"));
                    findViewById(ResourceLookup.id("sort_menu")).setTranslationY(trans);

                    findViewById(ResourceLookup.id("recent_files_header")).setVisibility(View.GONE);
                    findViewById(ResourceLookup.id("recent_file_grid")).setBackgroundResource(ResourceLookup.drawable("sodk_explorer_recent_file_grid_wrapper_phone"));
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(ResourceLookup.id("recent_file_container")).getLayoutParams();
                    int top = (int) getBaseContext().getResources().getDimension(ResourceLookup.dimen("sodk_recent_files_top_margin"));
                    int margin = (int) getBaseContext().getResources().getDimension(ResourceLookup.dimen("sodk_recent_files_margin_phone"));
                    params.setMargins(margin, top, margin, margin);
                    findViewById(ResourceLookup.id("recent_file_container")).setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) ((LinearLayout) findViewById(ResourceLookup.id("buy_pro_container"))).getLayoutParams();
                    top = (int) getBaseContext().getResources().getDimension(ResourceLookup.dimen("sodk_recent_files_top_margin"));
                    margin = (int) getBaseContext().getResources().getDimension(ResourceLookup.dimen("sodk_recent_files_margin_phone"));
                    params.setMargins(margin, top, margin, margin);
                    findViewById(ResourceLookup.id("buy_pro_container")).setLayoutParams(params);
                    params = (LinearLayout.LayoutParams) findViewById(ResourceLookup.id("create_new_container")).getLayoutParams();
                    top = (int) getBaseContext().getResources().getDimension(ResourceLookup.dimen("sodk_create_new_top_margin"));
                    margin = (int) getBaseContext().getResources().getDimension(ResourceLookup.dimen("sodk_create_new_margin_phone"));
                    params.setMargins(margin, top, margin, margin);
                    findViewById(ResourceLookup.id("create_new_container")).setLayoutParams(params);
                    findViewById(ResourceLookup.id("create_new_sub_panel")).setBackgroundResource(ResourceLookup.drawable("sodk_explorer_file_grid_wrapper_phone"));
                    findViewById(ResourceLookup.id("create_new_container")).setBackgroundResource(ResourceLookup.drawable("sodk_explorer_create_panel_bg_phone"));
                    findViewById(ResourceLookup.id("create_new_header")).setBackgroundResource(ResourceLookup.drawable("sodk_create_new_header_bg_phone"));
                    findViewById(ResourceLookup.id("templates_header")).setBackgroundResource(ResourceLookup.drawable("sodk_templates_header_bg_phone"));

                    LinearLayout.LayoutParams mmh = (LinearLayout.LayoutParams)findViewById(ResourceLookup.id("menu_and_search")).getLayoutParams();
                    mmh.gravity = Gravity.NO_GRAVITY;
                    findViewById(ResourceLookup.id("menu_and_search")).setLayoutParams(mmh);

                    // The toolbar buttons are only touched once setupViews has assigned them.
                    if (toolbarReady) {
                        copyButton.clearTextSize();
                        deleteButton.clearTextSize();
                        printButton.clearTextSize();
                        renameButton.clearTextSize();
                        shareButton.clearTextSize();
                        presentButton.clearTextSize();
                    }

                    ((SOTextView)findViewById(ResourceLookup.id("preview_short_name"))).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    ((SOTextView)findViewById(ResourceLookup.id("preview_long_name"))).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    pageCounter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

                    // box2 gets 1dp padding on phones here and 10dp in the other branch.
                    int pixel = DocumentUtils.dpToPx(1);
                    findViewById(ResourceLookup.id("box2")).setPadding(pixel, pixel, pixel, pixel);
                } else {
                    int width = (int)(getBaseContext().getResources().getDimension(ResourceLookup.dimen("sodk_menu_panel_width_phone")));
                    findViewById(ResourceLookup.id("menu_panel")).getLayoutParams().width = width;
                    findViewById(ResourceLookup.id("menu_panel")).setVisibility(View.VISIBLE);
                    findViewById(ResourceLookup.id("menu")).setVisibility(View.GONE);
                    findViewById(ResourceLookup.id("menu2")).setVisibility(View.GONE);
                    findViewById(ResourceLookup.id("menu3")).setVisibility(View.GONE);

                    findViewById(ResourceLookup.id("device_files_header")).setVisibility(View.VISIBLE);
                    findViewById(ResourceLookup.id("device_files_container")).setBackgroundResource(ResourceLookup.drawable("sodk_explorer_my_documents"));
                    int padding = (int)(getBaseContext().getResources().getDimension(ResourceLookup.dimen("sodk_my_doc_padding")));
                    findViewById(ResourceLookup.id("storage_panel")).setPadding(padding, 0, padding, 0);
                    int trans = (int)(getBaseContext().getResources().getDimension(ResourceLookup.dimen("sodk_sort_menu_y_trans")));
                    findViewById(ResourceLookup.id("sort_menu")).setTranslationY(trans);

                    findViewById(ResourceLookup.id("recent_files_header")).setVisibility(View.VISIBLE);
                    findViewById(ResourceLookup.id("recent_file_grid")).setBackgroundResource(ResourceLookup.drawable("sodk_explorer_recent_file_grid_wrapper"));
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)(findViewById(ResourceLookup.id("recent_file_container"))).getLayoutParams();
                    int top = (int)(getBaseContext().getResources().getDimension(ResourceLookup.dimen("sodk_recent_files_top_margin")));
                    int margin = (int)(getBaseContext().getResources().getDimension(ResourceLookup.dimen("sodk_recent_files_margin")));
                    params.setMargins(margin, top, margin, margin);
                    findViewById(ResourceLookup.id("recent_file_container")).setLayoutParams(params);
                    params = (LinearLayout.LayoutParams)((LinearLayout)findViewById(ResourceLookup.id("buy_pro_container"))).getLayoutParams();
                    top = (int)(getBaseContext().getResources().getDimension(ResourceLookup.dimen("sodk_recent_files_top_margin")));
                    margin = (int)(getBaseContext().getResources().getDimension(ResourceLookup.dimen("sodk_recent_files_margin")));
                    params.setMargins(margin, top, margin, margin);
                    findViewById(ResourceLookup.id("buy_pro_container")).setLayoutParams(params);
                    params = (LinearLayout.LayoutParams)findViewById(ResourceLookup.id("create_new_container")).getLayoutParams();
                    top = (int)(getBaseContext().getResources().getDimension(ResourceLookup.dimen("sodk_create_new_top_margin")));
                    margin = (int)(getBaseContext().getResources().getDimension(ResourceLookup.dimen("sodk_create_new_margin")));
                    params.setMargins(margin, top, margin, margin);
                    findViewById(ResourceLookup.id("create_new_container")).setLayoutParams(params);
                    findViewById(ResourceLookup.id("create_new_sub_panel")).setBackgroundResource(ResourceLookup.drawable("sodk_explorer_file_grid_wrapper"));
                    findViewById(ResourceLookup.id("create_new_container")).setBackgroundResource(ResourceLookup.drawable("sodk_explorer_create_panel_bg"));
                    findViewById(ResourceLookup.id("create_new_header")).setBackgroundResource(ResourceLookup.drawable("sodk_create_new_header_bg"));
                    findViewById(ResourceLookup.id("templates_header")).setBackgroundResource(ResourceLookup.drawable("sodk_templates_header_bg"));

                    LinearLayout.LayoutParams mmh = (LinearLayout.LayoutParams)findViewById(ResourceLookup.id("menu_and_search")).getLayoutParams();
                    mmh.gravity = Gravity.RIGHT;
                    findViewById(ResourceLookup.id("menu_and_search")).setLayoutParams(mmh);

                    if (toolbarReady) {
                        copyButton.restoreTextSize();
                        deleteButton.restoreTextSize();
                        printButton.restoreTextSize();
                        renameButton.restoreTextSize();
                        shareButton.restoreTextSize();
                        presentButton.restoreTextSize();
                    }

                    ((SOTextView)findViewById(ResourceLookup.id("preview_short_name"))).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    ((SOTextView)findViewById(ResourceLookup.id("preview_long_name"))).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    pageCounter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

                    int pixel = DocumentUtils.dpToPx(10);
                    findViewById(ResourceLookup.id("box2")).setPadding(pixel, pixel, pixel, pixel);

                    // With the menu shown permanently, any phone-style sliding state (cover and
                    // negative margin) is undone.
                    closeMenuPanel();
                }

                // The right panel takes whatever width the left one leaves. A 1080px layout with a
                // left width of 600px gives 480px. This runs in both branches, and it is the final
                // width set on menu_panel.
                int totalWidth = findViewById(ResourceLookup.id("main_explorer_layout")).getWidth();
                int leftWidth = DocumentUtils.dpToPx(getResources().getInteger(ResourceLookup.integer("sodk_editor_explorer_left_width")));
                LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) findViewById(ResourceLookup.id("menu_panel")).getLayoutParams();
                leftParams.width = leftWidth;

                LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams)findViewById(ResourceLookup.id("right_panel")).getLayoutParams();
                rightParams.width = totalWidth - leftWidth;

                // The sort menu slides out only after the next layout pass, once the widths set
                // above are in effect.
                parent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        sortMenu.slideOut(View.VISIBLE);
                    }
                });

                // The toolbar is measured last, after the button text sizes above have been
                // changed.
                layoutToolbar();
            }
        });
    }

    /**
     * Replaces the recent adapter with a fresh one built from the registry, which also prunes
     * stale entries, and shows the empty text when no entry remains.
     */
    public final void loadRecentGrid()
    {
        ExplorerEntry[] recent = getRecentDocuments();
        int color = ContextCompat.getColor(getBaseContext(), ResourceLookup.color("sodk_filegrid_default_text"));
        recentAdapter = new ExplorerGridAdapter(getBaseContext(), recent, color);
        recentGrid.setAdapter(recentAdapter);
        noRecentText.setVisibility(recent.length == 0 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // The pager is resized and the responsive layout reapplied; both wait for the next layout
        // pass to read the new dimensions.
        sizePreviewPager();
        applyResponsiveLayout();
    }

    /**
     * Slides the menu in by giving the right panel a negative right margin equal to the menu's
     * width, which pushes it partly off screen. The cover view shown here catches taps, and
     * onClickMenuCover then closes the menu.
     */
    public final void openMenuPanel() {
        View menuPanel = findViewById(ResourceLookup.id("menu_panel"));
        View rightPanel = findViewById(ResourceLookup.id("right_panel"));

        findViewById(ResourceLookup.id("menu_cover")).setVisibility(View.VISIBLE);

        int width = menuPanel.getLayoutParams().width;
        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams) rightPanel.getLayoutParams();
        rightParams.rightMargin = -width;

        rightPanel.setLayoutParams(rightParams);

        menuPanel.setTranslationX(0);
        menuPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the right panel's margin and hides the cover. The panel itself is hidden only on
     * phones, where it works as an overlay; elsewhere it stays in place.
     */
    public final void closeMenuPanel() {
        View menuPanel = findViewById(ResourceLookup.id("menu_panel"));
        View rightPanel = findViewById(ResourceLookup.id("right_panel"));

        findViewById(ResourceLookup.id("menu_cover")).setVisibility(View.GONE);

        LinearLayout.LayoutParams rightParams = (LinearLayout.LayoutParams)rightPanel.getLayoutParams();
        rightParams.rightMargin = 0;

        rightPanel.setLayoutParams(rightParams);

        if (DocumentUtils.isPhone(this)) {
            menuPanel.setVisibility(View.GONE);
        }
    }

    public void onClickCreateNew(View button) {
        closeMenuPanel();
        showTab(3);
    }

    public void onClickRecent(View button) {
        closeMenuPanel();
        // The recent data is loaded here, and showTab(2) loads it once more.
        loadRecentGrid();
        showTab(2);
    }

    public void onClickStorage(View button)
    {
        closeMenuPanel();
        showTab(1);
        // showTab(1) already posted one refresh. This second run returns early if the first is
        // still listing the same folder.
        postRefresh();
    }

    public void onClickCreateHeader(View button)
    {
        switchCreateTemplatePanel(1);
    }

    public void onClickTemplatesHeader(View button)
    {
        switchCreateTemplatePanel(2);
    }

    public void onClickMenuCover(View button) {
        closeMenuPanel();
    }

    /**
     * Calls a static show(Activity) method on SupportActivity through reflection, passing null as
     * the receiver. Linkage, lookup, security, access and invocation errors are only logged, so
     * the tap then has no visible effect.
     */
    public void onClickSupport(View button) {
        try {
            Method mDescribeContents = SupportActivity.class.getMethod("show", Activity.class);
            mDescribeContents.invoke(null, this);
        } catch (LinkageError e) {
            Log.e("ExplorerActivity", "onClickSupport:  LinkageError");
        } catch (NoSuchMethodException e) {
            Log.e("ExplorerActivity", "onClickSupport: NoSuchMethodException");
        } catch (SecurityException e) {
            Log.e("ExplorerActivity", "onClickSupport: SecurityException");
        } catch (IllegalAccessException e) {
            Log.e("ExplorerActivity", "onClickSupport: IllegalAccessException");
        } catch (InvocationTargetException e) {
            Log.e("ExplorerActivity", "onClickSupport: InvocationTargetException");
        }
    }

    public void onClickRestorePurchase(View v) {
    }

    /**
     * Looks up the localized asset name and opens it like a template, through findPath and
     * openFilePath at page 1.
     */
    public void onClickGettingStarted(View v) {
        String text = getString(ResourceLookup.string("GETTING_STARTED"));
        openAssetByName(text);
    }

    public void onClickUserGuide(View v) {
        String text = getString(ResourceLookup.string("USER_GUIDE"));
        openAssetByName(text);
    }

    public void onClickBuyPro(View v) {
    }

    public void onClickSubscribeMonth(View v) {
    }

    public void onClickSubscribeYear(View v) {
    }

    /**
     * Shows the panel for tab 1 (storage), 2 (recent), 3 (create new) or 4 (preview) and hides the
     * others. The sort menu is hidden first and shown again only for storage. Tabs 1 to 3 record
     * themselves in currentTab while tab 4 does not, and only tab 1 uses refresh. Any other number
     * only hides the keyboard and the sort menu.
     */
    public final void showPanelForTab(int selectedTab, boolean refresh) {
        DocumentUtils.hideKeyboard(this);

        sortMenu.setVisibility(View.INVISIBLE);

        int gettingStartedId = ResourceLookup.id("gettingStarted");
        int createNewID = ResourceLookup.id("create_new");
        int recentID = ResourceLookup.id("recent");
        int storageID = ResourceLookup.id("storage");
        int buyProPanel = ResourceLookup.id("buy_pro_panel");

        int createNewPanelID = ResourceLookup.id("create_new_panel");
        int recentPanelID = ResourceLookup.id("recent_panel");
        int previewPanelID = ResourceLookup.id("preview_panel");
        int fileNavigatorPanelID = ResourceLookup.id("storage_panel");

        if (selectedTab == 1) {
            // storage
            sortMenu.slideOut(View.VISIBLE);
            sortMenu.setVisibility(View.VISIBLE);

            findViewById(storageID).setSelected(true);
            findViewById(recentID).setSelected(false);
            findViewById(createNewID).setSelected(false);

            findViewById(fileNavigatorPanelID).setVisibility(View.VISIBLE);
            findViewById(previewPanelID).setVisibility(View.GONE);
            findViewById(recentPanelID).setVisibility(View.GONE);
            findViewById(createNewPanelID).setVisibility(View.GONE);
            findViewById(buyProPanel).setVisibility(View.GONE);

            // The getting-started entry stays visible on every tab from 1 to 3.
            findViewById(gettingStartedId).setVisibility(View.VISIBLE);
            currentTab = selectedTab;
            if (refresh)
                postRefresh();
        } else if (selectedTab == 2) {
            // recent

            findViewById(storageID).setSelected(false);
            findViewById(recentID).setSelected(true);
            findViewById(createNewID).setSelected(false);

            findViewById(fileNavigatorPanelID).setVisibility(View.GONE);
            findViewById(previewPanelID).setVisibility(View.GONE);
            findViewById(recentPanelID).setVisibility(View.VISIBLE);
            findViewById(createNewPanelID).setVisibility(View.GONE);
            findViewById(buyProPanel).setVisibility(View.GONE);

            findViewById(gettingStartedId).setVisibility(View.VISIBLE);
            currentTab = selectedTab;
            // Each visit to the recent tab rebuilds the grid from the registry.
            loadRecentGrid();
        } else if (selectedTab == 3) {
            // create new

            findViewById(storageID).setSelected(false);
            findViewById(recentID).setSelected(false);
            findViewById(createNewID).setSelected(true);

            findViewById(fileNavigatorPanelID).setVisibility(View.GONE);
            findViewById(previewPanelID).setVisibility(View.GONE);
            findViewById(recentPanelID).setVisibility(View.GONE);
            findViewById(createNewPanelID).setVisibility(View.VISIBLE);
            findViewById(buyProPanel).setVisibility(View.GONE);

            findViewById(gettingStartedId).setVisibility(View.VISIBLE);
            currentTab = selectedTab;
        } else if (selectedTab == 4) {
            // preview

            findViewById(fileNavigatorPanelID).setVisibility(View.GONE);
            findViewById(previewPanelID).setVisibility(View.VISIBLE);
            findViewById(recentPanelID).setVisibility(View.GONE);
            findViewById(createNewPanelID).setVisibility(View.GONE);
            findViewById(buyProPanel).setVisibility(View.GONE);
        }
    }

    public final void showTab(int selectedTab)
    {
        // Every tab switch through here asks for a refresh, which only the storage tab acts on.
        showPanelForTab(selectedTab, true);
    }

    /**
     * Adds one button to the bar, and clicking it navigates to its storage. A null storage marks
     * the root button, labelled by name; otherwise a null name falls back to the storage's local
     * path. The button goes into breadcrumbButtons in the order shown.
     */
    public final void addBreadcrumbButton(CloudStorage storage, String name, LinearLayout linearLayout)
    {
        // use the "breadcrumb_button" layout
        Button button = (Button) LayoutInflater.from(this).inflate(ResourceLookup.layout("sodk_breadcrumb_button"), null);
        button.setText(name == null ? storage.getLocalPath(): name);
        button.setTag(storage);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                CloudStorage cs = (CloudStorage) v.getTag();
                final CloudStorage clicked = cs;

                if (clicked != null) {
                    // truncate the list following the item that was clicked
                    ArrayList<CloudStorage> newpath = new ArrayList<CloudStorage>();
                    // Keeps the entries up to and including the clicked one: path [A, B, C] with B
                    // clicked becomes [A, B]. The match uses isSameAs, so an equal but distinct
                    // object also ends the copy; if none matches, the whole path is kept.
                    for (CloudStorage path_entry: currentPath) {
                        newpath.add(path_entry);
                        if (path_entry.isSameAs(clicked))
                            break;
                    }
                    currentPath = newpath;
                } else {
                    // clear the list
                    currentPath = new ArrayList<CloudStorage>();
                    // The root button's tag is null, so currentFolder becomes null and the refresh
                    // lists the storage locations.
                    cs = null;
                }

                // a null folder means the root list of storage locations
                currentFolder = cs;
                // Posts the refresh directly; handler exists, because breadcrumbs are only built
                // after setupViews.
                handler.post(refreshRunnable);
            }
        });
        linearLayout.addView(button);
        breadcrumbButtons.add(button);
    }

    /**
     * Does nothing at the root, where only the Storage button exists.
     */
    public final void clickParentBreadcrumb()
    {
        // click the penultimate button
        int count = breadcrumbButtons.size();
        if (count >= 2) {
            Button b = breadcrumbButtons.get(count-2);
            if (b != null)
                b.performClick();
        }
    }

    /**
     * Recreates the bar from currentPath: the root button, then a slash and a button for each path
     * entry. With n entries that gives n + 1 buttons and 2n + 1 views.
     */
    public final void rebuildBreadcrumb()
    {
        LinearLayout linearLayout = (LinearLayout) findViewById(ResourceLookup.id("names_bar"));
        linearLayout.removeAllViews();
        breadcrumbButtons = new ArrayList<Button>();
        addBreadcrumbButton(null, getString(ResourceLookup.string("sodk_editor_storage")), linearLayout);
        for(CloudStorage path : currentPath)
        {
            LayoutInflater inflater = LayoutInflater.from(this);
            SOTextView textView = (SOTextView) inflater.inflate(ResourceLookup.layout("sodk_breadcrumb_slash"), null);
            linearLayout.addView(textView);

            addBreadcrumbButton(path, null, linearLayout);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Releases the screen-lock hold on devices that need one, and stops watching the search field
     * while paused.
     */
    @Override
    public void onPause()
    {
        if (DocumentUtils.needsScreenLock(this)) {
            ScreenLock.setHeld(false);
        }

        detachSearchWatcher();
        super.onPause();
    }

    /**
     * Creates the watcher on first use and adds it to the field; pairs with detachSearchWatcher in
     * onPause.
     */
    public final void attachSearchWatcher() {
        if (searchWatcher == null) createSearchWatcher();
        if (searchInput != null) searchInput.addTextChangedListener(searchWatcher);
    }

    public final void detachSearchWatcher() {
        if (searchInput != null && searchWatcher != null)
            searchInput.removeTextChangedListener(searchWatcher);
    }

    public final void createSearchWatcher() {
        searchWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // An empty search at the root puts the storage locations back. In every other
                    // case filterFiles runs on allFiles, which the root listing leaves empty. Any
                    // exception is logged rather than thrown out of the text callback.
                    if (getSearchText().isEmpty() && currentFolder == null) {
                        allFiles.clear();

                        fileAdapter.clear();
                        if (storageLocations != null) {
                            for (int i = 0; i < storageLocations.size(); i++) {
                                fileAdapter.add(new DocEntryTag(storageLocations.get(i)));
                            }
                        }
                        noDocumentsText.setVisibility(View.GONE);
                    } else {
                        filterFiles();
                    }
                } catch (Exception e) {
                    Log.e("ExplorerActivity", "onTextChanged: " + e.getMessage());
                }
            }
        };
    }

    @Override
    public void onResume()
    {
        super.onResume();
        refreshView();
    }

    /**
     * Runs on each resume. It reattaches the watcher, rebuilds the toolbar list and reloads
     * recents when that tab shows. Once the views exist, it either leaves a preview that opened a
     * document or relists the storage folder.
     */
    public void refreshView()
    {
        attachSearchWatcher();

        buildToolbarList();

        if (currentTab == 2)
            loadRecentGrid();

        // handle coming back from a session
        if (viewsCreated) {
            // currentTab was never set to 4, so this hides the preview and returns to the tab
            // underneath it, with a refresh.
            if (pendingPreviewRefresh) {
                // we're back from a document opened in the preview
                showPanelForTab(currentTab, true);
                pendingPreviewRefresh = false;
            } else if (currentTab == 1) {
                postRefresh();
            }
        }
    }

    /**
     * The button's tag carries the row's DocEntryTag. After confirmation the storage signs out and
     * the row controls are hidden; cancelling also hides them.
     */
    public void onClickControlLogout(View button)
    {
        // Log out of a cloud item as a Utility operation
        DocEntryTag entry = (DocEntryTag) button.getTag();
        final CloudStorage storage = entry.storage;

        String title = getString(ResourceLookup.string("sodk_editor_confirm_logout_title"));
        String fmt = getString(ResourceLookup.string("sodk_editor_confirm_logout_message"));
        String msg = String.format(fmt);
        String escape = getString(ResourceLookup.string("sodk_editor_log_out"));
        String cancel = getString(ResourceLookup.string("sodk_editor_cancel"));
        // The confirm title embeds the storage's local path.
        title = String.format(title, storage.getLocalPath());
        DocumentUtils.showConfirmDialog(this, title, msg,
                escape, cancel,
                new Runnable() {
                    public void run() {
                        storage.signOut(new CloudStorage.Action() {
                            @Override
                            public void run()
                            {
                                ChooseDocListItemView.hideControls(fileList);
                            }
                        });
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        ChooseDocListItemView.hideControls(fileList);
                    }
                });
    }

    /**
     * Items whose isSelected() is true get an error dialog instead of a prompt. For the others,
     * the confirm action calls connect on the file and refreshes the list once any status returns;
     * cancel does nothing.
     */
    public void onClickControlDelete(View button)
    {
        // delete an item as a utility operation

        DocEntryTag entry = (DocEntryTag) button.getTag();
        final CloudStorage file = entry.storage;
        String path = file.getLocalPath();

        int alertTitle = ResourceLookup.string("sodk_editor_delete");

        String fmt;
        String msg;

        if (!file.isSelected())
        {
            fmt = getString(ResourceLookup.string("sodk_editor_do_you_really_want_to_delete"));
            msg = String.format(fmt, path);
            final ExplorerActivity explorer = this;
            DocumentUtils.showConfirmDialog(this,
                getString(alertTitle),
                msg,
                getString(alertTitle),
                getString(ResourceLookup.string("sodk_editor_cancel")),
                new Runnable() {
                    public void run() {
                        file.connect(explorer, new CloudStorage.StatusCallback() {
                            @Override
                            public void onStatus(CloudStorage.Status status)
                            {
                                postRefresh();
                            }
                        });
                    }
                }, null);
        } else {

            // cannot delete folder items
            fmt = getString(ResourceLookup.string("sodk_editor_is_a_directory"));
            msg = String.format(fmt, path);
            DocumentUtils.showError(this, getString(alertTitle), msg);
        }
    }

    public void onClickControlCopy(View button)
    {
        DocEntryTag entry = (DocEntryTag) button.getTag();
        CloudStorage file = entry.storage;

        startCopyChooser(file);
    }

    public void onClickControlShare(View button)
    {
        DocEntryTag entry = (DocEntryTag) button.getTag();
        CloudStorage file = entry.storage;
        shareFile(file, true);
    }

    public void onClickControlRename(View button)
    {
        DocEntryTag entry = (DocEntryTag) button.getTag();
        CloudStorage file = entry.storage;

        showRenameDialog(file, false);
    }

    /**
     * Opens the path chooser with request code 3 and the file's local path; PathChooserListener
     * receives the chosen destination.
     */
    public final void startCopyChooser(CloudStorage file)
    {
        // choose where to copy the file to
        ChoosePathActivity.choose(this, 3, false, new PathChooserListener(this, this, file), file.getLocalPath());
    }

    /**
     * When neither side reports isSignedIn(), the file is copied by local path with true as the
     * last argument, and the list is refreshed at once. Otherwise the work is done on clones of
     * both: the source is refreshed, its remote id is set on the target, and the target is synced.
     * Neither status is checked, and the list refreshes at the end.
     */
    public final void copyFile(CloudStorage from, CloudStorage to)
    {
        if (!from.isSignedIn() && !to.isSignedIn()) {
            // both are local, copy directly
            FileExtensionResolver.copyFile(from.getLocalPath(), to.getLocalPath(), true);
            postRefresh();
        } else {
            // fetch the source, then upload it to the destination
            final CloudStorage source = from.clone();
            final CloudStorage target = to.clone();
            final ExplorerActivity explorer = this;
            source.refresh(this, new CloudStorage.StatusCallback() {
                @Override
                public void onStatus(CloudStorage.Status status)
                {
                    target.remoteId = source.remoteId;
                    target.sync(explorer, new CloudStorage.StatusCallback() {
                        @Override
                        public void onStatus(CloudStorage.Status status)
                        {
                            postRefresh();
                        }
                    });
                }
            });
        }
    }

    /**
     * Shares the file through a content URI, but only when its type is supported. The authority is
     * the package name plus '.provider', and it must match a FileProvider the app declares. If
     * getUriForFile throws, for example for a path outside the provider's roots, the error dialog
     * is shown instead.
     */
    public final void shareLocalFile(CloudStorage file) {
        int kBody = ResourceLookup.string("sodk_editor_no_documents_found");
        int kTitle = ResourceLookup.string("sodk_editor_share_error_title");

        if (FileExtensionResolver.isSupported(file.getRemoteId())) {

            File shareFile = new File(resolveFilePath(file.getRemoteId()));
            Uri uri;

            try {
                uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", shareFile);
            } catch (Exception e) {
                DocumentUtils.showError(this, getString(kTitle), getString(kBody));
                return;
            }

            // The MIME type is derived from the URI string.
            String type = DocumentUtils.getMimeType(uri.toString());

            Intent in = new Intent();
            in.setAction(Intent.ACTION_SEND);
            in.putExtra(Intent.EXTRA_STREAM, uri);
            in.setType(type);
            // Grants read access, so the app the user picks can open the content URI.
            in.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(in, getString(ResourceLookup.string("sodk_editor_share_with"))));
        } else {
            DocumentUtils.showError(this, getString(kTitle), getString(kBody));
        }
    }

    /**
     * With download false, shares straight from the local path. Otherwise it refreshes first and
     * shares only on ALLOWED, stays silent on ASK and shows an error on any other status.
     */
    public final void shareFile(CloudStorage file, boolean download)
    {
        if (!download) {
            shareLocalFile(file);
        } else {
            final CloudStorage fileToShare = file;
            final ExplorerActivity explorer = this;
            file.refresh(this, new CloudStorage.StatusCallback() {
                @Override
                public void onStatus(CloudStorage.Status status)
                {
                    if (status == CloudStorage.Status.ALLOWED) {
                        shareLocalFile(fileToShare);
                    } else if (status != CloudStorage.Status.ASK) {
                        DocumentUtils.showError(explorer,
                                explorer.getString(ResourceLookup.string("sodk_editor_share_error_title")),
                                explorer.getString(ResourceLookup.string("sodk_editor_share_error_body")));
                    }
                }
            });
        }
    }

    public void onPreviewCopy(View button) {
        startCopyChooser(previewFile);
    }

    /**
     * On confirmation, the preview and then its editor controller are closed, in that order,
     * before connect is called on the file. When the status returns, the list is refreshed and
     * showTab(currentTab) leaves the preview.
     */
    public void onPreviewDelete(View button)
    {
        String path = previewFile.getLocalPath();

        String fmt;
        String msg;

        fmt = getString(ResourceLookup.string("sodk_editor_do_you_really_want_to_delete"));
        msg = String.format(fmt, path);

        int alertTitle = ResourceLookup.string("sodk_editor_delete");

        final ExplorerActivity explorer = this;
        DocumentUtils.showConfirmDialog(this,
                getString(alertTitle),
                msg,
                getString(alertTitle),
                getString(ResourceLookup.string("sodk_editor_cancel")),
                new Runnable() {
                    public void run() {

                        // tell preview we're going away
                        PreviewAdapter pa = (PreviewAdapter) previewPager.getAdapter();
                        pa.close();

                        DocumentController controller = pa.getEditor();
                        if (controller != null)
                            controller.close();

                        previewFile.connect(explorer, new CloudStorage.StatusCallback() {
                            @Override
                            public void onStatus(CloudStorage.Status status) {
                                postRefresh();
                                showTab(currentTab);
                            }
                        });
                    }
                }, null);

    }

    public void onPreviewRename(View button) {
        showRenameDialog(previewFile, true);
    }

    public void onPreviewShare(View button) {
        if (!configOptions.canShare()) {
            return;
        }
        shareFile(previewFile, false);
    }

    /**
     * Needs printing or exporting to be allowed, and a print service castable to PrintHelper; when
     * that service is null it throws UnsupportedOperationException. The file's registry source is
     * stored as recent before printing starts, and the helper then gets the previewed document.
     */
    public void onPreviewPrint(View button) {
        if ((!configOptions.canPrint() && !configOptions.canExport())) {
            return;
        }
        PrintHelper ph = (PrintHelper) DocumentUtils.getPrintService();
        if (ph == null)
            throw new UnsupportedOperationException();

        try {
            DocumentRegistry reg = DocumentRegistry.getInstance();
            DocumentSource source = reg.find(previewFile.getRemoteId());
            DocumentUtils.storeRecent(DocumentSource.serialize(source));
            ph.print(this);
            PreviewAdapter pa = (PreviewAdapter) previewPager.getAdapter();
            ph.setDocument(pa.getDocument());
        } catch (Exception e) {  }
    }

    /**
     * The intent only carries a SESSION flag, so the live controller is passed through
     * SlideShowActivity's static slot before the launch, with request code 1.
     */
    public void onPreviewSlideshow(View button)
    {
        DocumentUtils.hideKeyboard(this);

        // hand the preview's editor to the slideshow
        PreviewAdapter pa = (PreviewAdapter) previewPager.getAdapter();
        DocumentController controller = pa.getEditor();
        SlideShowActivity.setPendingController(controller);

        // open the slideshow
        Intent myIntent = new Intent(this, SlideShowActivity.class);
        myIntent.putExtra("SESSION", true);
        startActivityForResult(myIntent, 1);
    }

    /**
     * Waits for the container's next layout, then sets the pager's height to 80% of the
     * container's. For example, 999px gives 999 * 8 / 10 = 799px with integer division. The
     * adapter is then reset and scrolled back to the page it had centred. Returns at once when the
     * pager or its adapter does not exist yet.
     */
    public final void sizePreviewPager()
    {
        // size the preview pager to fit its container
        if (previewPager == null)
            return;
        PreviewAdapter a = (PreviewAdapter) previewPager.getAdapter();
        if (a == null)
            return;
        final int centeredPosition = a.getCurrentPosition();

        final View container = findViewById(ResourceLookup.id("preview_pager_container"));
        final PreviewAdapter adapter = a;
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int containerWidth = container.getWidth();
                int containerHeight = container.getHeight();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) previewPager.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Multiplying before dividing keeps precision: 999 * 8 / 10 is 799, whereas 999 /
                // 10 * 8 would be 792.
                lp.height = containerHeight * 8/10; // % of container height

                previewPager.setLayoutParams(lp);
                adapter.reset();
                previewPager.scrollToPosition(centeredPosition);
            }
        });
    }

    /**
     * Switches to the preview tab and fills the header: icons tinted with the colour from
     * getProgress, a readable path, the size and the last-viewed time. It then installs a new
     * PreviewAdapter and opens the file. The present button, the print button and the pager size
     * are only updated when the adapter reports ready.
     */
    public final void showPreview(final CloudStorage file)
    {
        DocumentUtils.hideKeyboard(this);

        // Cleared so the page counter updates for this file.
        pendingPreviewRefresh = false;

        // show the preview panel and have it load its contents
        showTab(4);

        previewFile = file;

        // update the icons
        int col = file.getProgress(getBaseContext());
        ImageView iv = findViewById(ResourceLookup.id("preview_icon"));
        int res = file.getCategory();
        iv.setImageResource(res);
        iv = findViewById(ResourceLookup.id("preview_file_size_icon"));
        iv.getDrawable().setColorFilter(col, PorterDuff.Mode.SRC_IN);
        iv = findViewById(ResourceLookup.id("preview_last_viewed_icon"));
        iv.getDrawable().setColorFilter(col, PorterDuff.Mode.SRC_IN);

        SOTextView nv = findViewById(ResourceLookup.id("preview_long_name"));
        String longname = file.getServiceName();

        // make this as readable as possible
        String mydocspath = FileExtensionResolver.getDocumentsDir(this).getAbsolutePath();
        // Paths under the documents folder or the internal files folder show that location's
        // label: '<documents dir>/Work/a.docx' becomes the documents label followed by
        // '/Work/a.docx'.
        if (longname.startsWith(mydocspath)) {
            longname = getString(ResourceLookup.string("sodk_editor_my_documents")) + longname.substring(mydocspath.length());
        }
        String m2docspath = getFilesDir().getAbsolutePath();
        if (longname.startsWith(m2docspath)) {
            longname = getString(ResourceLookup.string("sodk_editor_my_documents2")) + longname.substring(m2docspath.length());
        }

        nv.setText(longname);
        nv.setTextColor(ContextCompat.getColor(getBaseContext(), ResourceLookup.color("sodk_explorer_preview_text_color")));

        nv = findViewById(ResourceLookup.id("preview_short_name"));
        nv.setText(file.getLocalPath());
        nv.setTextColor(ContextCompat.getColor(getBaseContext(), ResourceLookup.color("sodk_explorer_preview_text_color")));

        // getSize() divided by 1000 with one decimal, so 2500 gives '2.5 KB'; the default locale
        // picks the decimal separator.
        String mysize = String.format("%.1f KB", file.getSize()/1000.0f);
        nv = findViewById(ResourceLookup.id("preview_file_size_string"));
        nv.setText(mysize);

        // "last viewed" comes from the registry, else the file's modified time
        long lastModified = file.getModifiedTime();
        DocumentRegistry reg = DocumentRegistry.getInstance();
        DocumentSource source = reg.find(file.getRemoteId());
        // The registry's time takes precedence when the file has an entry. The pattern prints
        // day/month/year with a 24-hour time, with no zero padding on day or month.
        long modtime = (source != null)? source.getModifiedTime() : lastModified;
        String testmodtime = new SimpleDateFormat("d/M/yyyy HH:mm").format(new Date(modtime));
        nv = findViewById(ResourceLookup.id("preview_last_viewed_string"));
        nv.setText(testmodtime);

        // Enabled again for each file, since a load failure in the previous preview disabled it.
        printButton.setEnabled(true);

        previewPager.setAdapter(new PreviewAdapter(previewPager,
                // called when user places open request
                new PreviewAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(DocumentController controller, int editorPage) {
                        PreviewAdapter pa = (PreviewAdapter) previewPager.getAdapter();
                        pa.close();
                        pendingPreviewRefresh = true;
                        // Set before the editor opens, so refreshView closes the preview on return
                        // and the page counter stops updating meanwhile.
                        openDocument(controller, editorPage, previewFile);
                    }
                },
                // called when pager scrolls focus
                new PreviewAdapter.PageChangeListener() {
                    @Override
                    public void onVisibleRangeChanged(int start, int end, int count) {
                        if (!pendingPreviewRefresh) {
                            // Shows the first visible page unless the range reaches the last page.
                            // Start 3, end 10, count 10 gives page 10 of 10, while start 3, end 5
                            // gives page 3.
                            int page = start;
                            if (end == count)
                                page = end;
                            String str = String.format(getString(ResourceLookup.string("sodk_editor_page_d_of_d")), page, count);
                            pageCounter.setText(str);
                        }
                    }
                },
                // preview_listener
                new PreviewAdapter.PreviewListener() {
                    @Override
                    public void onReset() {
                        onClickPreviewGoBack(null);
                    }

                    @Override
                    public void onProgressChanged(final int result, final int thisPage) {
                        // Any load failure disables printing for this preview before the dialog
                        // appears.
                        printButton.setEnabled(false);

                        Activity activity = ResultActivity.getCurrent();
                        String pageTitle = activity.getString(ResourceLookup.string("sodk_editor_unable_to_load_document_title"));
                        String pageMessage = DocumentUtils.getPageTitle(activity, result);

                        DocumentUtils.showActionDialog(
                                // note ResultActivity.getCurrent because the local context may have died
                                ResultActivity.getCurrent(),
                                pageTitle,
                                pageMessage,

                                new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        onClickPreviewGoBack(null);
                                    }
                                });
                    }
                }));


        // Each scroll asks the adapter to recompute its visible range for the page counter.
        previewPager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ((PreviewAdapter) previewPager.getAdapter()).updateVisibleRange();
            }
        });
        final PreviewAdapter adapter = (PreviewAdapter) previewPager.getAdapter();

        // open the preview
        adapter.open(this, file.getRemoteId());

        // A preview that is not ready yet stops here, leaving the present and print buttons and
        // the pager size as they were.
        if (!adapter.isReady()) {
            return;
        }

        // slideshow is only offered for presentations
        String fileType = FileExtensionResolver.getExtension(file.getRemoteId());
        // Only the ppt and pptx extensions, in any case, show the present button.
        if (fileType.equalsIgnoreCase("ppt") || fileType.equalsIgnoreCase("pptx")) {
            presentButton.setVisibility(View.VISIBLE);
        } else {
            presentButton.setVisibility(View.GONE);
        }


        // Print shows only for a printable document, and only when printing or exporting is
        // allowed.
        if ((adapter.getEditor().getSettings().isPrintable()) && (configOptions.canPrint() || configOptions.canExport())) {
            printButton.setVisibility(View.VISIBLE);
        } else {
            printButton.setVisibility(View.GONE);
        }

        sizePreviewPager();

    }

    /**
     * Closes the preview, releases its editor and shows the tab underneath. The preview's reset
     * and load-failure callbacks also use it, passing null.
     */
    public void onClickPreviewGoBack(View button)
    {
        PreviewAdapter pa = (PreviewAdapter) previewPager.getAdapter();
        pa.close();
        pa.releaseEditor();
        showTab(currentTab);
    }


    /**
     * Only one open at a time: itemClickBusy is set here and cleared on each callback or error
     * path below. Signed-in storage needs a network connection. Entries whose isSelected() is true
     * are entered as folders once account permission is granted; others are refreshed and
     * previewed on ALLOWED.
     */
    public final void openItem(ListView l, View v, int position, long id)
    {
        // ignore clicks while an open is already in progress
        if (itemClickBusy)
            return;
        itemClickBusy = true;
        DocEntryTag entry = (DocEntryTag) fileAdapter.getItem(position);
        if (entry != null) {
            if (entry.storage.isSignedIn() && !CloudStorage.isOnline())
            {
                DocumentUtils.showError(this,
                        getString(ResourceLookup.string("sodk_editor_connection_error_title")),
                        getString(ResourceLookup.string("sodk_editor_connection_error_body")));
                itemClickBusy = false;
                return;
            }

            if (entry.storage.isSelected()) {
                // folder - switch to it once access is granted
                final CloudStorage storage = entry.storage;
                CloudStorage.requestAccountPermission(this, storage,  new CloudStorage.BoolCallback() {
                    @Override
                    public void onResult(boolean granted)
                    {
                        if (granted) {
                            // The path grows by one entry, so the refresh's breadcrumb rebuild
                            // adds a button for this folder.
                            currentPath.add(storage);
                            currentFolder = storage;
                            handler.post(refreshRunnable);
                        }
                        itemClickBusy = false;
                    }
                });

            } else {

                // file - fetch it and show the preview
                final CloudStorage storage = entry.storage;
                final ExplorerActivity explorer = this;
                storage.refresh(this, new CloudStorage.StatusCallback() {
                    @Override
                    public void onStatus(CloudStorage.Status status)
                    {
                        // ALLOWED shows the preview, ASK stays silent, and any other status shows
                        // a copy error.
                        if (status == CloudStorage.Status.ALLOWED) {
                            showPreview(storage);
                        } else if (status != CloudStorage.Status.ASK) {
                            DocumentUtils.showError(explorer,
                                    getString(ResourceLookup.string("sodk_editor_error")),
                                    getString(ResourceLookup.string("sodk_editor_error_copying_from_remote")));

                        }

                        itemClickBusy = false;
                    }
                });
            }
        }
    }

    /**
     * Returns unless the source is openable or its path has a supported type. The serialized
     * source travels as STATE together with the start page, and the launch uses request code 1
     * like other editor launches.
     */
    public final void openRecentEntry(DocumentSource src, int page)
    {
        if (!src.isOpenable() && !FileExtensionResolver.isSupported(src.getPath()))
            return;

        DocumentUtils.hideKeyboard(this);

        Intent myIntent;

        myIntent = new Intent(this, EditorActivity.class);
        myIntent.setAction(Intent.ACTION_VIEW);
        myIntent.putExtra("STARTED_FROM_EXPLORER", true);
        myIntent.putExtra("START_PAGE", page);

        String str = DocumentSource.serialize(src);
        myIntent.putExtra("STATE", str);
        startActivityForResult(myIntent, 1);
    }

    /**
     * The preview's controller reaches the editor through SessionHolder, since the intent only
     * flags SESSION; the file's string form travels as FOREIGN_DATA.
     */
    public final void openDocument(DocumentController controller, int page, CloudStorage file)
    {
        // open the previewed document in the editor, reusing its session
        DocumentUtils.hideKeyboard(this);

        Intent myIntent = new Intent(this, EditorActivity.class);
        myIntent.putExtra("SESSION", true);
        SessionHolder.setCurrent(controller);
        myIntent.putExtra("STARTED_FROM_EXPLORER", true);
        myIntent.putExtra("START_PAGE", page);

        String foreignData = file.toString();
        myIntent.putExtra("FOREIGN_DATA", foreignData);
        startActivityForResult(myIntent, 1);
    }


    /**
     * Finds the asset path for the entry's type and opens it at page 1. When the asset is missing,
     * the error text is shown followed by the type.
     */
    public final void openTemplate(ExplorerEntry t)
    {
        String path = FileExtensionResolver.findPath(getBaseContext(), t.type);
        if (path != null) {
            openFilePath(path, 1);
        } else {
            DocumentUtils.showError(this, "", getString(ResourceLookup.string("sodk_editor_error_opening"))+t.type);
        }
    }

    public final void openAssetByName(String name)
    {
        String path = FileExtensionResolver.findPath(getBaseContext(), name);
        if (path != null) {
            openFilePath(path, 1);
        } else {
            DocumentUtils.showError(this, "", getString(ResourceLookup.string("sodk_editor_error_opening"))+name);
        }
    }

    public final void openFilePath(String filepath, int startPage)
    {
        DocumentUtils.hideKeyboard(this);

        Uri uri = Uri.fromFile(new File(filepath));
        Intent myIntent = new Intent(this, EditorActivity.class);
        myIntent.setAction(Intent.ACTION_VIEW);
        myIntent.setData(uri);
        myIntent.putExtra("STARTED_FROM_EXPLORER", true);
        myIntent.putExtra("START_PAGE", startPage);

        startActivityForResult(myIntent, 1);
    }

    /**
     * Returns the remote id unchanged as a path; being public and non-final, a subclass can map
     * ids differently.
     */
    public String resolveFilePath(String name) {
        return name;
    }

    // Bridges the explorer's listener and callback classes call its steps through.

    public static void initViewsFor(ExplorerActivity explorer) {
        explorer.setupViews();
    }

    /**
     * Returns the current recent adapter; loadRecentGrid replaces it on each reload.
     */
    public static ExplorerGridAdapter getRecentAdapter(ExplorerActivity explorer) {
        return explorer.recentAdapter;
    }

    public static void forwardPostRefresh(ExplorerActivity explorer) {
        explorer.postRefresh();
    }

    public static void showCopiedPreview(ExplorerActivity explorer, CloudStorage file) {
        explorer.showPreview(file);
    }

    /**
     * Forwards to copyFile, which copies or syncs; the source stays where it is.
     */
    public static void forwardMoveFile(ExplorerActivity explorer, CloudStorage from, CloudStorage to) {
        explorer.copyFile(from, to);
    }

    public static void forwardRename(ExplorerActivity explorer, CloudStorage file, String filename, FileCallback callback) {
        explorer.renameFile(file, filename, callback);
    }

    public static void forwardRenameDialog(ExplorerActivity explorer, CloudStorage file, boolean fromPreview) {
        explorer.showRenameDialog(file, fromPreview);
    }
}
