/*
 * Maps each editor view id to a constant of the same name, so views can be looked up through this
 * class instead of the generated R class; the list is alphabetical and every entry is a plain
 * alias.
 */
package app.editor;

import com.pelvivik.pdfreader.documenteditor.R;

/**
 * View ids of the document editor screens (tool bars, note popup, slide show, rulers).
 */
public final class EditorViewIds
{
    /**
     * acceptButton and rejectButton, like nextChangeButton, previousChangeButton,
     * showChangesButton and trackChangesButton further down, are the tracked-change controls; the
     * alphabetical order splits them apart.
     */
    public static final int acceptButton = R.id.acceptButton;
    public static final int arrangeBackButton = R.id.arrangeBackButton;
    public static final int arrangeBackwardsButton = R.id.arrangeBackwardsButton;
    public static final int arrangeForwardsButton = R.id.arrangeForwardsButton;
    public static final int arrangeFrontButton = R.id.arrangeFrontButton;
    public static final int authorNameField = R.id.authorNameField;
    public static final int deleteHighlightButton = R.id.deleteHighlightButton;
    public static final int docViewButton = R.id.docViewButton;
    public static final int dragHandleImage = R.id.dragHandleImage;
    /**
     * editTab, formatTab, insertTab and slidesTab pair with the tab title strings of
     * EditorStringIds.
     */
    public static final int editTab = R.id.editTab;
    public static final int extraActionView = R.id.extraActionView;
    public static final int fillColorButton = R.id.fillColorButton;
    public static final int formatTab = R.id.formatTab;
    public static final int formulaNameView = R.id.formulaNameView;
    public static final int formulaValueView = R.id.formulaValueView;
    public static final int insertTab = R.id.insertTab;
    public static final int insetsViewId = R.id.insetsViewId;
    public static final int lineStyleButton = R.id.lineStyleButton;
    public static final int lineWidthButton = R.id.lineWidthButton;
    public static final int nextChangeButton = R.id.nextChangeButton;
    /**
     * noteAuthor, noteCloseButton, noteDate, notePopup and noteText are the parts of the note
     * popup.
     */
    public static final int noteAuthor = R.id.noteAuthor;
    public static final int noteCloseButton = R.id.noteCloseButton;
    public static final int noteDate = R.id.noteDate;
    public static final int notePopup = R.id.notePopup;
    public static final int noteText = R.id.noteText;
    public static final int overflowArea = R.id.overflowArea;
    public static final int overflowButton = R.id.overflowButton;
    public static final int previousChangeButton = R.id.previousChangeButton;
    public static final int primaryActionButton = R.id.primaryActionButton;
    public static final int rejectButton = R.id.rejectButton;
    public static final int rulerContainer = R.id.rulerContainer;
    public static final int secondaryActionButton = R.id.secondaryActionButton;
    public static final int showChangesButton = R.id.showChangesButton;
    /**
     * slideShowTouchArea and slideShowViewId belong to the slide show, as does
     * startSlideshowButton above.
     */
    public static final int slideShowTouchArea = R.id.slideShowTouchArea;
    public static final int slideShowViewId = R.id.slideShowViewId;
    public static final int slidesTab = R.id.slidesTab;
    public static final int startSlideshowButton = R.id.startSlideshowButton;
    /**
     * Snake-case names such as text_only_view and toolbar_view keep the spelling of their R.id.
     */
    public static final int text_only_view = R.id.text_only_view;
    public static final int toolbar_view = R.id.toolbar_view;
    public static final int trackChangesButton = R.id.trackChangesButton;
    public static final int transparencyButton = R.id.transparencyButton;

    /**
     * Private constructor: only the static ids are used, never an instance.
     */
    private EditorViewIds() {
    }
}
