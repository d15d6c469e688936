/*
 * Checks that a track downloaded from StubServer through the download manager is stored on disk
 * encrypted yet reads back as the original bytes once decrypted with the file's key and IV. Before
 * each test the server is started and the user logged in, so a download has a login and device
 * token; the server is stopped afterwards. The second test uses a manager that runs each job on
 * the calling thread, so the job has already ended when startDownload returns.
 */
package com.e247.juke.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.e247.juke.ApplicationController;
import com.e247.juke.crypto.Decryptor;
import com.e247.juke.crypto.DefaultDecryptorFactory;
import com.e247.juke.storage.DownloadJob;
import com.e247.juke.storage.DownloadManager;
import com.e247.juke.storage.Downloads;
import com.e247.juke.storage.StorageSource;
import com.e247.juke.storage.TrackFile;
import com.e247.juke.storage.TrackFileRepository;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Media;
import server.StubServer;

/** A track streamed from the stand-in server is stored encrypted and read back decrypted. */
@RunWith(RobolectricTestRunner.class)
public class TrackStreamTest {
    StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        Downloads.logIn(StubServer.BASE_URL);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void streamedTrackIsStoredEncryptedAndReadBackDecrypted() throws Exception {
        TrackFileRepository repository = new TrackFileRepository(new StorageSource(ApplicationController.getInstance()));
        DownloadManager manager = Downloads.manager(repository);
        manager.startDownload(repository.getTrackFile(1001), true, new int[] {1001}, 48);
        // Taken straight after startDownload, since a job that has ended is no longer current, as
        // the second test shows.
        DownloadJob job = manager.getCurrent();
        manager.checkTimeout(1001);

        // As StreamFactoryImpl.openStream joins them for the local web server.
        TrackFile file = repository.getTrackFile(1001);
        Decryptor decryptor = new DefaultDecryptorFactory().create();
        // The decryptor is initialised with this file's own key and IV before the stream wraps it.
        decryptor.init(file.getKey(), file.getIv());
        InputStream in = new DecryptingInputStream(new TrackStream2(file, job), decryptor);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1 at end of stream.
        for (int n; (n = in.read(buffer, 0, buffer.length)) >= 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();

        byte[] plain = Media.audio("1001", 0);
        assertArrayEquals(plain, out.toByteArray());
        // The bytes on disk must differ from the plain audio, which shows the stored copy is
        // encrypted.
        assertFalse(Arrays.equals(plain, Files.readAllBytes(file.getFile().toPath())));
        assertTrue(repository.getTrackFile(1001).isComplete());
    }

    @Test
    public void aDownloadThatEndsAtOnceIsNoLongerCurrent() throws Exception {
        TrackFileRepository repository = new TrackFileRepository(new StorageSource(ApplicationController.getInstance()));
        DownloadManager manager = Downloads.managerRunningAtOnce(repository);
        manager.startDownload(repository.getTrackFile(1001), true, new int[] {1001}, 48);

        // With the synchronous manager, the track is already complete here, without a timeout
        // check.
        assertTrue(repository.getTrackFile(1001).isComplete());
        assertNull(manager.getCurrent());
    }
}
