/*
 * Handles document controller events for a DocumentView, reached through its
 * DocViewLayoutListener, which installs it when restoring a pending document. When the view is not
 * destroyed, a finished load hides the progress and loading indicators, refreshes views and
 * reports the load, while load errors reset state and may show a dialog. Layout and selection
 * events are always forwarded.
 */
package com.artifex.sonui.editor;

import android.app.Activity;

import app.dialog.OpenErrorDialog;

public class DocLoadCallbackFull implements DocumentController.DocumentEventListener {

    private final Activity activity;
    private final DocViewLayoutListener outer;

    public DocLoadCallbackFull(DocViewLayoutListener outer, Activity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public void onDocumentLoaded() {
        if (getOuter().documentView.destroyed)
            return;
        getOuter().documentView.hideProgress();
        getOuter().documentView.updateViews();
        getOuter().documentView.hideLoading();
        getOuter().documentView.notifyLoaded();
    }

    @Override
    public void onDocumentReset() {
        getOuter().documentView.hideProgress();
    }

    @Override
    public void onLoadError(int docType, int error) {
        if (getOuter().documentView.destroyed)
            return;
        // Error handling runs only when the controller itself reports an error; otherwise the view
        // is left untouched.
        if (getOuter().documentView.documentController.hasError()) {
            getOuter().documentView.resetDocumentState();
            getOuter().documentView.hideProgress();
            // The dialog is skipped only when the document is password protected and the code is
            // 6; every other case shows the message looked up for the code.
            if (!getOuter().documentView.documentController.isPasswordProtected() || error !=6) {
                String message = DocumentUtils.getErrorMessage(
                        getOuter().documentView.getContext(),
                        error
                );
                OpenErrorDialog.show3(activity, message);
            }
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
