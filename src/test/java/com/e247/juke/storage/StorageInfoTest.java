package com.e247.juke.storage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.e247.juke.AppSettings;
import com.e247.juke.ApplicationController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/** The storage limit fits when the free space, not the card's size, lies in a higher step. */
@RunWith(RobolectricTestRunner.class)
public class StorageInfoTest {

    @Test
    public void spaceIsAvailableOnlyWhenFreeSpaceExceedsTheLimit() {
        AppSettings settings = ApplicationController.getInstance().getSettings();
        settings.setMaxStorageUsage(1024);
        // 8 GiB card, blocks of 4 KiB: 300 MiB free, then 4 GiB free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2097152, 76800, 76800);
        // With 76,800 blocks × 4 KiB = 300 MiB free, the check fails even though the card holds 8
        // GiB.
        assertFalse(new StorageInfo(settings).isSpaceAvailable());
        // With 1,048,576 blocks × 4 KiB = 4 GiB free, the check passes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 2097152, 1048576, 1048576);
        assertTrue(new StorageInfo(settings).isSpaceAvailable());
    }
}
