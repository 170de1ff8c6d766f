/*
 * Checks the parts the main screen brings together, each through MainScreenTest's helpers: the
 * bottom banner once ads have run their consent flow, and the count of opened documents that leads
 * to the default-viewer and rating prompts. It also covers the all-files access request and the
 * template sheet. Each test sets the outside state first, such as ads, startup flags or app-ops
 * modes, because the main screen reads it as it starts.
 */
package app.documents.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.pelvivik.pdfreader.documentedit.screens.activities.MainActivity;
import com.pelvivik.pdfreader.documentedit.screens.activities.SplashActivity;
import com.pelvivik.pdfreader.documentedit.screens.activities.ViewEditorActivity;
import com.pelvivik.pdfreader.documenteditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ads3.AdsTestSupport;
import app.dialog3.AskDefaultDialog;
import app.dialog3.StoragePermissionDialog;
import app.document.model.FileCategory;
import app.prefs.ReceivePrefs;
import app.ui.StartupManager;
import kotlin.Unit;

/** The parts the main screen joins: its banner, the open count, storage access, the templates. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenPartsTest extends MainScreenTest {

    @Test
    public void anUnpaidUserSeesTheBannerAtTheBottom() throws Exception {
        AdsTestSupport.restartAds(RuntimeEnvironment.getApplication(), () -> Unit.INSTANCE);
        // The launcher's screen runs the consent flow; the screens after it may show ads.
        Robolectric.buildActivity(SplashActivity.class).setup();
        startMain();
        ViewGroup banner = activity.findViewById(R.id.llBannerBottomContainer);
        // The banner loads after startup, so the test waits for its container to gain a child
        // view.
        settle(() -> banner.getChildCount() > 0);
    }

    @Test
    public void openedDocumentsAreCountedSoTheDefaultAndRatingQuestionsCome() throws Exception {
        // These flags are static, so they are cleared to keep an earlier test from deciding
        // whether prompts appear.
        StartupManager.promptShown = StartupManager.scanDone = false;
        write(dir, "a.pdf", 10, System.currentTimeMillis());
        FileListFragment list = startMain();
        showTab(list, FileCategory.PDF);
        settle(() -> shown(page(list, FileCategory.PDF)).size() == 1);
        RecyclerView recycler = page(list, FileCategory.PDF).recyclerView;

        // The first open asks to become the default viewer.
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle(() -> ShadowDialog.getLatestDialog() instanceof AskDefaultDialog);
        Dialog ask = ShadowDialog.getLatestDialog();
        // Opens the file three times: the first through the default-viewer question, the next two
        // by tapping the row again. Each pass takes the viewer start off the queue so the next
        // pass waits for a new one.
        for (int i = 1; i <= 3; i++) {
            if (i == 1) {
                ask.findViewById(R.id.btnCancel).performClick(); // not now: the file opens all the same
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // a row takes one tap in 1.5 s
                recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
            }
            settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(ViewEditorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        // Each of the three opens was counted.
        assertEquals(3L, (long) ReceivePrefs.getTotalOpenDocument(activity));

        // Three documents opened: the next start asks for a rating.
        closeMain();
        startMain();
        // The rating question is an AlertDialog shown on start, and showing it records a time.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ReceivePrefs.getLastTimeShowRate(activity) > 0);
    }

    @Test
    public void withoutStorageAccessTheMainScreenAsksAndLoadsTheListsOnceGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        // Errored mode for all-files access means the main screen starts without storage access.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid,
                app.getPackageName(), AppOpsManager.MODE_ERRORED);
        write(dir, "a.pdf", 10, System.currentTimeMillis());
        // The activity is built directly and stored in the inherited controller and activity
        // fields.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        FileListFragment list = (FileListFragment) current();
        // The file exists, but without access nothing is listed.
        assertTrue(shown(page(list, FileCategory.ALL)).isEmpty());

        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof StoragePermissionDialog);
        ask.findViewById(R.id.btn_continue).performClick();
        shadowOf(activity).getNextStartedActivityForResult(); // the guide shown over the settings screen
        // The second request is the one the result is delivered to.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(274, request.requestCode);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, request.intent.getAction());
        // The user allows access on the settings screen and comes back.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid,
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Access is allowed before the result comes back, so the screen finds it granted and loads
        // the lists.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        settle(() -> shown(page(list, FileCategory.ALL)).equals(List.of("a.pdf")));
    }

    @Test
    public void templatesListTheAssetsTemplatesByFormatAndOneOpensANewDocument() throws Exception {
        startMain();
        activity.findViewById(R.id.btn_create_file).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_templates).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        // The sheet's list is the first child of the material bottom sheet container.
        RecyclerView list = (RecyclerView) ((ViewGroup) sheet.findViewById(com.google.android.material.R.id.design_bottom_sheet)).getChildAt(0);
        // Laid out by hand at a fixed size tall enough for all rows, so every row exists as a
        // child to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvTitle);
            // Format headers use tvTitle and template rows the other title id, so the title is
            // looked up under either.
            if (title == null) title = list.getChildAt(i).findViewById(R.id.txv_item_item_file_create_title);
            rows.add(title.getText().toString());
        }
        // Each format header is followed by its single blank template.
        assertEquals(List.of("PDF", "Blank", "Word", "Blank", "Text", "Blank", "PowerPoint", "Blank", "Excel", "Blank"), rows);

        // Child 2 is the Word header and child 3 its blank template.
        list.getChildAt(2).performClick(); // a title without a "more" link does nothing
        assertTrue(sheet.isShowing() && shadowOf(activity).getNextStartedActivity() == null);
        list.getChildAt(3).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewEditorActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("IS_TEMPLATE", false));
        // The Word template opens as document-blank.docx, flagged as a template, and the sheet
        // closes.
        assertEquals("document-blank.docx", new File(open.getData().getPath()).getName());
        assertFalse(sheet.isShowing());
    }
}
