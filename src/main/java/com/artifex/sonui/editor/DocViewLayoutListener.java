/*
 * Starts loading a document on the first layout pass that has a layout view, taking one of three
 * paths: restoring a pending document from its controller, opening a supplied document source, or
 * opening the document URI. A content URI is first resolved to a file path. Each path sets the
 * document path, title and name and picks the current source. It then hands
 * DocumentView.loadDocument a refresh runnable and a setup runnable. The setup runnables attach
 * the document to the layout view, the optional thumbnail and page views and the bridge, install a
 * DocLoadCallback listener, and refresh the layout.
 */
package com.artifex.sonui.editor;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;
import android.view.ViewTreeObserver;

import app.editor.EditorStringIds;
import app.editor.EditorDimenIds;
import app.editor.PlaceholderItem;

import com.artifex.solib.FileExtensionResolver;

public class DocViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Public because the DocLoadCallback listeners reach the view through this field.
     */
    public final DocumentView documentView;
    private final Activity activity;

    public DocViewLayoutListener(DocumentView documentView, Activity activity) {
        this.documentView = documentView;
        this.activity = activity;
    }

    /**
     * Builds a fresh controller from the view's config, binds the load state and options, installs
     * DocLoadCallbackGuarded and shares the controller's document with every attached view. It is
     * used for a supplied document source.
     */
    private void setupNewDocument(DocumentView docView, Activity activity) {
        // Assigned before any read of getOuter().documentController, since every caller passes
        // getOuter() as docView.
        docView.documentController = new DocumentController(activity, docView.getDocumentConfig());
        getOuter().documentController.attachState(docView.getLoadState());
        getOuter().documentController.setEventListener(new DocLoadCallbackGuarded(this, activity));
        getOuter().documentController.setOptions(docView.getLoadState().getConfig());
        getOuter().getViewForLayout().setDoc(getOuter().documentController.getDoc());
        if (getOuter().hasThumbnailView())
            getOuter().getThumbnailView().setDoc(getOuter().documentController.getDoc());
        if (getOuter().getSoPageView() != null)
            getOuter().getSoPageView().setSoDOc(getOuter().documentController.getDoc());

        getOuter().documentBridge.attachDoc(getOuter().documentController.getDoc());
        if (!getOuter().hasThumbnailView()) {
            getOuter().onRefreshLayout();
            return;
        }
        // The thumbnail scale is fixed at 0.2 here, while the restore path reads it from a
        // resource.
        getOuter().getThumbnailView().setScale(0.2f);
        getOuter().onRefreshLayout();
    }

    /**
     * Same setup as setupNewDocument, except that it first clears the loading flag and installs
     * DocLoadCallbackRetry. It is used by the path-based open flow.
     */
    private void setupTemplateDocument(DocumentView docView, Activity activity) {
        getOuter().getLoadState().setLoading(false);
        docView.documentController = new DocumentController(activity, docView.getDocumentConfig());
        getOuter().documentController.attachState(docView.getLoadState());
        getOuter().documentController.setEventListener(new DocLoadCallbackRetry(this, activity));
        getOuter().documentController.setOptions(docView.getLoadState().getConfig());
        getOuter().getViewForLayout().setDoc(getOuter().documentController.getDoc());
        if (getOuter().hasThumbnailView())
            getOuter().getThumbnailView().setDoc(getOuter().documentController.getDoc());
        if (getOuter().getSoPageView() != null)
            getOuter().getSoPageView().setSoDOc(getOuter().documentController.getDoc());

        getOuter().documentBridge.attachDoc(getOuter().documentController.getDoc());
        if (!getOuter().hasThumbnailView()) {
            getOuter().onRefreshLayout();
            return;
        }
        getOuter().getThumbnailView().setScale(0.2f);
        getOuter().onRefreshLayout();
    }

    /**
     * Reuses the controller that already exists from the pending restore instead of creating one,
     * so that controller must be set. DocLoadCallbackFull is installed only after the document is
     * attached everywhere.
     */
    private void setupExistingDocument(DocumentView docView, Activity activity) {
        getOuter().getLoadState().setLoading(false);
        getOuter().setDocName(docView.getLoadState().getName());
        getOuter().getViewForLayout().setDoc(getOuter().documentController.getDoc());

        if (getOuter().hasThumbnailView())
            getOuter().getThumbnailView().setDoc(getOuter().documentController.getDoc());
        if (getOuter().getSoPageView() != null)
            getOuter().getSoPageView().setSoDOc(getOuter().documentController.getDoc());

        getOuter().documentBridge.attachDoc(getOuter().documentController.getDoc());
        getOuter().documentController.setEventListener(new DocLoadCallbackFull(this, activity));

        if (getOuter().hasThumbnailView()) {
            // The integer resource is a percentage: a value of 20 gives a scale of 0.2.
            float scale = getOuter().getResources().getInteger(EditorDimenIds.thumbnail_scale) / 100.0f;
            getOuter().getThumbnailView().setScale(scale);
        }
        getOuter().onRefreshLayout();
    }

    /**
     * Names the view after the path. When the config is enabled it uses a factory source built
     * with the editable flag; otherwise it uses a PlaceholderItem for the path. It then loads with
     * setupTemplateDocument as the setup step.
     */
    private void openDocumentFlow(Activity activity) {
        getOuter().setDocumentTitle(getOuter().documentPath);
        getOuter().setDocName(getOuter().documentPath);
        getOuter().prepareView();
        Runnable refreshAfterNew = this::refreshAfterNew;
        Runnable setupTemplate = () -> setupTemplateDocument(getOuter(), activity);
        if (getOuter().config.isEnabled()) {
            getOuter().setCurrentSource(
                    getOuter().getSourceFactory().createSource(getOuter().documentPath,
                            getOuter().isEditable()));
        } else
            getOuter().setCurrentSource(new PlaceholderItem(getOuter().documentPath));

        getOuter().loadDocument(refreshAfterNew, setupTemplate);
    }

    @Override
    public void onGlobalLayout() {
        // Without a layout view nothing can be attached, so the listener stays registered for a
        // later layout pass.
        if (getOuter().getViewForLayout() == null)
            return;
        // Unregisters itself so that loading starts only once; failures while removing are
        // ignored.
        try {
            if (getOuter().getViewForLayout() != null && getOuter().getViewForLayout().getViewTreeObserver() != null)
                getOuter().getViewForLayout().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } catch (Exception ignored) {}
        // Restore path: the controller already holds the document, so its path becomes the
        // document path and the load state is reattached with the view's initial page. A disabled
        // config throws.
        if (getOuter().pendingRestore) {
            getOuter().setDocumentPath(getOuter().documentController.getPath());
            getOuter().setDocumentTitle(getOuter().documentPath);
            Runnable refreshAfterLoad = this::refreshAfterLoad;
            Runnable setupExisting = () -> setupExistingDocument(getOuter(), activity);
            if (getOuter().config.isEnabled()) {
                getOuter().prepareView();
                getOuter().setCurrentSource(
                        getOuter().getSourceFactory().createSource(getOuter().documentPath,
                                getOuter().isEditable()));
            } else
                throw new UnsupportedOperationException();
            getOuter().getLoadState().setInitialPage(getOuter().getInitialPage());
            getOuter().documentController.attachState(getOuter().getLoadState());
            getOuter().loadDocument(refreshAfterLoad, setupExisting);
            return;
        }
        // A supplied source provides the path, title and name and becomes the current source;
        // again, only an enabled config is supported.
        if (getOuter().documentSource != null) {
            if (getOuter().config.isEnabled()) {
                getOuter().setDocumentPath(getOuter().documentSource.getPath());
                getOuter().setDocumentTitle(getOuter().documentPath);
                getOuter().setDocName(getOuter().documentSource.getName());
                getOuter().prepareView();
                getOuter().setCurrentSource(getOuter().documentSource);
                Runnable refreshAfterTemplate = this::refreshAfterTemplate;
                Runnable setupNew = () -> setupNewDocument(getOuter(), activity);
                getOuter().loadDocument(refreshAfterTemplate, setupNew);
            } else
                throw new UnsupportedOperationException();
            return;
        }

        Runnable openFlow = () -> openDocumentFlow(activity);
        Uri uri = getOuter().documentUri;
        String scheme = uri.getScheme();
        if (scheme != null && scheme.equalsIgnoreCase("content")) {
            // The one-element array carries the path found by the resolve runnable to the finish
            // runnable.
            String[] path = new String[1];
            Runnable resolve = () -> resolveContentPath(path, uri);
            Runnable finish = () -> handleContentUriResult(path, activity, openFlow);
            getOuter().loadContentUri(resolve, finish);
        }
        else {
            getOuter().setDocumentPath(uri.getPath());
            // A URI with no path part cannot be opened: an error dialog is shown and the URI is
            // logged.
            if (getOuter().documentPath == null) {
                DocumentUtils.showErrorDialog(activity,
                        getOuter().getContext().getString(EditorStringIds.error_file_not_found),
                        getOuter().getContext().getString(EditorStringIds.fatal_error));
                Log.e("NUIDocView"," Uri has no path: " + uri.toString());
                return;
            }
            openFlow.run();
        }
    }

    /**
     * The three refresh runnables all do the same work: they refresh the load state with the
     * current editable flag.
     */
    private void refreshAfterLoad() {
        getOuter().getLoadState().refresh(getOuter().isEditable());
    }

    private void refreshAfterTemplate() {
        getOuter().getLoadState().refresh(getOuter().isEditable());
    }

    private void refreshAfterNew() {
        getOuter().getLoadState().refresh(getOuter().isEditable());
    }

    private void resolveContentPath(String[] path, Uri uri) {
        path[0] = FileExtensionResolver.getPathFromUri(getOuter().getContext(), uri);
    }

    private void handleContentUriResult(String[] path, Activity activity, Runnable openFlow) {
        // A resolved value starting with "---" is an error marker, not a path. "---fileOpen" means
        // the file could not be opened; any other marker is reported as needing file-open
        // permission.
        if (path[0].equals("---fileOpen")) {
            String err_message1 = getOuter().getContext().getString(EditorStringIds.s_CouldNotOpenFile);
            String err_message3 = getOuter().getContext().getString(EditorStringIds.fatal_error);
            DocumentUtils.showErrorDialog(activity, err_message1, err_message3);
            return;
        }
        if (path[0].startsWith("---")) {
            String err_message2 = getOuter().getResources().getString(EditorStringIds.fileOpenPermissionNeeded);
            String err_message3 = getOuter().getContext().getString(EditorStringIds.fatal_error);
            String err_message1 = getOuter().getContext().getString(EditorStringIds.s_CouldNotOpenFile);
            // The permission text is appended to the fatal error text after a colon and a blank
            // line.
            err_message3 = err_message3 + ": \n\n" + err_message2;
            DocumentUtils.showErrorDialog(activity, err_message1, err_message3);
            return;
        }
        getOuter().setDocumentPath(path[0]);
        // Editable documents get their file set up before the open flow runs.
        if (getOuter().isEditable())
            getOuter().setupFile(path[0]);
        openFlow.run();
    }

    public DocumentView getOuter() {
        return documentView;
    }
}
