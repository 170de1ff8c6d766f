package com.pelvivik.pdfreader.documentedit.screens.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documentedit.adapter.FileRecyclebinAdapter;
import com.pelvivik.pdfreader.documentedit.repository.FileRepository;
import com.pelvivik.pdfreader.documentedit.repository.RecycleBinRepository;
import com.pelvivik.pdfreader.documentedit.repository.db.StorageRepository;
import com.pelvivik.pdfreader.documentedit.service.FileJobServiceBelow24;
import com.pelvivik.pdfreader.documenteditor.R;

import com.android.billingclient.api.BillingClient;

import app.document.model.FileItem;
import com.pelvivik.pdfreader.documentedit.adapter.FileItemAdsFragmentAdapter;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import app.ui.DefaultAppHelper;
import org.junit.Test;
import premium.PremiumChecker;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.document.model.FileCategory;
import app.document.model.FileItem2;
import app.documents.ui.FileListFragment;
import app.documents.ui.MainScreenTest;
import app.prefs.ReceivePrefs;

/** The secondary screens (issue 9) on files written to the emulated storage. */
@RunWith(RobolectricTestRunner.class)
public class SecondaryScreensTest extends MainScreenTest {

    <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        return screen.get();
    }

    @Test
    public void categoryListScreenListsOneTypeAndItsFileActionsWork() throws Exception {
        long now = System.currentTimeMillis();
        File a = write(dir, "a.pdf", 10, now - 1000);
        write(dir, "c.pdf", 10, now - 2000);
        write(dir, "b.docx", 10, now);
        FileRepository.getInstance().reload();
        settle(() -> FileRepository.getInstance().isLoaded());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileListActivity.class)
                .putExtra("type", FileCategory.PDF).putExtra("isSelection", false);
        FileListActivity screen = start(FileListActivity.class, intent);
        FileListFragment list = screen.getFileListFragment();
        settle(() -> shown(page(list, FileCategory.PDF)).size() == 2);
        assertEquals(list.adapter.getPositionOf(FileCategory.PDF), list.viewPager.getCurrentItem());
        assertEquals(List.of("a.pdf", "c.pdf"), shown(page(list, FileCategory.PDF)));

        RecyclerView recycler = page(list, FileCategory.PDF).recyclerView;
        settle(() -> recycler.findViewHolderForAdapterPosition(0) != null);
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imv_item_item_file__more__choose).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue).performClick();
        settle(() -> !a.exists() && shown(page(list, FileCategory.PDF)).equals(List.of("c.pdf")));
        assertEquals(1, RecycleBinRepository.INSTANCE.getRecycleBinDir(screen).listFiles().length);

        settle(() -> recycler.findViewHolderForAdapterPosition(0) != null);
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imv_item_item_file__more__choose).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open).performClick();
        settle(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewEditorActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getData().getPath().endsWith("c.pdf"));
    }

    @SuppressWarnings("unchecked")
    static <T> T first(kotlinx.coroutines.flow.Flow<T> flow) {
        try {
            return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> FlowKt.first(flow, continuation));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static int newFilesCount(String type) {
        return first(StorageRepository.INSTANCE.getAddedRecentlyFlow(type)).notifyCount;
    }

    @Test
    public void recentlyAddedListsTheNewFilesOfATypeAndReadingThemResetsItsCounter() throws Exception {
        File known = write(dir, "known.pdf", 10, System.currentTimeMillis() - 5000);
        FileRepository.getInstance().reload();
        settle(() -> FileRepository.getInstance().isLoaded());
        // The first scan stores the files it finds without counting them as new: wait for its row.
        settle(() -> {
            StorageRepository.saveLastRead(known.getAbsolutePath(), 1, 2, null);
            return !first(StorageRepository.getOpenRecentlyFlow()).isEmpty();
        });
        write(dir, "new1.pdf", 10, System.currentTimeMillis());
        write(dir, "new2.pdf", 20, System.currentTimeMillis());
        write(dir, "new.docx", 10, System.currentTimeMillis());
        Thread.sleep(300); // the repository drops a scan asked for within 300 ms of the last
        FileRepository.getInstance().reload();
        settle(() -> newFilesCount("pdf") == 2);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListAddedRecentlyActivity.class).putExtra("type", "pdf");
        ListAddedRecentlyActivity screen = start(ListAddedRecentlyActivity.class, intent);
        RecyclerView recycler = screen.findViewById(R.id.recycler_view);
        settle(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == 2);
        List<String> names = new ArrayList<>();
        for (Object item : ((FileItemAdsFragmentAdapter) recycler.getAdapter()).getItems()) {
            names.add(((FileItem) item).getFile().getName());
        }
        assertEquals(List.of("new1.pdf", "new2.pdf"), names.stream().sorted().collect(java.util.stream.Collectors.toList()));
        settle(() -> newFilesCount("pdf") == 0);
        assertEquals(1, newFilesCount("doc"));
    }

    static List<String> binNames(RecycleBinActivity screen) {
        List<String> names = new ArrayList<>();
        RecyclerView recycler = screen.findViewById(R.id.recycler_view);
        FileRecyclebinAdapter adapter = (FileRecyclebinAdapter) recycler.getAdapter();
        if (adapter == null || recycler.getVisibility() != android.view.View.VISIBLE) return names;
        for (FileItem2 item : adapter.items) if (item != null) names.add(new File(item.originalPath).getName());
        return names;
    }

    @Test
    public void recycleBinRestoresDeletesForeverSearchesAndDropsExpiredEntries() throws Exception {
        long now = System.currentTimeMillis();
        File a = write(dir, "alpha.pdf", 10, now);
        File b = write(dir, "beta.pdf", 10, now);
        File c = write(dir, "gamma.pdf", 10, now);
        RecycleBinRepository.INSTANCE.moveToRecycleBinAsync(RuntimeEnvironment.getApplication(), List.of(a, b, c));
        settle(() -> !a.exists() && !b.exists() && !c.exists());
        File old = write(RecycleBinRepository.INSTANCE.getRecycleBinDir(RuntimeEnvironment.getApplication()), "old.pdf", 10, now);
        StorageRepository.INSTANCE.insertItems(List.of(new FileItem2(new File(dir, "old.pdf").getAbsolutePath(),
                old.getAbsolutePath(), now - TimeUnit.DAYS.toMillis(91), false)));

        RecycleBinActivity screen = start(RecycleBinActivity.class, new Intent(RuntimeEnvironment.getApplication(), RecycleBinActivity.class));
        settle(() -> binNames(screen).size() == 3 && !old.exists());
        RecyclerView recycler = screen.findViewById(R.id.recycler_view);

        screen.findViewById(R.id.btnSearch).performClick();
        ((EditText) screen.findViewById(R.id.edt_search)).setText("ET");
        settle(() -> binNames(screen).equals(List.of("beta.pdf")));
        settle(() -> recycler.getChildCount() == 1);
        ((EditText) screen.findViewById(R.id.edt_search)).setText("");
        settle(() -> binNames(screen).size() == 3 && recycler.getChildCount() == 3);
        screen.findViewById(R.id.btnSearch).performClick();

        int alpha = binNames(screen).indexOf("alpha.pdf");
        recycler.findViewHolderForAdapterPosition(alpha).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue).performClick();
        settle(() -> a.exists() && binNames(screen).size() == 2);

        screen.findViewById(R.id.btnDelete).performClick();
        int beta = binNames(screen).indexOf("beta.pdf");
        settle(() -> recycler.findViewHolderForAdapterPosition(beta) != null);
        recycler.findViewHolderForAdapterPosition(beta).itemView.performClick();
        screen.findViewById(R.id.btnContinue).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue).performClick();
        settle(() -> binNames(screen).equals(List.of("gamma.pdf")));
        assertFalse(b.exists());
        assertEquals(1, RecycleBinRepository.INSTANCE.getRecycleBinDir(screen).listFiles().length);
    }

    @Test
    public void settingsSwitchesObservationAndThemeAndOpensLanguageAndPremium() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        SettingsActivity screen = start(SettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        CompoundButton observation = screen.findViewById(R.id.sw);
        boolean was = observation.isChecked();

        // A tap: the switch is pressed while it toggles.
        observation.setPressed(true);
        observation.performClick();
        observation.setPressed(false);
        assertEquals(!was, ReceivePrefs.isEnableDocumentObservation(screen));
        observation.setPressed(true);
        observation.performClick();
        observation.setPressed(false);
        assertEquals(was, ReceivePrefs.isEnableDocumentObservation(screen));
        // One tap started the file-observation service, the other stopped it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(FileJobServiceBelow24.class.getName(), started.getComponent().getClassName());
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(FileJobServiceBelow24.class.getName(), stopped.getComponent().getClassName());
        SettingsActivity again = start(SettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        assertEquals(was, ((CompoundButton) again.findViewById(R.id.sw)).isChecked());

        screen.findViewById(R.id.btn_menu_theme).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rdDark).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        screen.findViewById(R.id.btn_menu_theme).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rdLight).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_continue).performClick();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        shadowOf(screen).clearNextStartedActivities();
        screen.findViewById(R.id.btn_menu_language).performClick();
        assertEquals(SelectLanguageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void premiumOpensFromSettingsAndTheTiredOfAdsPromptShowsOffersUnpaidAndLetsTheCallerGoOn() throws Exception {
        String product = ne.AdsManager.INSTANCE.getProductIds().get(0);
        BillingClient.putOnSale(new BillingClient.ProductDetails(product, "inapp", "$4.99", 4_990_000L, "USD"));
        SettingsActivity settings = start(SettingsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        settings.findViewById(R.id.btn_premium_banner).performClick();
        Intent fromSettings = shadowOf(settings).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), fromSettings.getComponent().getClassName());
        PremiumActivity offers = start(PremiumActivity.class, fromSettings);
        settle(() -> offers.offerViews.size() == 1);
        offers.findViewById(R.id.btn_continue).performClick();
        settle(() -> true);
        assertFalse(PremiumChecker.isPremium());
        assertFalse(offers.isFinishing());

        // Interstitials shown are counted; at the configured count (three) the prompt follows the
        // next interstitial before the caller goes on. A fresh process has not prompted yet.
        ReceivePrefs.adShownOnce = false;
        ReceivePrefs.adTriggered = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReceivePrefs.incrementTiredShowAdCount(main);
        ReceivePrefs.incrementTiredShowAdCount(main);
        ReceivePrefs.incrementTiredShowAdCount(main);
        int[] goneOn = {0};
        main.showInterstitial(true, () -> goneOn[0]++);
        settle(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(0, goneOn[0]);
        Intent prompt = shadowOf(main).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals(R.string.text_tired_ad_title, prompt.getIntExtra(PremiumActivity.EXTRA_TITLE, 0));
        ActivityController<PremiumActivity> tired = Robolectric.buildActivity(PremiumActivity.class, prompt).setup();
        tired.get().findViewById(R.id.btn_close).performClick();
        tired.pause().stop().destroy();
        assertEquals(1, goneOn[0]);
    }

    @Test
    public void askingToBeDefaultOpensTheChooserThroughFActivityAndAnotherDefaultIsResetInItsSettings() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Uri uri = DefaultAppHelper.INSTANCE.buildAssetUri(main, "blank.pdf");
        ComponentName entry = new ComponentName(main, FActivity.class);
        int[] wentOn = {0};
        DefaultAppHelper.askShown = false;
        DefaultAppHelper.setPendingDialog(null);
        assertTrue(DefaultAppHelper.INSTANCE.showAskDefaultDialog(main, uri, () -> wentOn[0]++));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chooser.getAction());
        assertEquals(uri, chooser.getData());
        assertTrue(chooser.getBooleanExtra("is_ask_default_app", false));
        // FActivity is a chooser entry only while the question is asked.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, main.getPackageManager().getComponentEnabledSetting(entry));
        // Picked in the chooser, FActivity takes the answer, lets the asking screen go on and closes.
        FActivity picked = Robolectric.buildActivity(FActivity.class, chooser.setComponent(entry)).setup().get();
        assertTrue(picked.isFinishing());
        assertEquals(1, wentOn[0]);

        // Another app is the default viewer: the reset screen names it and opens its settings.
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "com.example.viewer";
        other.activityInfo.name = "com.example.viewer.ViewActivity";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW).setData(uri), other);
        DefaultAppHelper.INSTANCE.startDefaultAppChooser(main, uri, new Bundle());
        Intent reset = shadowOf(main).getNextStartedActivity();
        assertEquals(ResetDefaultActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("com.example.viewer", reset.getStringExtra(ResetDefaultActivity.EXTRA_PACKAGE_NAME));
        ResetDefaultActivity explain = Robolectric.buildActivity(ResetDefaultActivity.class, reset).setup().get();
        assertTrue(explain.dialog.isShowing());
        explain.dialog.findViewById(R.id.btn_continue).performClick();
        Intent settings = shadowOf(explain).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.example.viewer", settings.getData().toString());
    }
}
