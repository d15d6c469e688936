/*
 * Checks that TrackFileRepository, asked for room while the storage limit is at 1, deletes stored
 * tracks outside the stream queue and keeps those in it, whatever order they were stored in. store
 * writes a 4096-byte file and a TrackDownload row for it, so each file is a stored track the
 * repository can evict.
 */
package com.e247.juke.storage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.e247.juke.ApplicationController;
import com.e247.juke.data.db.TrackDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Making room for a download deletes stored tracks, but none of the stream queue. */
@RunWith(RobolectricTestRunner.class)
public class TrackFileRepositoryTest {

    /**
     * All rows share priorities 0 and quality 192, so the stream queue is the only thing that sets
     * one track apart from another.
     */
    static File store(StorageSource storage, int id) throws Exception {
        File file = new File(storage.getDirectory(), id + ".juke");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[4096]);
        out.close();
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("_id", id);
        row.put("filepath", file.getPath());
        row.put("category_priority", "0");
        row.put("order_priority", "0");
        row.put("quality", "192");
        new TrackDownload(row);
        return file;
    }

    @Test
    public void evictionSparesTheStreamQueueInAnyOrder() throws Exception {
        // A limit of 1 makes the 4096-byte request below need eviction.
        ApplicationController.getInstance().getSettings().setMaxStorageUsage(1);
        StorageSource storage = new StorageSource(ApplicationController.getInstance());
        // Stored in the order 1003, 1002, 1001, so the queued ids 1003 and 1001 are not adjacent
        // and only 1002 lies outside the queue.
        File current = store(storage, 1003);
        File evictable = store(storage, 1002);
        File next = store(storage, 1001);

        // The stream queue as DownloadManager2 hands it on: current track, then the next one.
        new TrackFileRepository(storage).requestTrackFile(4096, false, new int[] {1003, 1001}, 1003, 48);

        // Only 1002, absent from the queue array, may be deleted.
        assertFalse(evictable.exists());
        assertTrue(current.exists());
        assertTrue(next.exists());
    }
}
