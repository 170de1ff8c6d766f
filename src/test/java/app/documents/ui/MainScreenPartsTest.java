package app.documents.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documentedit.screens.activities.SplashActivity;
import com.pelvivik.pdfreader.documentedit.screens.activities.ViewEditorActivity;
import com.pelvivik.pdfreader.documenteditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.ads3.AdsTestSupport;
import app.dialog3.AskDefaultDialog;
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
}
