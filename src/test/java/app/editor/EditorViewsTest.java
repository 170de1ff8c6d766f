package app.editor;

import static com.pelvivik.pdfreader.documentedit.screens.activities.ViewEditorActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.artifex.solib.SODoc;
import com.artifex.sonui.editor.h_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EditorViewsTest {

    private static Activity activity() {
        return Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
    }

    @Test
    public void trackChangesButtonsSwitchTheDocumentsTracking() throws Exception {
        Activity activity = activity();
        File file = new File(activity.getFilesDir(), "memo.docx");
        Files.write(file.toPath(), new byte[]{'P', 'K'});
        TrackChangesToolbar editor = new TrackChangesToolbar(activity);
        activity.setContentView(editor);
        editor.open(Uri.fromFile(file));
        waitFor(() -> editor.getDocView().getDoc() != null);
        SODoc doc = editor.getDocView().getDoc();

        editor.trackChangesButton.performClick();
        assertTrue(doc.getTrackingChanges());
        editor.trackChangesButton.performClick();
        assertFalse(doc.getTrackingChanges());
        editor.showChangesButton.performClick();
        assertFalse(doc.getShowingTrackedChanges());
    }

    @Test
    public void sheetEditBoxPutsItsTextInTheSelectedCell() throws Exception {
        Activity activity = activity();
        File file = new File(activity.getFilesDir(), "sums.xlsx");
        Files.write(file.toPath(), new byte[]{'P', 'K'});
        activity.setContentView(com.pelvivik.pdfreader.documenteditor.R.layout.sodk_editor_excel_document);
        h_2 host = new h_2(activity);
        activity.addContentView(host, new android.view.ViewGroup.LayoutParams(-1, -1));
        host.open(Uri.fromFile(file));
        waitFor(() -> host.getDocView().getDoc() != null);
        SheetEditorView sheet = (SheetEditorView) host.getDocView();
        EditText box = activity.findViewById(ViewIds.editText);
        assertEquals(box, sheet.editText);

        box.setText("=1+2");
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("=1+2", sheet.getDoc().getSelectionAsText());
    }
}
