/*
 * Builds three FileItem2 rows, gives them to FileRecyclebinAdapter and registers a data observer
 * that adds up removed and inserted row counts. It then narrows the list to its middle item with
 * updateItems. The counts show that the adapter reports individual row removals rather than a
 * refresh that reinserts rows.
 */
package com.pelvivik.pdfreader.documentedit.adapter;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.document.model.FileItem2;

/** The recycle bin's list tells its view which rows a search or a restore took away. */
@RunWith(RobolectricTestRunner.class)
public class FileRecyclebinAdapterTest {

    @Test
    public void narrowingTheListReportsTheRemovedRows() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<FileItem2> items = new ArrayList<>();
        for (String name : new String[]{"a", "b", "c"}) {
            items.add(new FileItem2("/sdcard/" + name + ".pdf", "/bin/" + name + ".pdf", 1000L, false));
        }
        FileRecyclebinAdapter adapter = new FileRecyclebinAdapter(activity.getLifecycle(), items, activity, null, () -> false);
        // One-element arrays let the anonymous observer add to counts the test reads afterwards.
        int[] removed = {0};
        int[] inserted = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed[0] += itemCount;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });
        // Keeping only b means a and c leave: two rows removed in total, and zero inserted shows
        // the kept row is not re-added.
        adapter.updateItems(List.of(items.get(1)));
        assertEquals(1, adapter.getItemCount());
        assertEquals(2, removed[0]);
        assertEquals(0, inserted[0]);
    }
}
