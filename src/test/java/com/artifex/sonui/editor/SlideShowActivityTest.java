/*
 * Drives SlideShowActivity over a generated presentation. A DocumentController opens the file, and
 * setPendingController hands it to the activity before the activity is built. The test then steers
 * slides through the activity's GestureListener and checks each PageContainer's page number,
 * overlay layer and animation. waitFor, which PdfPrinterTest also uses, polls a condition while
 * draining the main looper, because opening and rendering finish asynchronously.
 */
package com.artifex.sonui.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;

import com.artifex.solib.SoLibraryProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.editor.AnnotationView;
import app.editor.PageContainer;

@RunWith(RobolectricTestRunner.class)
public class SlideShowActivityTest {

    /**
     * Checks the condition up to 200 times, idling the main looper and sleeping 20 ms between
     * checks, which gives background work about four seconds; a last idle and assertion fail the
     * test if the condition is still false.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** A presentation file with the given number of slides. */
    static File presentation(File dir, String name, int slides) throws Exception {
        // Writes a ZIP with a content-types entry and one empty slide part per slide, numbered
        // from 1; for example, slides = 3 gives slide1.xml to slide3.xml, which the opened
        // document reports as three pages.
        File file = new File(dir, name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("[Content_Types].xml"));
            zip.write("<Types/>".getBytes());
            for (int i = 1; i <= slides; i++) {
                zip.putNextEntry(new ZipEntry("ppt/slides/slide" + i + ".xml"));
                zip.write("<p:sld/>".getBytes());
            }
        }
        return file;
    }

    /**
     * A move event at the given x with y fixed at 100; only x changes, so fling pairs built from
     * it are purely horizontal.
     */
    private static MotionEvent at(float x) {
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 100, 0);
    }

    @Test
    public void slidesGoForwardAndBackRunTheirAnimationAndLongPressExits() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File file = presentation(host.getFilesDir(), "talk.pptx", 3);
        DocumentController controller = new DocumentController(host, SoLibraryProvider.getLibrary(host));
        controller.open(file.getAbsolutePath());
        // open loads the document in the background; getDoc stays null until it finishes.
        waitFor(() -> controller.getDoc() != null);
        assertEquals(3, controller.getDoc().getNumPages());

        // Must come before the activity is built, since the activity takes the pending controller
        // while it is created.
        SlideShowActivity.setPendingController(controller);
        SlideShowActivity show = Robolectric.buildActivity(SlideShowActivity.class).setup().get();
        SlideShowView view = SlideShowActivity.getSlideShowView(show);
        PageContainer first = view.getPageContainer();
        assertEquals(0, first.getPageNumber());
        // The slide's entrance: the conductor renders its layer and fades it in.
        waitFor(() -> first.overlays.size() == 1 && first.overlays.get(0).getAlpha() == 1f
                && first.overlays.get(0).getParent() == first);
        // The layer counts as added only once it is a child of the container at full alpha, which
        // is what the wait above requires.
        AnnotationView layer = first.overlays.get(0);
        assertEquals(first, layer.getParent());
        assertTrue(first.animation.isStarted());

        // GestureListener is an inner class, so it is created on the running activity to reach its
        // slide view.
        SlideShowActivity.GestureListener gestures = show.new GestureListener();
        gestures.onSingleTapUp(null);
        assertEquals(1, view.getPageContainer().getPageNumber());
        // From x 300 to x 50 with negative horizontal velocity is a leftward fling and moves
        // forward one slide; the mirrored fling below moves back.
        gestures.onFling(at(300), at(50), -1000, 0);
        assertEquals(2, view.getPageContainer().getPageNumber());
        gestures.onFling(at(50), at(300), 1000, 0);
        assertEquals(1, view.getPageContainer().getPageNumber());
        assertTrue(view.getPageContainer().animation.isStarted());
        // The layout pass after these quick changes also reaches the slides already left.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, view.getPageContainer().getPageNumber());

        // A long press finishes the activity and also clears the first container's animation to
        // null.
        gestures.onLongPress(null);
        assertTrue(show.isFinishing());
        assertFalse(first.animation != null);
    }

    @Test
    public void aTapPastTheLastSlideEndsTheShow() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DocumentController controller = new DocumentController(host, SoLibraryProvider.getLibrary(host));
        controller.open(presentation(host.getFilesDir(), "one.pptx", 1).getAbsolutePath());
        waitFor(() -> controller.getDoc() != null);
        SlideShowActivity.setPendingController(controller);
        SlideShowActivity show = Robolectric.buildActivity(SlideShowActivity.class).setup().get();
        // With a single slide, tapping advances past the end, which finishes the show instead of
        // showing another page.
        show.new GestureListener().onSingleTapUp(null);
        assertTrue(show.isFinishing());
    }
}
