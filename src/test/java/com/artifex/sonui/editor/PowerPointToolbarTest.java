package com.artifex.sonui.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.editor.EditorViewIds;

@RunWith(RobolectricTestRunner.class)
public class PowerPointToolbarTest {

    @Test
    public void opensAPresentationAndItsSlideshowButtonStartsTheShow() throws Exception {
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        File file = SlideShowActivityTest.presentation(activity.getFilesDir(), "deck.pptx", 2);
        PowerPointToolbar editor = new PowerPointToolbar(activity);
        activity.setContentView(editor);
        editor.start(Uri.fromFile(file));
        SlideShowActivityTest.waitFor(() -> editor.getDoc() != null);
        assertEquals(2, editor.getDoc().getNumPages());
        assertSame(editor.getDoc(), editor.getDocView().getDoc());

        editor.findViewById(EditorViewIds.startSlideshowButton).performClick();
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(SlideShowActivity.class.getName(), show.getComponent().getClassName());
        assertSame(editor.documentController, SlideShowActivity.pendingController);
    }
}
