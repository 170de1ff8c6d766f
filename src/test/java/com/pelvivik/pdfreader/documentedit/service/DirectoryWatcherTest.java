/*
 * Checks that the directory watcher reports files created in subfolders, both one that already
 * exists and one made after watching starts. Events come from the file system asynchronously, so
 * the test polls with real sleeps through waitFor. It also reads the watcher's watchers map, keyed
 * by absolute folder path, to tell when a new folder is being watched.
 */
package com.pelvivik.pdfreader.documentedit.service;

import static org.junit.Assert.assertTrue;

import android.os.FileObserver;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DirectoryWatcherTest {

    /**
     * Polls up to 100 times, 50 ms apart, so up to about 5 s of real time. The final assert checks
     * once more, so a condition that becomes true during the last sleep still passes.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void reportsFilesInOldAndNewFolders() throws Exception {
        File root = Files.createTempDirectory("watch").toFile();
        File old = new File(root, "old");
        assertTrue(old.mkdir());
        // A copy-on-write list lets the watcher's callback add files while waitFor reads the list
        // from the test thread.
        List<File> seen = new CopyOnWriteArrayList<>();
        DirectoryWatcher watcher = new DirectoryWatcher(root.getAbsolutePath(), FileObserver.CREATE,
                (event, file) -> seen.add(file));
        watcher.startWatching();
        try {
            File inOld = new File(old, "a.pdf");
            assertTrue(inOld.createNewFile());
            waitFor(() -> seen.contains(inOld));

            File added = new File(root, "added");
            assertTrue(added.mkdir());
            // The new folder must have its own entry in watchers before b.pdf is created.
            // Otherwise its CREATE event could fire before anything watches that folder.
            waitFor(() -> watcher.watchers.containsKey(added.getAbsolutePath()));
            File inAdded = new File(added, "b.pdf");
            assertTrue(inAdded.createNewFile());
            waitFor(() -> seen.contains(inAdded));
        } finally {
            watcher.stopWatching();
        }
        // stopWatching must drop every per-folder watcher, including the one added for "added".
        assertTrue(watcher.watchers.isEmpty());
    }
}
