/*
 * Starts the tools activity as the app does and lets its asynchronous work run. context and pdf
 * prepare pdfbox and sample files, and widths reads results back. start binds the real tools
 * service before launching the activity. Tests then alternate click with waitForScreen and reach
 * earlier screens through find. Every wait advances the main looper in 100 ms steps while
 * background threads run during short sleeps.
 */
package app.valritra;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelvivik.pdfreader.documentedit.screens.tools.DevelopmentToolsActivity;
import com.pelvivik.pdfreader.documenteditor.R;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import devtools.PdfTool;
import devtools.ToolConfig;
import ji.developmenttools.DevelopmentToolsService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Starts the tools screen as the app does and lets its work run. */
public final class ToolScreens {
    private ToolScreens() {
    }

    public static Context context() {
        Context context = RuntimeEnvironment.getApplication();
        // pdfbox on Android must be initialised with a context before it loads or saves, and every
        // helper goes through here first.
        PDFBoxResourceLoader.init(context);
        return context;
    }

    /** A PDF whose page i is (100 + 10 i) points wide, so pages can be told apart. */
    public static File pdf(String name, int pages) throws Exception {
        // Files go in the app's files directory, and the same name overwrites an earlier file;
        // ToolServiceTest relies on this to create its source only after a failure.
        File file = new File(context().getFilesDir(), name);
        try (PDDocument doc = new PDDocument()) {
            // For pages = 3 the widths are 100, 110 and 120, all 200 high.
            for (int i = 0; i < pages; i++) doc.addPage(new PDPage(new PDRectangle(100 + 10 * i, 200)));
            doc.save(file);
        }
        return file;
    }

    public static float[] widths(File file, String password) throws Exception {
        // A null password loads the file without one, so an encrypted file then throws.
        try (PDDocument doc = password == null ? PDDocument.load(file) : PDDocument.load(file, password)) {
            float[] widths = new float[doc.getNumberOfPages()];
            for (int i = 0; i < widths.length; i++) widths[i] = doc.getPage(i).getMediaBox().getWidth();
            return widths;
        }
    }

    /** Robolectric connects a bound service only when told which binder to hand out. */
    public static DevelopmentToolsActivity start(ToolConfig config) {
        Context context = context();
        // The real service is created, and its binder is registered for the service's component,
        // so the activity's bind call connects to this instance.
        DevelopmentToolsService service = Robolectric.setupService(DevelopmentToolsService.class);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context, DevelopmentToolsService.class), service.onBind(null));
        Intent intent = new Intent(context, DevelopmentToolsActivity.class).putExtra("config", config);
        DevelopmentToolsActivity activity = Robolectric.buildActivity(DevelopmentToolsActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    public static DevelopmentToolsActivity start(PdfTool tool, File file) {
        return start(new ToolConfig(tool, file.getAbsolutePath(), null, null, false, 0, 60, null));
    }

    public static void idle() {
        // Advancing the main looper's clock by 100 ms runs posted and delayed main-thread tasks
        // due in that window.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Lets the main looper and the tools' background work run until done holds (at most 30 s). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms: background threads progress during the sleep, and main-thread
        // callbacks run in idle. After 30 s of wall time it fails with an AssertionError.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            idle();
        }
    }

    public static Fragment top(DevelopmentToolsActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public static <T extends Fragment> T waitForScreen(DevelopmentToolsActivity activity, Class<T> type) throws InterruptedException {
        try {
            // A screen counts as shown only when it is on top of the container and its view
            // exists, so requireView on the result does not fail.
            waitFor(() -> type.isInstance(top(activity)) && top(activity).getView() != null);
        } catch (AssertionError e) {
            // The timeout is rethrown with the expected type and the fragment actually on top, to
            // show where the flow stopped.
            throw new AssertionError("waiting for " + type.getSimpleName() + " on " + top(activity));
        }
        return type.cast(top(activity));
    }

    /** A screen added earlier; tool screens are added over each other, so it keeps its view. */
    public static <T extends Fragment> T find(DevelopmentToolsActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of that type in the manager's list.
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static void click(Fragment screen, int id) {
        View view = screen.requireView().findViewById(id);
        // Idling after the click runs what the click posted, such as a fragment transaction.
        view.performClick();
        idle();
    }
}
