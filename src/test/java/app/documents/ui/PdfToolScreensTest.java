package app.documents.ui;

import static app.valritra.ToolScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.pdfreader.documentedit.screens.tools.DevelopmentToolsActivity;
import com.pelvivik.pdfreader.documenteditor.R;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.convert.ConfirmMergeFilesFragment;
import app.convertprocess.ProcessMergeFileFragment;
import app.ui.merge.MergeFilesFragment;
import cloudconvert.LocalConvertServer;
import ji.developmenttools.DevelopmentToolsService;

/** The PDF tools of issue 21, opened from the main screen's Tools tab as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen, tall enough for every row
public class PdfToolScreensTest extends MainScreenTest {
    LocalConvertServer server;

    @Before
    public void startServer() throws Exception {
        server = LocalConvertServer.start(0);
        context().getSharedPreferences("convert_api", Context.MODE_PRIVATE).edit().putString("key_base_url", server.baseUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A PDF in the scanned storage whose pages have the given widths, so pages can be told apart. */
    File pdf(String name, int... widths) throws Exception {
        File file = new File(dir, name);
        try (PDDocument doc = new PDDocument()) {
            for (int width : widths) doc.addPage(new PDPage(new PDRectangle(width, 200)));
            doc.save(file);
        }
        return file;
    }

    /** Taps the tile on the Tools tab and starts the tool screen it asks for, with the tools' service bound. */
    DevelopmentToolsActivity tool(int tile) throws Exception {
        startMain();
        activity.bottomNavigation.setSelectedItemId(R.id.menuTools);
        settle(() -> current() instanceof ToolsFragment && current().getView() != null);
        current().requireView().findViewById(tile).performClick();
        DevelopmentToolsService service = Robolectric.setupService(DevelopmentToolsService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context(), DevelopmentToolsService.class), service.onBind(null));
        DevelopmentToolsActivity tools = Robolectric.buildActivity(DevelopmentToolsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        return tools;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    @Test
    public void mergesThePickedFilesInTheOrderDragged() throws Exception {
        pdf("a.pdf", 100);
        pdf("b.pdf", 110, 120);
        pdf("c.pdf", 130);
        DevelopmentToolsActivity tools = tool(R.id.rll_merge_pdf);
        MergeFilesFragment pick = waitForScreen(tools, MergeFilesFragment.class);
        RecyclerView list = pick.requireView().findViewById(R.id.rcv_fragment_file_list);
        waitFor(() -> list.getChildCount() == 3);
        for (int i = 0; i < 3; i++) list.getChildAt(i).performClick();
        click(pick, R.id.btn_import);

        ConfirmMergeFilesFragment order = waitForScreen(tools, ConfirmMergeFilesFragment.class);
        RecyclerView rows = order.requireView().findViewById(R.id.rcv_fragment_file_list);
        waitFor(() -> rows.getChildCount() == 3);
        List<File> before = new ArrayList<>(order.adapter.getFiles());
        // Drags the first row by its handle below the last.
        View handle = rows.getChildAt(0).findViewById(R.id.btn_order);
        int[] at = new int[2];
        int[] origin = new int[2];
        handle.getLocationInWindow(at);
        rows.getLocationInWindow(origin);
        float x = at[0] - origin[0] + handle.getWidth() / 2f, y = at[1] - origin[1] + handle.getHeight() / 2f;
        touch(rows, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 10; step++) touch(rows, MotionEvent.ACTION_MOVE, x, y + step * rows.getChildAt(0).getHeight() / 4f);
        touch(rows, MotionEvent.ACTION_UP, x, y + rows.getChildAt(0).getHeight() * 2.5f);
        List<File> after = order.adapter.getFiles();
        assertEquals(before.get(0), after.get(2));
        assertEquals(before.subList(1, 3), after.subList(0, 2));

        click(order, R.id.btn_next);
        waitForScreen(tools, ui.success.SuccessToolsFileFragment.class);
        File out = new File(find(tools, ProcessMergeFileFragment.class).requireArguments().getString("toFilePath"));
        List<Float> expected = new ArrayList<>();
        for (File file : after) for (float width : widths(file, null)) expected.add(width);
        float[] pages = widths(out, null);
        assertEquals(expected.size(), pages.length);
        for (int i = 0; i < pages.length; i++) assertEquals(expected.get(i), pages[i], 0.01f);
    }
}
