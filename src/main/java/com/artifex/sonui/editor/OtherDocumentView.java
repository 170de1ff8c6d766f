/*
 * A DocumentView for documents treated as plain files, with text editing, page navigation and
 * slideshow turned off and several lifecycle hooks left empty. The file extension is taken from
 * the URI, or else from the controller's path or the source's file name. That extension decides
 * whether the document counts as a text file and whether the text-only view stays visible. Resume
 * and pause map to resuming and pausing editing. The toolbar view follows the requested
 * visibility.
 */
package com.artifex.sonui.editor;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.editor.EditorColorIds;
import app.editor.EditorViewIds;
import app.editor.PageAdapter;

import com.artifex.solib.FileExtensionResolver;

import androidx.core.content.ContextCompat;

public class OtherDocumentView extends DocumentView {

    /**
     * Filled lazily by getTabData and left as an empty array, so no tabs are offered.
     */
    public TabInfo[] tabData = null;

    public OtherDocumentView(Context context) {
        super(context);
        setupViews(context);
    }

    private void setupViews(Context context) {
    }

    @Override
    public boolean isTextFile() {
        // Only a case-insensitive match with txt counts; a null or empty extension gives false.
        String ext = getFileExtension();
        return ext != null && ext.compareToIgnoreCase("txt") == 0;
    }

    @Override
    public DocumentView.TabInfo[] getTabData() {
        // Built once and cached, so later calls return the same empty array.
        if (tabData == null) {
            tabData = new DocumentView.TabInfo[] {
            };
        }
        return tabData;
    }

    @Override
    public int getTabUnselectedColor() {
        return ContextCompat.getColor(getContext(), EditorColorIds.tab_unselected_color);
    }

    @Override
    public int getBorderColor() {
        return ContextCompat.getColor(getContext(), EditorColorIds.border_color);
    }

    // Extension from the uri, else from the controller's path or the source's file name
    private String getFileExtension() {
        String extension = "";

        // A URI takes priority even when a controller or source exists; with none of the three,
        // the name is empty.
        if (documentUri != null)
            extension = FileExtensionResolver.getExtension(getContext(), documentUri);
        else {
            String name;
            if (documentController != null)
                name = documentController.getPath();
            else if (documentSource != null)
                name = documentSource.getFileName();
            else
                name = "";
            extension = FileExtensionResolver.getExtensionFromName(name);
        }

        return extension;
    }

    @Override
    public void hideUnsupportedTabs() {
        super.hideUnsupportedTabs();
        String e = getFileExtension();
        // The text-only view stays visible only for txt or csv, in any letter case; the page tabs
        // button is hidden for every document.
        if (e == null || (e.compareToIgnoreCase("txt") != 0 && e.compareToIgnoreCase("csv") != 0))
            setViewVisibility(EditorViewIds.text_only_view, GONE);
        setViewVisibility(com.pelvivik.pdfreader.documenteditor.R.id.show_tab_pages_button, GONE);
    }

    /**
     * Left empty, so tab state is never reset for these documents.
     */
    @Override
    public void resetTabs() {
    }

    @Override
    public void setToolbarShown(boolean visible) {
        super.setToolbarShown(visible);
        if (visible)
            setViewVisibility(EditorViewIds.toolbar_view, VISIBLE);
        else
            setViewVisibility(EditorViewIds.toolbar_view, GONE);
    }

    @Override
    public void hideFooterControls() {
        super.hideFooterControls();

        // After the base class's footer handling, both footer sides are also hidden.
        applyVisibility(footerLeft, GONE);
        applyVisibility(footerRight, GONE);
    }

    @Override
    public PageAdapter createTabAdapter() {
        PageAdapter pageAdapter = new PageAdapter(getActivityContext(), this, 1);
        return pageAdapter;
    }

    @Override
    public void onViewAttached(View view) {
        super.onViewAttached(view);
    }

    @Override
    public void onFormFieldsHidden() {
    }

    @Override
    public void onResumeDocument() {
        resumeEditing();
    }

    @Override
    public void onPauseDocument() {
        pauseEditing();
    }

    @Override
    public void onResetState() {
    }

    @Override
    public void onSetupToolbar() {
    }

    @Override
    public void onHideToolbar() {
    }

    @Override
    public void onRefreshLayout() {
    }

    @Override
    public void onViewClicked(View v) {
        super.onViewClicked(v);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * These three flags turn off text editing, page navigation and slideshow mode for every
     * document this view shows.
     */
    @Override
    public boolean supportsTextEditing() {
        return false;
    }

    @Override
    public boolean supportsPageNavigation() {
        return false;
    }

    @Override
    public boolean isSlideshowMode() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return com.pelvivik.pdfreader.documenteditor.R.layout.sodk_editor_other_document;
    }

    @Override
    public void onShowMenu() {
    }

    @Override
    public ActivityDocBridge createDocumentBridge(Activity activity) {
        return new ActivityDocBridge(activity);
    }
}
