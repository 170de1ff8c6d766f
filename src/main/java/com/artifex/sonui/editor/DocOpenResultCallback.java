/*
 * Handles the result of opening a document. Result 0 means success, and message holds the path,
 * which becomes both the document name and the load state's result path; any other result clears
 * the result path. Afterwards the template flag is copied from the load state and the optional
 * callback runs.
 */
package com.artifex.sonui.editor;

import app.editor.ResultCallback;

public class DocOpenResultCallback implements ResultCallback {

    private final DocumentView documentView;
    private final boolean fromTemplate;
    private final Runnable callback;

    public DocOpenResultCallback(DocumentView documentView, boolean fromTemplate, Runnable callback) {
        this.documentView = documentView;
        this.fromTemplate = fromTemplate;
        this.callback = callback;
    }

    @Override
    public void onResult(int result, String message) {
        if (result == 0) {
            getDocumentView().setDocName(message);
            getDocumentView().getLoadState().setResultPath(message);
            if (fromTemplate)
                getDocumentView().resetTemplate();
            // A destroyed view returns here, so neither the template flag nor the callback is
            // applied.
            if (getDocumentView().destroyed)
                return;
            getDocumentView().getLoadState().setLoading(false);
            getDocumentView().updateTabs();
            getDocumentView().finishLoad();
        } else {
            getDocumentView().getLoadState().setResultPath(null);
        }

        getDocumentView().setIsTemplate(getDocumentView().getLoadState().isTemplate());

        if (callback != null)
            callback.run();
    }

    public DocumentView getDocumentView() {
        return documentView;
    }
}
