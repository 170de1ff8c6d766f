/*
 * Opens documents of each kind the way the app's file list does, enters edit mode with the edit
 * button, and checks the editor chosen for each type. Helpers build minimal zip-based files and
 * pick rows from dialog lists after forcing a layout. They also drag wheels and tap views at real
 * window positions, so a view lying on top gets the touch. Each test drives dialogs from the
 * editor's buttons and reads the document back to see that the edit landed.
 */
package com.artifex.sonui.editor;

import static com.pelvivik.pdfreader.documentedit.screens.activities.ViewEditorActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.artifex.solib.MuPdfPage;
import com.artifex.solib.SODoc;
import com.pelvivik.pdfreader.documentedit.screens.activities.ViewEditorActivity;
import com.pelvivik.pdfreader.documentedit.screens.activities.ViewEditorActivityTest;
import com.pelvivik.pdfreader.documentedit.view.widget.FabView;
import com.pelvivik.pdfreader.documenteditor.R;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.dialog.AlignmentDialog;
import app.dialog.ColorPickerDialog;
import app.dialog.ColorPickerDialog2;
import app.dialog.FontChooserDialog;
import app.dialog.FormulaCategoryDialog;
import app.dialog.LineTypeDialog;
import app.dialog.LineWidthDialog;
import app.dialog.NumberFormatDialog;
import app.dialog.NumberFormatDialog2;
import app.dialog.PdfOptionDialog;
import app.dialog.SearchingDialog;
import app.dialog.TextFormatDialog;
import app.editor.DocPdfPageView;
import app.editor.GuardedActivity;
import app.editor.TrackChangesToolbar;
import app.editor.ViewIds;
import app.prefs.FileUtils;

/** Edit mode in the viewer shows the editor of the document's type, entered with the edit button. */
@RunWith(RobolectricTestRunner.class)
public class EditorsByTypeTest {

    private Application app;

    @Before
    public void setUp() {
        // Each test starts from a device whose storage is prepared by the viewer test's helper.
        app = ViewEditorActivityTest.deviceWithStorage();
    }

    /** Opens the file as the main screen's list does, then taps the edit button. */
    private ViewEditorActivity openAndEdit(File file) throws Exception {
        // openFile starts the viewer, and the test builds the viewer from the captured intent.
        FileUtils.openFile(app, file, 0);
        ViewEditorActivity viewer = Robolectric.buildActivity(ViewEditorActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> viewer.H.getPageCount() > 0);
        ((FabView) viewer.findViewById(R.id.fabView)).mainButton.performClick();
        // For a PDF the edit button opens an options dialog, and the basic option enters edit
        // mode; other types enter it directly.
        if (ShadowDialog.getLatestDialog() instanceof PdfOptionDialog)
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_basic).performClick();
        assertTrue(viewer.H.h());
        return viewer;
    }

    /**
     * Writes a zip with one entry holding the text; the .docx and .xlsx tests use it as a minimal
     * file of that type.
     */
    private static File zip(File dir, String name, String entry, String text) throws Exception {
        File file = new File(dir, name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(text.getBytes());
        }
        return file;
    }

    /** The first list in the view. */
    private static RecyclerView list(View view) {
        // Searches depth first, children in order, and returns the first RecyclerView found, or
        // null if there is none.
        if (view instanceof RecyclerView)
            return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    /** Taps the entry at position of the dialog's (first) list. */
    private static void pick(Dialog dialog, int position) {
        // The dialog's content is posted, so the looper is idled first. The list is then measured
        // and laid out at 1000 x 3000 px by hand, so a view holder exists at the position before
        // the click.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = list(dialog.getWindow().getDecorView());
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 3000);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Drags the wheel up past its last row and lets go. */
    private static void dragToTheEnd(View wheel) {
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        // A 500 px upward drag, from y 500 to y 0 within 100 ms, carries the wheel past its last
        // row.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 0, 0));
    }

    /** Taps the view just inside its top edge, as a finger does: whatever lies over it there gets the tap. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The touch point is the horizontal centre, one pixel below the top edge, in window
        // coordinates. It is dispatched from the root so the hierarchy decides which view gets it.
        float x = at[0] + view.getWidth() / 2f, y = at[1] + 1;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs any click handling that the touch posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void presentationEditorInsertsAShapeRestylesItAndStartsTheShow() throws Exception {
        ViewEditorActivity viewer = openAndEdit(SlideShowActivityTest.presentation(app.getFilesDir(), "deck.pptx", 2));
        PowerPointToolbar editor = (PowerPointToolbar) viewer.H.editors.getEditor();
        waitFor(() -> editor.getDoc() != null);
        SODoc doc = editor.getDoc();
        // With no shape selected, the fill colour button is disabled.
        assertFalse(editor.fillColorButton.isEnabled());

        tap(editor.insertLineButton);  // the editor's tool bar is not under the screen's header
        // Inserting a line selects it, which enables the style buttons.
        assertTrue(editor.fillColorButton.isEnabled() && editor.lineWidthButton.isEnabled());
        editor.fillColorButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ColorPickerDialog);
        // The picks are colour row 1, width row 4 and line-type row 1, which the assertions read
        // back as low 24 bits 0, width 3 and line type 2.
        pick(ShadowDialog.getLatestDialog(), 1);
        editor.lineWidthButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LineWidthDialog);
        pick(ShadowDialog.getLatestDialog(), 4);
        editor.transparencyButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LineTypeDialog);
        pick(ShadowDialog.getLatestDialog(), 1);
        SODoc.Shape line = doc.getShapes().get(0);
        assertEquals("line", line.type);
        assertEquals(0, Color.parseColor(line.fillColor) & 0xFFFFFF);
        assertEquals(3f, line.lineWidth, 0);
        assertEquals(2, line.lineType);
        editor.arrangeFrontButton.performClick();
        editor.lineWidthButton.performClick();  // another edit on the selected shape
        pick(ShadowDialog.getLatestDialog(), 2);
        // After arranging to the front and editing again, all four arrange buttons stay enabled.
        for (View arrange : new View[]{editor.arrangeBackButton, editor.arrangeBackwardsButton, editor.arrangeForwardsButton, editor.arrangeFrontButton})
            assertTrue(arrange.isEnabled());
        tap(((FabView) viewer.findViewById(R.id.fabView)).mainButton);  // the edit button again keeps the editor
        assertSame(editor, viewer.H.editors.getEditor());

        editor.startSlideshowButton.performClick();
        // Starting the show disables the style buttons and hands the editor's document controller
        // to SlideShowActivity through its static field.
        assertFalse(editor.fillColorButton.isEnabled());
        Intent show = shadowOf(viewer).getNextStartedActivity();
        assertEquals(SlideShowActivity.class.getName(), show.getComponent().getClassName());
        assertSame(editor.documentController, SlideShowActivity.pendingController);
    }

    @Test
    public void wordEditorShowsItsReviewBarWhoseButtonsReachTheDocument() throws Exception {
        ViewEditorActivity viewer = openAndEdit(zip(app.getFilesDir(), "memo.docx", "word/document.xml", "<w:t>memo</w:t>"));
        TrackChangesToolbar editor = (TrackChangesToolbar) viewer.H.editors.getEditor();
        waitFor(() -> editor.getDocView().getDoc() != null);
        // The editor's tool bar is visible in edit mode, and leaving edit mode hides it.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.toolbar_view).getVisibility());

        tap(editor.trackChangesButton);
        // Tracking is switched on in the document itself, not only on the button.
        assertTrue(editor.getDocView().getDoc().getTrackingChanges());
        tap(viewer.findViewById(R.id.more_button));  // the review bar leaves the header's buttons free
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.llMoreActions).getVisibility());
        viewer.H.setEditMode(false);
        assertEquals(View.GONE, viewer.findViewById(R.id.toolbar_view).getVisibility());
    }

    /**
     * The screen is pinned to 411 x 891 dp, so the tool bar layout that the scroll below relies on
     * does not vary.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void otherDocumentsToolbarFormatsTheTextAndSearchesIt() throws Exception {
        File txt = new File(app.getFilesDir(), "notes.txt");
        Files.write(txt.toPath(), "Apples and apples, then pears".getBytes());
        ViewEditorActivity viewer = openAndEdit(txt);
        OtherDocumentView editor = (OtherDocumentView) viewer.H.editors.getEditor();
        waitFor(() -> editor.getDocView() != null && editor.getDocView().getDoc() != null);
        SODoc doc = editor.getDoc();

        editor.findViewById(R.id.text_format_button).performClick();
        TextFormatDialog format = (TextFormatDialog) ShadowDialog.getLatestDialog();
        format.alignCenterButton.performClick();
        format.bulletListButton.performClick();
        // The format dialog's buttons act on the document's current selection.
        assertTrue(doc.getSelectionIsAlignCenter() && doc.getSelectionListStyleIsDisc());

        editor.findViewById(R.id.font_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FontChooserDialog);
        pick(ShadowDialog.getLatestDialog(), 1);
        // Font row 1 reads back as serif, and colour row 1 below reads back as 0xFE0000 in its low
        // 24 bits.
        assertEquals("serif", doc.getSelectionFontName());

        editor.findViewById(R.id.font_color_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ColorPickerDialog2);
        pick(ShadowDialog.getLatestDialog(), 1);
        assertEquals(0xFE0000, Color.parseColor(doc.getSelectionFontColor()) & 0xFFFFFF);

        assertEquals(View.GONE, editor.findViewById(R.id.show_tab_pages_button).getVisibility());
        EditText search = editor.findViewById(R.id.search_text);
        View bar = search;
        // Walks up from the search box to the scrolling bar that holds it.
        while (!(bar instanceof HorizontalScrollView))
            bar = (View) bar.getParent();
        bar.scrollTo(((HorizontalScrollView) bar).getChildAt(0).getWidth(), 0);  // a swipe along the bar
        // After the scroll, the tap at the box's top edge reaches the box and gives it focus.
        tap(search);
        assertTrue(search.isFocused());
        search.setText("apples");
        tap(editor.findViewById(R.id.search_button));
        Dialog searching = ShadowDialog.getLatestDialog();
        assertTrue(searching instanceof SearchingDialog);
        // The searching dialog closes itself when the search ends.
        waitFor(() -> !searching.isShowing());
    }

    @Test
    public void sheetEditorTakesFormulaeNumberFormatsAndAlignment() throws Exception {
        ViewEditorActivity viewer = openAndEdit(zip(app.getFilesDir(), "sums.xlsx", "xl/sharedStrings.xml", "<t>sum</t>"));
        h_2 editor = viewer.H.editors.getEditor();
        waitFor(() -> editor.getDocView() != null && editor.getDocView().getDoc() != null);
        GuardedActivity sheet = (GuardedActivity) editor.getDocView();
        SODoc doc = sheet.getDoc();

        // The formula button opens the category dialog. Category 0 then opens a plain list, whose
        // row 3 enters SUM( in the edit box.
        viewer.findViewById(R.id.formula_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FormulaCategoryDialog);
        pick(ShadowDialog.getLatestDialog(), 0);
        ListView formulae = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        formulae.performItemClick(null, 3, 3);
        EditText box = viewer.findViewById(ViewIds.editText);
        assertEquals("SUM(", box.getText().toString());
        // Done on the edit box commits its text to the selected cell.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("SUM(", doc.getSelectionAsText());

        viewer.findViewById(R.id.number_format_button).performClick();
        Dialog formats = ShadowDialog.getLatestDialog();
        assertTrue(formats instanceof NumberFormatDialog2);
        // Row 5 of the first format dialog opens the second one, whose row 2 gives the format
        // 0.12%.
        pick(formats, 5);
        assertTrue(ShadowDialog.getLatestDialog() instanceof NumberFormatDialog);
        pick(ShadowDialog.getLatestDialog(), 2);
        assertEquals("0.12%", doc.getSelectedCellFormat());

        // A cell in a United Kingdom date format opens the date and time formats on that country's
        // list, so a pick on the format wheel is a United Kingdom format too.
        doc.setSelectedCellFormat("dd/mm/yyyy");
        viewer.findViewById(R.id.number_format_button).performClick();
        pick(ShadowDialog.getLatestDialog(), 2);
        // Row 2 opens the date and time formats, and the drag picks the wheel's last entry,
        // dd/mm/yyyy hh:mm.
        dragToTheEnd(ShadowDialog.getLatestDialog().findViewById(R.id.format_wheel));
        assertEquals("dd/mm/yyyy hh:mm", doc.getSelectedCellFormat());

        viewer.findViewById(R.id.alignment_button).performClick();
        AlignmentDialog alignment = (AlignmentDialog) ShadowDialog.getLatestDialog();
        // Bottom right sets both the horizontal and the vertical alignment to 2.
        alignment.findViewById(R.id.btn_bottom_right).performClick();
        assertEquals(2, doc.getSelectionAlignment());
        assertEquals(2, doc.getSelectionAlignmentV());
    }

    @Test
    public void pdfEditorShowsMuPdfPagesThatTakeATap() throws Exception {
        File file = new File(app.getFilesDir(), "pages.pdf");
        try (PDDocument pdf = new PDDocument()) {
            // Two default-size pages, so the editor must show two page views.
            pdf.addPage(new PDPage());
            pdf.addPage(new PDPage());
            pdf.save(file);
        }
        ViewEditorActivity viewer = openAndEdit(file);
        DocumentView editor = (DocumentView) viewer.H.editors.getEditor();
        waitFor(() -> editor.getDocView() != null && editor.getDocView().getChildCount() == 2);
        DocPdfPageView page = (DocPdfPageView) editor.getDocView().getChildAt(0);
        assertTrue(page.getPage() instanceof MuPdfPage);

        long now = SystemClock.uptimeMillis();
        // A tap at (20, 20) on the first page; no result is asserted, so the test checks only that
        // the page takes the touch without throwing.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
    }
}
