/*
 * Shared base for the Robolectric screen tests. Each test gets a storage root with all-files
 * access, an emptied file repository and a Documents folder. It then starts the main activity
 * through startMain and reads what its fragments' lists show. setUpStorage must run before any
 * file is written, because it resets static state that would otherwise carry over from the
 * previous test. settle is the common wait: scans and loads finish on background threads, so it
 * alternates main-looper idling with real sleeps until a condition holds.
 */
package app.documents.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documentedit.adapter.FileItemAdsFragmentAdapter;
import com.pelvivik.pdfreader.documentedit.repository.FileRepository;
import com.pelvivik.pdfreader.documentedit.repository.db.StorageRepository;
import com.pelvivik.pdfreader.documentedit.screens.activities.MainActivity;
import com.pelvivik.pdfreader.documenteditor.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.document.model.FileCategory;
import app.document.model.FileItem;
import app.prefs.FileUtils;
import app.ui.DefaultAppHelper;

/**
 * Starts the main screen on files a test writes to the emulated storage, with all-files access
 * granted, and runs the storage scan the process resume runs.
 */
public abstract class MainScreenTest {

    /**
     * The folder tests write their files into, under the storage root set in setUpStorage.
     */
    public File dir;
    /**
     * Set by startMain and read by closeMain, which skips teardown when a test never started the
     * main screen.
     */
    public ActivityController<MainActivity> controller;
    public MainActivity activity;

    @Before
    public void setUpStorage() {
        Application app = RuntimeEnvironment.getApplication();
        // All-files access, as IntentChecker.hasStoragePermission checks it on API 30+.
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Robolectric lists no external volume, which Environment.isExternalStorageManager() reads.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        // A fresh process: this test's storage and an empty file cache.
        FileUtils.storageRoot = Environment.getExternalStorageDirectory();
        FileRepository.instance = null;
        StorageRepository.INSTANCE.setCurrentPath(null);
        // No question asked yet, and the file provider not yet holding an earlier test's folders.
        DefaultAppHelper.askShown = false;
        DefaultAppHelper.pendingDialog = null;
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        dir = new File(FileUtils.storageRoot, "Documents");
        dir.mkdirs();
    }

    @After
    public void closeMain() {
        // Ends the activity's lifecycle so it is not still resumed when the next test's setup
        // runs.
        if (controller != null) controller.pause().stop().destroy();
    }

    /**
     * Writes size zero bytes, so the file's length equals size, then sets modified as its
     * last-modified time; write(dir, "a.pdf", 1024, 0L) gives a 1024-byte file stamped at the
     * epoch.
     */
    public static File write(File dir, String name, int size, long modified) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(modified);
        return file;
    }

    public static void settle(BooleanSupplier condition) throws Exception {
        // Background work runs on real threads: wait up to about 20 s of real time on a busy machine.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(50);
        }
        // A last idle runs main-thread work posted by whatever made the condition true; if it
        // never held, the assert fails the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(condition.getAsBoolean());
    }

    /** Starts the main screen and runs the storage scan the process resume runs. */
    public FileListFragment startMain() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The load runs off the main thread, so settle waits for isLoaded before any list is read.
        FileRepository.getInstance().reload();
        settle(() -> FileRepository.getInstance().isLoaded());
        // The cast requires the main container to hold the file list right after start.
        return (FileListFragment) current();
    }

    public Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /**
     * Maps the category to its pager position, then to the page fragment there; this can be null
     * while that page is not yet created, which shown allows for.
     */
    public static FileListItemFragment page(FileListFragment list, FileCategory type) {
        return list.adapter.getFragmentAt(list.adapter.getPositionOf(type));
    }

    /**
     * Returns an empty list instead of failing while the page or its adapter does not exist yet,
     * and skips null entries.
     */
    public static List<String> shown(FileListItemFragment page) {
        List<String> names = new ArrayList<>();
        if (page == null || page.adapter == null) return names;
        for (File file : page.adapter.items) if (file != null) names.add(file.getName());
        return names;
    }

    /**
     * Keeps only FileItem entries of the adapter, so other rows are left out; empty when the
     * fragment has no view or the list has no adapter yet.
     */
    public static List<String> shownItems(Fragment fragment, int recyclerId) {
        List<String> names = new ArrayList<>();
        if (fragment.getView() == null) return names;
        RecyclerView recycler = fragment.getView().findViewById(recyclerId);
        if (recycler.getAdapter() == null) return names;
        for (Object item : ((FileItemAdsFragmentAdapter) recycler.getAdapter()).getItems()) {
            if (item instanceof FileItem) names.add(((FileItem) item).getFile().getName());
        }
        return names;
    }

    public void showTab(FileListFragment list, FileCategory type) throws Exception {
        // false turns off the smooth scroll so the pager switches at once; settle then waits until
        // the target page and its adapter exist.
        list.viewPager.setCurrentItem(list.adapter.getPositionOf(type), false);
        settle(() -> page(list, type) != null && page(list, type).adapter != null);
    }
}
