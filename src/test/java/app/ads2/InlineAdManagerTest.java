/*
 * Checks that a file list built with FileAdsFragmentAdapter takes its inline banners from
 * InlineAdManager's shared pool, shows them inside the ad row's view, and hands them back to the
 * pool when the owning screen is destroyed. The ad layer is restarted first so that pool and
 * consent state from earlier tests does not carry over. A SettingsActivity then supplies the
 * lifecycle and context the adapter binds to.
 */
package app.ads2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import app.ads3.AdsTestSupport;
import app.selection.callback.FileEventListener;
import com.google.android.gms.ads.AdView;
import com.pelvivik.pdfreader.documentedit.adapter.FileAdsFragmentAdapter;
import com.pelvivik.pdfreader.documentedit.screens.activities.SettingsActivity;
import kotlin.Unit;
import ne.AdsManager;

@RunWith(RobolectricTestRunner.class)
public class InlineAdManagerTest {

    @Test
    public void fileListsGetThePooledInlineBannersAndGiveThemBack() {
        // Restarted with a callback that does nothing, since this test only needs the ad layer
        // running on its own Application.
        AdsTestSupport.restartAds(RuntimeEnvironment.getApplication(), () -> Unit.INSTANCE);
        // The first screen runs the consent flow.
        ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Advances the main looper's clock by 500 ms so work queued while the screen came up has
        // run before the pool is read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Copied into a new list so the snapshot keeps the pool's order after the adapter takes
        // banners out of it.
        List<InlineAdManager.InlineAdViewWrapper> pooled = new ArrayList<>(InlineAdManager.instance.getPool());

        List<File> files = new ArrayList<>();
        for (int i = 0; i < 40; i++) files.add(new File("/sdcard/doc" + i + ".pdf"));
        FileAdsFragmentAdapter adapter = new FileAdsFragmentAdapter(screen.get().getLifecycle(), files,
                screen.get(), (FileEventListener) null, AdsManager::canShowAds);

        // With the remote config's defaults (first at row 5, then every 30 rows) 40 files get two
        // ad rows, filled from the pool.
        assertEquals(42, adapter.getItemCount());
        // Row 5 holds the first ad and the second falls 30 rows later at 35; 42 rows (40 files
        // plus 2 ads) end before a third at 65.
        assertEquals(FileAdsFragmentAdapter.VIEW_TYPE_AD, adapter.getItemViewType(5));
        assertEquals(FileAdsFragmentAdapter.VIEW_TYPE_AD, adapter.getItemViewType(35));
        // Compares only as many banners as the pool held, up to two, so a smaller pool does not
        // fail on an index.
        for (int i = 0; i < Math.min(2, pooled.size()); i++) {
            assertSame(pooled.get(i), adapter.loadedAds.get(i));
        }

        RecyclerView list = new RecyclerView(screen.get());
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(screen.get()));
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, FileAdsFragmentAdapter.VIEW_TYPE_AD);
        // Binding position 5 is expected to move the first loaded banner into this holder's view
        // tree, which the looper idle below lets finish.
        adapter.onBindViewHolder(holder, 5);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AdView banner = adapter.loadedAds.get(0).getAdView();
        assertTrue(isInside(banner, holder.itemView));
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());

        // Leaving the screen puts the banners back into the pool for the next list.
        screen.pause().stop().destroy();
        assertTrue(InlineAdManager.instance.getPool().containsAll(adapter.loadedAds.subList(0, 2)));
    }

    static boolean isInside(View view, View root) {
        // Walks up the parent chain from view and stops at a parent that is not a View, as at the
        // window root; view equal to root also counts as inside.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == root) return true;
        }
        return false;
    }
}
