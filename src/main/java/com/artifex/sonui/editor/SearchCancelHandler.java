/*
 * Connects the searching dialog's cancel event to the document: cancelling asks the view's current
 * document to stop its search.
 */
package com.artifex.sonui.editor;

import app.dialog.SearchingDialog;

public class SearchCancelHandler implements SearchingDialog.SearchCancelListener {

    private final DocumentView documentView;

    public SearchCancelHandler(DocumentView documentView) {
        this.documentView = documentView;
    }

    @Override
    public void onSearchCancelled() {
        getDocumentView().getDoc().cancelSearch();
    }

    public DocumentView getDocumentView() {
        return documentView;
    }
}
