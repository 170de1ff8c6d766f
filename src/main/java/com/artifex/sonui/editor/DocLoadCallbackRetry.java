/*
 * Handles document controller events for a DocumentView, reached through its
 * DocViewLayoutListener, which installs it in the flow that opens a document from a path. A reset
 * event clears the document state before hiding progress. Load, error and page events return early
 * when the view is destroyed; layout and selection events are always forwarded.
 */
package com.artifex.sonui.editor;

import android.app.Activity;

import app.dialog.OpenErrorDialog;

public class DocLoadCallbackRetry implements DocumentController.DocumentEventListener {

    private final Activity activity;
    private final DocViewLayoutListener outer;

    public DocLoadCallbackRetry(DocViewLayoutListener outer, Activity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public void onDocumentLoaded() {
        if (getOuter().documentView.destroyed)
            return;
        getOuter().documentView.hideProgress();
        getOuter().documentView.updateViews();
        getOuter().documentView.notifyLoaded();
    }

    @Override
    public void onDocumentReset() {
        // No destroyed check here, so a reset clears state even when the view's destroyed flag is
        // set.
        getOuter().documentView.resetDocumentState();
        getOuter().documentView.hideProgress();
    }

    @Override
    public void onLoadError(int docType, int error) {
        if (getOuter().documentView.destroyed)
            return;
        getOuter().documentView.resetDocumentState();
        getOuter().documentView.hideProgress();
        // The dialog is skipped only for a password protected document reporting code 6.
        if (!getOuter().documentView.documentController.isPasswordProtected() || error !=6) {
            String message = DocumentUtils.getErrorMessage(
                    getOuter().documentView.getContext(),
                    error
            );
            OpenErrorDialog.show3(activity, message);
        }
    }

    @Override
    public void onPageSelected(int page) {
        if (getOuter().documentView.destroyed)
            return;
        getOuter().documentView.hideProgress();
        getOuter().documentView.selectPage(page);
    }

    @Override
    public void onLayoutCompleted() {
        getOuter().documentView.updatePageIndicator();
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        getOuter().documentView.updateSelection(selStart, selEnd);
    }

    public DocViewLayoutListener getOuter() {
        return outer;
    }
}
