package app.documents.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.provider.Settings;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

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

import java.time.Duration;
import java.util.List;

import app.ads3.AdsTestSupport;
import app.dialog3.AskDefaultDialog;
import app.dialog3.StoragePermissionDialog;
import app.document.model.FileCategory;
import app.prefs.ReceivePrefs;
import app.ui.DefaultAppHelper;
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
        settle(() -> banner.getChildCount() > 0);
    }

    @Test
    public void openedDocumentsAreCountedSoTheDefaultAndRatingQuestionsCome() throws Exception {
        // A fresh process: no question asked yet.
        DefaultAppHelper.askShown = false;
        DefaultAppHelper.pendingDialog = null;
        StartupManager.promptShown = StartupManager.scanDone = false;
        write(dir, "a.pdf", 10, System.currentTimeMillis());
        FileListFragment list = startMain();
        showTab(list, FileCategory.PDF);
        settle(() -> shown(page(list, FileCategory.PDF)).size() == 1);
        RecyclerView recycler = page(list, FileCategory.PDF).recyclerView;

        // The first open asks to become the default viewer.
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof AskDefaultDialog);
        ask.findViewById(R.id.btnCancel).performClick();
        shadowOf(activity).clearNextStartedActivities();
        for (int i = 2; i <= 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // a row takes one tap in 1.5 s
            recycler.findViewHolderForAdapterPosition(0).itemView.performClick();
            settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(ViewEditorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(3L, (long) ReceivePrefs.getTotalOpenDocument(activity));

        // Three documents opened: the next start asks for a rating.
        closeMain();
        startMain();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ReceivePrefs.getLastTimeShowRate(activity) > 0);
    }

    @Test
    public void withoutStorageAccessTheMainScreenAsksAndLoadsTheListsOnceGranted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid,
                app.getPackageName(), AppOpsManager.MODE_ERRORED);
        write(dir, "a.pdf", 10, System.currentTimeMillis());
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        FileListFragment list = (FileListFragment) current();
        assertTrue(shown(page(list, FileCategory.ALL)).isEmpty());

        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof StoragePermissionDialog);
        ask.findViewById(R.id.btn_continue).performClick();
        shadowOf(activity).getNextStartedActivityForResult(); // the guide shown over the settings screen
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(274, request.requestCode);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, request.intent.getAction());
        // The user allows access on the settings screen and comes back.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid,
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        settle(() -> shown(page(list, FileCategory.ALL)).equals(List.of("a.pdf")));
    }
}
