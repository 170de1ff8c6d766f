/*
 * Presentation editor toolbar built on DocumentView: it binds the shape formatting, arrange,
 * shape-insert and slideshow buttons and sends their clicks through onClick to color, width, style
 * and transparency dialogs or straight to the document. The formatting and arrange buttons are
 * enabled only while the selection is an autoshape or image, and the arrange buttons also wait on
 * arrangeLocked, which an arrange click sets and onFinishEditing clears. Inserting a shape sets
 * needsRefresh, so the next onFinishEditing refreshes the document view's content once. The slides
 * tab and both slideshow buttons clear the selection and launch SlideShowActivity after handing it
 * the document controller.
 */
package com.artifex.sonui.editor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.artifex.solib.SOSelectionLimits;
import com.pelvivik.pdfreader.documenteditor.R;

import analytics.AnalyticsLogger;
import app.dialog.ColorPickerDialog;
import app.dialog.LineTypeDialog;
import app.dialog.LineWidthDialog;
import dialog.ShapeStyleDialog;
import app.editor.EditorColorIds;
import app.editor.EditorDimenIds;
import app.editor.EditorStringIds;
import app.editor.EditorViewIds;
import app.editor.LayoutIds;
import app.editor.PresentationEditor;
import app.prefs.ColorUtils;

public class PowerPointToolbar extends DocumentView
{
    /**
     * Set by applyShapeStyle and by nothing else here; onFinishEditing reads it once and clears
     * it.
     */
    public boolean needsRefresh = false;
    /**
     * Built lazily by getTabData on its first call and reused afterwards.
     */
    public TabInfo[] tabData = null;

    public View fillColorButton;
    public View strokeColorButton;
    public View lineWidthButton;
    public View transparencyButton;
    public View lineStyleButton;
    public View arrangeBackButton;
    public View arrangeBackwardsButton;
    public View arrangeForwardsButton;
    public View arrangeFrontButton;
    public View insertLineButton;
    public View insertHoloArrowButton;
    public View insertArrowButton;
    public View startSlideshowButton;
    public View slideshowButton;

    /**
     * While true, arrange clicks are ignored and the four arrange buttons stay disabled; only
     * onFinishEditing clears it.
     */
    public boolean arrangeLocked = false;

    public PowerPointToolbar(Context ctx)
    {
        super(ctx);
        initLayout(ctx);
    }

    private void initLayout(Context ctx)
    {
    }

    @Override
    public void updateUndoRedoState()
    {
        // Each button is touched only if it was found and the matching config option is on.
        if (undoButton != null) {
            if (configOptions.isUndoEnabled())
                undoButton.setEnabled(true);
        }
        if (redoButton != null) {
            if (configOptions.isRedoEnabled())
                redoButton.setEnabled(true);
        }
    }

    @Override
    public void onFinishEditing()
    {
        // The base class finishes first; then the arrange lock is released before the button
        // states are recomputed, so the arrange buttons can become enabled again in the same pass.
        super.onFinishEditing();
        arrangeLocked = false;
        updateButtonStates();
        if (needsRefresh)
            getDocView().refreshContent();
        needsRefresh = false;
    }

    @Override
    public void updateButtonStates()
    {
        super.updateButtonStates();

        // With no document, the buttons handled below keep whatever state they last had.
        if (getDoc() == null)
            return;

        boolean autoshapeOrImage = getDoc().selectionIsAutoshapeOrImage();
        setViewEnabled(fillColorButton, autoshapeOrImage);
        setViewEnabled(strokeColorButton, autoshapeOrImage);
        setViewEnabled(lineWidthButton, autoshapeOrImage);
        setViewEnabled(transparencyButton, autoshapeOrImage);
        // Example: with an autoshape selected and arrangeLocked true, fill, stroke, width and
        // transparency stay enabled while the four arrange buttons are disabled.
        setViewEnabled(arrangeBackButton, autoshapeOrImage && !arrangeLocked);
        setViewEnabled(arrangeBackwardsButton, autoshapeOrImage && !arrangeLocked);
        setViewEnabled(arrangeForwardsButton, autoshapeOrImage && !arrangeLocked);
        setViewEnabled(arrangeFrontButton, autoshapeOrImage && !arrangeLocked);
    }

    @Override
    public void findViews()
    {
        super.findViews();

        fillColorButton = setupToolbarButton(EditorViewIds.fillColorButton);
        lineWidthButton = setupToolbarButton(EditorViewIds.lineWidthButton);
        transparencyButton = setupToolbarButton(EditorViewIds.transparencyButton);
        arrangeBackButton = setupToolbarButton(EditorViewIds.arrangeBackButton);
        arrangeBackwardsButton = setupToolbarButton(EditorViewIds.arrangeBackwardsButton);
        arrangeForwardsButton = setupToolbarButton(EditorViewIds.arrangeForwardsButton);
        arrangeFrontButton = setupToolbarButton(EditorViewIds.arrangeFrontButton);
        strokeColorButton = setupToolbarButton(R.id.shape_stroke_color);
        lineStyleButton = setupToolbarButton(EditorViewIds.lineStyleButton);
        lineStyleButton.setActivated(true);
        startSlideshowButton = setupToolbarButton(EditorViewIds.startSlideshowButton);
        insertLineButton = setupToolbarButton(R.id.insert_shape_line_button);
        insertHoloArrowButton = setupToolbarButton(R.id.insert_shape_holo_arrow_button);
        insertArrowButton = setupToolbarButton(R.id.insert_shape_arrow_button);
    }

    public void insertLine()
    {
        // applyShapeStyle reads only shapeType and properties; the plain line and the arrow line
        // differ only in the end-decoration property string.
        ShapeStyleDialog.ShapeStyle style = new ShapeStyleDialog.ShapeStyle("line", "Line", "", 0);
        applyShapeStyle(style);
    }

    public void insertArrowLine()
    {
        ShapeStyleDialog.ShapeStyle style = new ShapeStyleDialog.ShapeStyle("arrow-line", "Line", "end-decoration:\"arrow\"", 0);
        applyShapeStyle(style);
    }

    public void insertHoloArrow()
    {
        ShapeStyleDialog.ShapeStyle style = new ShapeStyleDialog.ShapeStyle("arrow1", "Arrow", "", 0);
        applyShapeStyle(style);
    }

    /**
     * The page number is captured once, so the shape call and the scroll use the same page; the
     * selection is cleared before the shape type and properties go to the document, and
     * needsRefresh makes the next onFinishEditing refresh the view.
     */
    public final void applyShapeStyle(ShapeStyleDialog.ShapeStyle style)
    {
        int pageNumber = currentPageNumber;
        needsRefresh = true;
        getDoc().clearSelection();
        getDoc().a(pageNumber, style.shapeType, style.properties);
        getDocView().scrollToPage(pageNumber, false);
    }

    /**
     * Static entry point used by the line style dialog's listener to apply the chosen style to
     * this toolbar.
     */
    public static void onShapeStyleChosen(PowerPointToolbar toolbar, ShapeStyleDialog.ShapeStyle style)
    {
        toolbar.applyShapeStyle(style);
    }

    /**
     * The lock is set and the buttons are updated before the document call, so a second tap cannot
     * issue another arrange call until onFinishEditing clears the lock; the other three arrange
     * handlers work the same way.
     */
    public void onArrangeBackClick(View v)
    {
        if (!arrangeLocked) {
            arrangeLocked = true;
            updateButtonStates();
            getDoc().setSelectionArrangeBack();
        }
    }

    public void onArrangeBackwardsClick(View v)
    {
        if (!arrangeLocked) {
            arrangeLocked = true;
            updateButtonStates();
            getDoc().setSelectionArrangeBackwards();
        }
    }

    public void onArrangeForwardsClick(View v)
    {
        if (!arrangeLocked) {
            arrangeLocked = true;
            updateButtonStates();
            getDoc().setSelectionArrangeForwards();
        }
    }

    public void onArrangeFrontClick(View v)
    {
        if (!arrangeLocked) {
            arrangeLocked = true;
            updateButtonStates();
            getDoc().setSelectionArrangeFront();
        }
    }

    public void startSlideshow()
    {
        // The overlay is hidden even when there is no document and the method returns early.
        setViewVisibility(overlayView, View.GONE);
         if (getDoc() == null)
             return;
        getDoc().clearSelection();
        getDoc().o();
        // The controller is handed over through a static setter before the activity starts, since
        // the Intent carries only an action.
        SlideShowActivity.setPendingController(documentController);
        Intent i = new Intent(getContext(), SlideShowActivity.class);
        i.setAction(Intent.ACTION_VIEW);
        getHostActivity().startActivity(i);
        AnalyticsLogger.logEvent("click_editor_start_presentation");
    }

    /**
     * Passed as the transparency dialog's dismiss callback to clear the anchor's selected state.
     */
    public static void deselectView(View v)
    {
        v.setSelected(false);
    }

    @Override
    public void setupExtraButtons()
    {
        super.setupExtraButtons();
        // A second slideshow button; onClick sends it to startSlideshow, just like
        // startSlideshowButton.
        slideshowButton = setupToolbarButton(R.id.slideshow_button_2);
        setViewVisibility(slideshowButton, View.VISIBLE);
    }

    public void showStrokeColorDialog(final View anchor)
    {
        // Every dialog here marks its anchor selected on open and clears that state in its dismiss
        // callback.
        anchor.setSelected(true);

        new ColorPickerDialog(getContext(), "", true, R.string.shape_stroke, R.layout.layout_border_shape_header, new ColorPickerDialog.ColorCallback() {
            @Override
            public void onColorPicked(Dialog shareDialog, String color) {
                // The dialog's color preview is redrawn with the chosen stroke color at a
                // dimension-based width before the selection's line color is set.
                View vColorPicked = shareDialog.findViewById(R.id.vColor);
                int diffStrokeWidth = getContext().getResources().getDimensionPixelOffset(R.dimen.border_shape_stroke_width);
                ColorUtils.INSTANCE.setStrokeColor(vColorPicked.getBackground(), diffStrokeWidth, color);
                getDoc().setSelectionLineColor(color);
            }

            @Override
            public void onDismiss() {
                anchor.setSelected(false);
            }
        }).show();

    }

    public void showFillColorDialog(final View anchor)
    {
        anchor.setSelected(true);
        new ColorPickerDialog(getContext(), "", true,
                R.string.shape_fill,
                R.layout.layout_fill_shape_header,
                new ColorPickerDialog.ColorCallback() {
                    @Override
                    public void onColorPicked(Dialog shareDialog, String color) {
                        View vColorPicked = shareDialog.findViewById(R.id.vColor);
                        // Color.parseColor throws IllegalArgumentException on a string it cannot
                        // parse, in which case the selection's fill is not set.
                        vColorPicked.setBackgroundColor(Color.parseColor(color));
                        getDoc().setSelectionFillColor(color);
                    }

                    @Override
                    public void onDismiss() {
                        anchor.setSelected(false);
                    }
                }).show();
    }

    public void showTransparencyDialog(View anchor)
    {
        anchor.setSelected(true);
        // The dialog gets the document itself rather than a result callback; the lambda only
        // deselects the anchor.
        LineTypeDialog dialog = new LineTypeDialog(getContext(), getDoc(), ()-> {deselectView(anchor);});
        dialog.show();
    }

    public void showLineWidthDialog(View anchor)
    {
        anchor.setSelected(true);
        // The selection's current line width seeds the dialog; each width picked is applied to the
        // selection straight away.
        float currentWidth = getDoc().getSelectionLineWidth();
        new LineWidthDialog(getContext(), currentWidth, new LineWidthDialog.LineWidthListener() {
            @Override
            public void onWidthSelected(float width) {
                getDoc().setSelectionLineWidth(width);
            }

            @Override
            public void onDismiss() {
                anchor.setSelected(false);
            }
        }).show();
    }


    public void showLineStyleDialog(View anchor)
    {
        anchor.setSelected(true);
        ShapeStyleDialog dialog = new ShapeStyleDialog(getContext(), new ShapeStyleDialog.ShapeStyleListener() {
            @Override
            public void onShapeSelected(ShapeStyleDialog.ShapeStyle style) {
                onShapeStyleChosen(PowerPointToolbar.this, style);
            }

            @Override
            public void onDismiss() {
                anchor.setSelected(false);
            }
        });
        dialog.show();
    }

    @Override
    public boolean onBackPressed()
    {
        SOSelectionLimits selection = getDocView().getSelectionLimits();
        // Back is consumed only while a selection is active and cannot be absolutely positioned;
        // then the base class handles it and true is returned, otherwise false lets the caller
        // deal with it.
        if (selection !=null && selection.getIsActive() && !getDoc().getSelectionCanBeAbsolutelyPositioned())
        {
            super.onBackPressed();
            return true;
        }
        else
        {
            return false;
        }

    }

    @Override
    public void onClick(View v)
    {
        // The base class handles its own buttons first; each check below is independent, and both
        // startSlideshowButton and slideshowButton lead to startSlideshow.
        super.onClick(v);

        if (v == fillColorButton)
            showFillColorDialog(v);
        if (v == lineWidthButton)
            showLineWidthDialog(v);
        if (v == transparencyButton)
            showTransparencyDialog(v);
        if (v == arrangeBackButton)
            onArrangeBackClick(v);
        if (v == arrangeBackwardsButton)
            onArrangeBackwardsClick(v);
        if (v == arrangeForwardsButton)
            onArrangeForwardsClick(v);
        if (v == arrangeFrontButton)
            onArrangeFrontClick(v);
        if (v == lineStyleButton)
            showLineStyleDialog(v);
        if (v == startSlideshowButton)
            startSlideshow();
        if (v == insertLineButton)
            insertLine();
        if (v == insertHoloArrowButton)
            insertHoloArrow();
        if (v == insertArrowButton)
            insertArrowLine();
        if (v == strokeColorButton)
            showStrokeColorDialog(v);
        if (v == slideshowButton)
            startSlideshow();
    }

    @Override
    public boolean canEditDocument()
    {
        // Editing is allowed exactly when the config option is on.
        if (configOptions.isEditingEnabled())
            return true;
        else
            return false;
    }

    @Override
    public int getBorderColor()
    {
        return androidx.core.content.ContextCompat.getColor(getContext(), EditorColorIds.primaryColor);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.sodk_editor_powerpoint_document;
    }

    @Override
    public ActivityDocBridge createEditorController(Activity activity)
    {
        return new PresentationEditor(activity);
    }


    @Override
    public int getTabSelectedColor()
    {
        // An integer resource of 0 selects the dedicated selected-tab color, and any other value
        // selects the primary color; the unselected tab color below follows the same rule.
        return (getResources().getInteger(EditorDimenIds.selectedTabStyle) == 0) ? androidx.core.content.ContextCompat.getColor(getHostActivity(), EditorColorIds.selectedTabColor)
                : androidx.core.content.ContextCompat.getColor(getHostActivity(), EditorColorIds.primaryColor);
    }

    @Override
    public int getTabUnselectedColor()
    {
        return (getResources().getInteger(EditorDimenIds.unselectedTabStyle) == 0) ? androidx.core.content.ContextCompat.getColor(getHostActivity(), EditorColorIds.unselectedTabColor)
                : androidx.core.content.ContextCompat.getColor(getHostActivity(), EditorColorIds.primaryColor);
    }

    @Override
    public boolean hasEditableContent()
    {
        return true;
    }

    @Override
    public TabInfo[] getTabData()
    {
        if (tabData == null)
        {
            // Four tabs are created; the slides tab uses a different layout id, and its title
            // string is the one setTab compares against to start a slideshow.
            tabData = new TabInfo[4];
            tabData[0] = new TabInfo(getContext().getString(EditorStringIds.editTabTitle), EditorViewIds.editTab, LayoutIds.layoutSodkEditorTab, 0, R.drawable.ic_edit_mode);
            tabData[1] = new TabInfo(getContext().getString(EditorStringIds.insertTabTitle), EditorViewIds.insertTab, LayoutIds.layoutSodkEditorTab, 0, R.drawable.ic_insert_mode);
            tabData[2] = new TabInfo(getContext().getString(EditorStringIds.formatTabTitle), EditorViewIds.formatTab, LayoutIds.layoutSodkEditorTab, 0, R.drawable.ic_format_mode);
            tabData[3] = new TabInfo(getContext().getString(EditorStringIds.slidesTabTitle), EditorViewIds.slidesTab, LayoutIds.layoutSodkEditorTabRight, 0, R.drawable.ic_slide_mode);
        }
        return tabData;
    }

    @Override
    public void setTab(String title)
    {
        // The comparison ignores case and uses the localized title, so picking the slides tab
        // starts a slideshow instead of switching tabs.
        if (title.equalsIgnoreCase(getContext().getString(EditorStringIds.slidesTabTitle)))
            startSlideshow();
        else
            super.setTab(title);
    }

    /**
     * Intentionally empty: clearing the selection needs no toolbar work here.
     */
    @Override
    public void onSelectionCleared() {}

    @Override
    public void insertPageFromText(String pageText)
    {
        // Unlike applyShapeStyle, this targets getTargetPageNumber rather than currentPageNumber
        // and does not set needsRefresh; the selection is cleared before the document call and the
        // view then scrolls to that page.
        pageText = EditorUtils.prepareInsertText(getContext(), pageText);
        int pageNumber = getTargetPageNumber();
        getDoc().clearSelection();
        getDoc().a(pageNumber, pageText);
        getDocView().scrollToPage(pageNumber, false);
    }

    /**
     * This and the next two overrides only forward to the base class.
     */
    @Override
    public void onResumeEditing()
    {
        super.onResumeEditing();
    }

    @Override
    public void onDocumentReady()
    {
        super.onDocumentReady();
    }

    @Override
    public void onDocumentClosed()
    {
        super.onDocumentClosed();
    }
}
