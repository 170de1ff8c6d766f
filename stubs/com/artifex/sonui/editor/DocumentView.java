// Stand-in for the document UI's DocumentView: the editor view of one document. It holds the
// document controller, the document view (documentBridge, made by createDocumentBridge), the
// load state and the document's uri, path and name, and offers the steps and hooks that the
// document screens of the app use and override (load steps, page selection, tool bar buttons,
// tabs, visibility helpers). Loading goes: loadDocument runs the set-up step (which makes the
// controller), then the load step, whose LoadState.refresh opens the document path. Tabs,
// footer and tool bar come from the app's layout (getLayoutId); without one they are absent.
// The document's source record (documentSource, or the one set with setCurrentSource) is the
// app's DocumentSource; getSourceFactory() makes one for a path. start(uri) opens a document.
package com.artifex.sonui.editor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.artifex.solib.ConfigOptions;
import com.artifex.solib.SODoc;
import com.artifex.solib.SOLib;
import com.artifex.solib.SoLibraryProvider;

import app.editor.DocumentPageHost;
import app.editor.DocumentSource;

public class DocumentView extends h_2 implements DocumentPageHost {

    /** A tab of the editor: title, view id, layout, visibility and icon. */
    public static class TabInfo {
        public final String title;
        public final int viewId;
        public final int layoutId;
        public final int visibility;
        public final int iconId;

        public TabInfo(String title, int viewId, int layoutId, int visibility, int iconId) {
            this.title = title;
            this.viewId = viewId;
            this.layoutId = layoutId;
            this.visibility = visibility;
            this.iconId = iconId;
        }
    }

    /** The state of the document being loaded into the view. */
    public static class LoadState {
        private final DocumentView view;
        DocumentController controller;
        private String resultPath;
        private boolean loading;
        private boolean template;
        private int initialPage;

        LoadState(DocumentView view) {
            this.view = view;
        }

        public void setResultPath(String path) {
            resultPath = path;
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
        }

        public boolean isTemplate() {
            return template;
        }

        public ConfigOptions getConfig() {
            return view.configOptions;
        }

        public String getName() {
            return view.docName;
        }

        public void setInitialPage(int page) {
            initialPage = page;
        }

        public int getInitialPage() {
            return initialPage;
        }

        /**
         * Opens the view's document (its path, else the path of its current source) in the
         * attached controller if that is not done yet.
         */
        public void refresh(boolean editable) {
            String path = view.documentPath;
            if (path == null && view.currentSource != null)
                path = view.currentSource.m();
            if (controller == null || loading || controller.getDoc() != null || path == null)
                return;
            loading = true;
            controller.open(path);
        }
    }

    /** Makes the source record of a document path. */
    public static class SourceFactory {
        public DocumentSource createSource(String path, boolean editable) {
            return new DocumentSource(path, path, null, 0);
        }
    }

    public boolean destroyed;
    public DocumentController documentController;
    public Uri documentUri;
    public String documentPath;
    /** The source the document is opened from, when it was given one (from the recent list). */
    public DocumentSource documentSource;
    public boolean pendingRestore;
    public ConfigOptions config;
    public ConfigOptions configOptions;
    public ActivityDocBridge documentBridge;
    public View footerLeft;
    public View footerRight;
    public View undoButton;
    public View redoButton;
    public View overlayView;
    public int currentPageNumber;

    private final LoadState loadState = new LoadState(this);
    private final SourceFactory sourceFactory = new SourceFactory();
    private DocumentSource currentSource;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String docName;
    private String documentTitle;
    private boolean isTemplate;

    public DocumentView(Context context) {
        super(context);
        configOptions = ConfigOptions.getInstance();
        config = configOptions;
    }

    // document

    public SODoc getDoc() {
        return documentController != null ? documentController.getDoc() : null;
    }

    /** Opens the document at uri once the view is laid out (the app's DocViewLayoutListener). */
    public void start(Uri uri) {
        documentUri = uri;
        getViewTreeObserver().addOnGlobalLayoutListener(new DocViewLayoutListener(this, getHostActivity()));
    }

    public SOLib getDocumentConfig() {
        return SoLibraryProvider.getLibrary(getHostActivity());
    }

    public LoadState getLoadState() {
        return loadState;
    }

    public void setDocName(String name) {
        docName = name;
    }

    public void setDocumentTitle(String title) {
        documentTitle = title;
    }

    public void setDocumentPath(String path) {
        documentPath = path;
    }

    public void setIsTemplate(boolean template) {
        isTemplate = template;
        loadState.template = template;
    }

    public void resetTemplate() {
        setIsTemplate(false);
    }

    public SourceFactory getSourceFactory() {
        return sourceFactory;
    }

    /** The source the document being opened comes from. */
    public void setCurrentSource(DocumentSource source) {
        currentSource = source;
    }

    public int getInitialPage() {
        return loadState.getInitialPage();
    }

    public boolean isEditable() {
        return canEditDocument() && hasEditableContent();
    }

    /** Prepares the file at path for editing (nothing to prepare with the stand-in engine). */
    public void setupFile(String path) {
    }

    /** Runs the set-up step, then the load step. */
    public void loadDocument(Runnable load, Runnable setup) {
        if (setup != null)
            setup.run();
        if (load != null)
            load.run();
    }

    /** Runs resolve off the main thread, then finish on it. */
    public void loadContentUri(final Runnable resolve, final Runnable finish) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                resolve.run();
                main.post(finish);
            }
        }, "content-uri").start();
    }

    // views

    public Activity getHostActivity() {
        return H0();
    }

    public Context getActivityContext() {
        Activity a = H0();
        return a != null ? a : getContext();
    }

    /** Makes the document view if there is none yet. */
    public void prepareView() {
        if (documentBridge == null) {
            documentBridge = createDocumentBridge(getHostActivity());
            documentBridge.B0 = this;
            addView(documentBridge, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            onViewAttached(documentBridge);
        }
    }

    public d_2 getViewForLayout() {
        prepareView();
        return documentBridge;
    }

    @Override
    public d_2 getDocView() {
        return documentBridge;
    }

    public boolean hasThumbnailView() {
        return false;
    }

    public d_2 getThumbnailView() {
        return null;
    }

    public HorizontalDocListPageView getSoPageView() {
        return null;
    }

    public void setViewVisibility(View view, int visibility) {
        if (view != null)
            view.setVisibility(visibility);
    }

    public void setViewVisibility(int id, int visibility) {
        setViewVisibility(findViewById(id), visibility);
    }

    public void applyVisibility(View view, int visibility) {
        setViewVisibility(view, visibility);
    }

    public void setViewEnabled(View view, boolean enabled) {
        if (view != null)
            view.setEnabled(enabled);
    }

    /** Finds a tool bar button and makes this view its click listener. */
    public View setupToolbarButton(int id) {
        View v = findViewById(id);
        if (v != null)
            v.setOnClickListener(this);
        return v;
    }

    // load results

    public void hideProgress() {
    }

    public void hideLoading() {
    }

    public void updateViews() {
        SODoc doc = getDoc();
        if (documentBridge != null && documentBridge.getDoc() != doc)
            documentBridge.attachDoc(doc);
        updateButtonStates();
        updateUndoRedoState();
        updatePageIndicator();
    }

    /** The load is done: the tabs are settled, and each edit done on the document ends an editing pass. */
    public void notifyLoaded() {
        SODoc doc = getDoc();
        if (doc != null)
            doc.setEditListener(this::onFinishEditing);
        updateTabs();
        onDocumentReady();
    }

    public void finishLoad() {
        loadState.setLoading(false);
        hideProgress();
    }

    public void resetDocumentState() {
        currentPageNumber = 0;
        onResetState();
    }

    public void selectPage(int page) {
        currentPageNumber = page;
        if (documentBridge != null)
            documentBridge.scrollToPage(page, false);
        updatePageIndicator();
    }

    public void updatePageIndicator() {
        SODoc doc = getDoc();
        if (footerLeft instanceof TextView && doc != null)
            ((TextView) footerLeft).setText((currentPageNumber + 1) + " / " + doc.getNumPages());
    }

    public void updateSelection(int selStart, int selEnd) {
        if (documentBridge != null)
            documentBridge.g1();
        updateButtonStates();
    }

    public void updateTabs() {
        hideUnsupportedTabs();
    }

    public int getTargetPageNumber() {
        return currentPageNumber;
    }

    public void resumeEditing() {
        onResumeEditing();
    }

    public void pauseEditing() {
        if (documentBridge != null)
            documentBridge.h1(false);
    }

    // DocumentPageHost

    @Override
    public boolean isActive() {
        return !destroyed && isShown();
    }

    @Override
    public void setPageHighlighted(int pageIndex, boolean highlight) {
    }

    @Override
    public void showPage(int pageIndex) {
        selectPage(pageIndex);
    }

    @Override
    public void refreshView() {
        if (documentBridge != null)
            documentBridge.refreshContent();
    }

    @Override
    public void setCurrentPage(int pageIndex) {
        currentPageNumber = pageIndex;
        updatePageIndicator();
    }

    // view set-up and hooks

    @Override
    public void c1() {
        super.c1();
        findViews();
        setupExtraButtons();
        onSetupToolbar();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        onViewClicked(v);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroyed = true;
        onDocumentClosed();
    }

    public void findViews() {
    }

    public void setupExtraButtons() {
    }

    public void updateButtonStates() {
    }

    public void updateUndoRedoState() {
    }

    public void onFinishEditing() {
    }

    public boolean onBackPressed() {
        return false;
    }

    public boolean canEditDocument() {
        return configOptions.isEditingEnabled();
    }

    public boolean hasEditableContent() {
        return false;
    }

    public ActivityDocBridge createDocumentBridge(Activity activity) {
        return createEditorController(activity);
    }

    public ActivityDocBridge createEditorController(Activity activity) {
        return new ActivityDocBridge(activity);
    }

    public BaseAdapter createTabAdapter() {
        return null;
    }

    public TabInfo[] getTabData() {
        return new TabInfo[0];
    }

    public void setTab(String title) {
    }

    public int getTabSelectedColor() {
        return Color.DKGRAY;
    }

    public int getTabUnselectedColor() {
        return Color.GRAY;
    }

    public void hideUnsupportedTabs() {
    }

    public void resetTabs() {
    }

    public void setToolbarShown(boolean visible) {
    }

    public void hideFooterControls() {
    }

    public boolean isTextFile() {
        return false;
    }

    public boolean supportsTextEditing() {
        return true;
    }

    public boolean supportsPageNavigation() {
        return true;
    }

    public boolean isSlideshowMode() {
        return false;
    }

    public void insertPageFromText(String pageText) {
        SODoc doc = getDoc();
        if (doc != null)
            doc.a(getTargetPageNumber(), pageText);
    }

    public void onViewAttached(View view) {
    }

    public void onViewClicked(View v) {
    }

    public void onFormFieldsHidden() {
    }

    public void onResumeDocument() {
    }

    public void onPauseDocument() {
    }

    public void onResetState() {
    }

    public void onSetupToolbar() {
    }

    public void onHideToolbar() {
    }

    public void onRefreshLayout() {
    }

    public void onShowMenu() {
    }

    public void onSelectionCleared() {
    }

    public void onResumeEditing() {
    }

    public void onDocumentReady() {
    }

    public void onDocumentClosed() {
    }
}
