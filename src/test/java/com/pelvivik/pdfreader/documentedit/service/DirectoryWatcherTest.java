package com.pelvivik.pdfreader.documentedit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.FileObserver;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DirectoryWatcherTest {

    @Test
    public void watchesEveryFolderAndFollowsNewOnes() throws Exception {
        File root = Files.createTempDirectory("watch").toFile();
        File old = new File(root, "old");
        assertTrue(old.mkdir());
        List<File> seen = new ArrayList<>();
        DirectoryWatcher watcher = new DirectoryWatcher(root.getAbsolutePath(), FileObserver.CLOSE_WRITE,
                (event, file) -> { if (event == FileObserver.CLOSE_WRITE) seen.add(file); });
        watcher.startWatching();
        assertTrue(watcher.watchers.containsKey(old.getAbsolutePath()));

        File added = new File(root, "added");
        assertTrue(added.mkdir());
        watcher.watchers.get(root.getAbsolutePath()).onEvent(FileObserver.CREATE | 0x40000000, "added");
        assertTrue(watcher.watchers.containsKey(added.getAbsolutePath()));

        watcher.watchers.get(added.getAbsolutePath()).onEvent(FileObserver.CLOSE_WRITE, "a.pdf");
        assertEquals(new File(added, "a.pdf"), seen.get(0));

        watcher.watchers.get(added.getAbsolutePath()).onEvent(FileObserver.DELETE_SELF, null);
        assertTrue(!watcher.watchers.containsKey(added.getAbsolutePath()));
        watcher.stopWatching();
        assertTrue(watcher.watchers.isEmpty());
    }
}
