/*
 * Handles document controller events for a DocumentView, reached through its
 * DocViewLayoutListener, which installs it when opening a supplied document source. Load, error
 * and page events do nothing once the view is destroyed. A load refreshes views and reports
 * completion but does not hide a loading indicator. Layout and selection events are always
 * forwarded.
 */
package com.artifex.sonui.editor;

import android.app.Activity;

import app.dialog.OpenErrorDialog;

public class DocLoadCallbackGuarded implements DocumentController.DocumentEventListener {

    private final Activity activity;
    private final DocViewLayoutListener outer;

    public DocLoadCallbackGuarded(DocViewLayoutListener outer, Activity activity) {
        this.outer = outer;
        this.activity = activity;
    }

    @Override
    public void onDocumentLoaded() {
        if (!getOuter().documentView.destroyed) {
            getOuter().documentView.hideProgress();
            getOuter().documentView.updateViews();
            getOuter().documentView.notifyLoaded();
        }
    }

    @Override
    public void onDocumentReset() {
        getOuter().documentView.hideProgress();
    }

    @Override
    public void onLoadError(int docType, int error) {
        // On a live view, any error resets the document state and hides progress, without checking
        // the controller's error flag.
        if (!getOuter().documentView.destroyed) {
            getOuter().documentView.resetDocumentState();
            getOuter().documentView.hideProgress();
            // Password protected with code 6 skips the dialog; anything else shows the message
            // looked up for the code.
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
        if (!getOuter().documentView.destroyed) {
            getOuter().documentView.hideProgress();
            getOuter().documentView.selectPage(page);
        }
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
