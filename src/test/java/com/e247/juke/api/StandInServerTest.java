/*
 * Exercises the app's API calls, background tasks and lookup services against a StubServer that is
 * started before each test and stopped after it. Most tests first log in through logIn, which
 * applies the real login reply to a LoginSession. Later steps in a test build on what earlier
 * steps set: the maintenance flag, offline mode, the stored device token and the library contents.
 * Tasks that report back on the main thread are driven by await, which polls and drains the
 * Robolectric main looper. Lookups that write their replies to the cache on another thread are
 * waited for with awaitCached before a test goes offline.
 */
package com.e247.juke.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;

import com.e247.juke.ApplicationController;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.MaintenanceException;
import com.e247.juke.api.errors.OfflineException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.api.lookup.AlbumService;
import com.e247.juke.api.lookup.ArtistService;
import com.e247.juke.api.lookup.PlaylistService;
import com.e247.juke.api.lookup.TrackApiCall;
import com.e247.juke.api.register.PlayCountRegistration;
import com.e247.juke.crypto.DefaultDecryptorFactory;
import com.e247.juke.crypto.Decryptor;
import com.e247.juke.data.db.EntityType;
import com.e247.juke.data.db.LoginTable;
import com.e247.juke.data.db.ServiceCacheDao;
import com.e247.juke.data.db.SettingsDao;
import com.e247.juke.data.db.SyncDao;
import com.e247.juke.entities.Album;
import com.e247.juke.entities.ApiStatus;
import com.e247.juke.entities.DateRange;
import com.e247.juke.entities.LoginCredentials;
import com.e247.juke.entities.Playlist2;
import com.e247.juke.entities.SearchResult;
import com.e247.juke.entities.ServerConfig;
import com.e247.juke.entities.Track;
import com.e247.juke.entities.UserAccount;
import com.e247.juke.gui.Notifier;
import com.e247.juke.store.LoginSession;
import com.e247.juke.store.Track2;
import com.e247.juke.sync.LibraryImpl;
import com.e247.juke.sync.SyncTask;
import com.e247.juke.task.AppInfoTask;
import com.e247.juke.task.BackgroundTask;
import com.e247.juke.task.CountryLoginTask;
import com.e247.juke.task.DeviceActivationTask;
import com.e247.juke.task.DeviceStatus;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Media;
import server.StubServer;

/** The app's API layer, tasks and services against the stand-in music service, one test per call family. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {
    /**
     * The app singleton, shared by every test; several tests read and change its base URLs,
     * settings and login state directly.
     */
    private final ApplicationController app = ApplicationController.getInstance();
    /**
     * Reassigned before each test, so a flag such as maintenance that one test sets on its
     * instance does not reach the next test.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs a real login and applies the reply to a new session. A refused trial still returns a
     * session, so callers check isValid; a wrong password instead makes JukeApiImpl.login throw
     * ResponseException.
     */
    private LoginSession logIn(String user, String password) throws ApiException {
        LoginSession session = new LoginSession(user, password);
        session.applyResponse(JukeApiImpl.login(user, password));
        return session;
    }

    /** Runs a task the way the app does and waits for its completion callback on the main thread. */
    private static <T> void await(BackgroundTask<T> task, AtomicBoolean done) throws InterruptedException {
        task.execute2();
        // Polls up to 1000 times at 10 ms, giving a task about ten seconds. Each pass idles the
        // paused main looper so that onComplete, which is posted there, can run and set done.
        for (int i = 0; i < 1000 && !done.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If the callback never ran, the test fails here rather than later on an empty result
        // list.
        assertTrue("task completed", done.get());
    }

    /**
     * Waits up to about five seconds (500 polls of 10 ms) for the service cache to hold the key.
     * Unlike await it does not fail on timeout, so a missing entry only shows up in the later
     * offline assertions.
     */
    private static void awaitCached(String key) throws InterruptedException {
        for (int i = 0; i < 500 && new ServiceCacheDao().getEntity(key) == null; i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void loginAppliesTheProfileAndRefusesAWrongPasswordOrAnExpiredTrial() throws Exception {
        app.setBaseUrls("http://localhost:8247/", "http://localhost:8247/");
        assertTrue(logIn("test@example.com", "test1234").isValid());
        // The uid comes from the login reply for this account.
        assertEquals("1001", app.getUid());
        assertEquals("the reply's base URLs, after one more login", StubServer.BASE_URL, app.getSecureBaseUrl());

        // A wrong password is refused by an exception, and the server's message becomes the
        // exception message unchanged.
        try {
            JukeApiImpl.login("test@example.com", "wrong");
            fail("wrong password accepted");
        } catch (ResponseException e) {
            assertEquals("Wrong user name or password", e.getMessage());
        }
        // An expired trial logs in without throwing. The refusal shows only as an invalid session
        // that carries TRIAL_EXPIRED_ERROR.
        LoginSession expired = logIn("expired@example.com", "expired1");
        assertFalse(expired.isValid());
        assertEquals(LoginSession.TRIAL_EXPIRED_ERROR, expired.getErrorRes());
    }

    @Test
    public void deviceIsRegisteredActivatedAndItsStoredTokenRechecked() throws Exception {
        logIn("test@example.com", "test1234");
        // Registers a second device before this one is activated. The returned account reports it
        // verified because it is the account's first device.
        UserAccount other = JukeApiImpl.registerDevice("another-phone");
        assertTrue("the account's first device is active", other.isVerified());

        assertEquals(DeviceStatus.DeviceActive, new DeviceActivationTask().execute().get());
        // Activation has stored this device's token in the LoginTable, and that token is what the
        // device checks below use.
        String token = new LoginTable().getToken();
        assertFalse(token.isEmpty());
        assertTrue(JukeApiImpl.isActiveDevice(token).isVerified());
        // other.getLastName() is passed where a token is expected. After this device's activation,
        // the server reports only one device as active.
        assertFalse("one active device", JukeApiImpl.isActiveDevice(other.getLastName()).isVerified());
        // A second activation run with the stored token keeps the device active and leaves the
        // same token in place rather than issuing a new one.
        assertEquals(DeviceStatus.DeviceActive, new DeviceActivationTask().execute().get());
        assertEquals(token, new LoginTable().getToken());
    }

    /**
     * Sets the SIM country seen through the telephony shadow, runs CountryLoginTask as the app
     * does, and returns what its callback received, which may be null.
     */
    private LoginCredentials portalFor(String country) throws Exception {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso(country);
        List<LoginCredentials> result = new ArrayList<>();
        AtomicBoolean done = new AtomicBoolean();
        await(new CountryLoginTask() {
            @Override
            protected void onComplete(BackgroundTask<LoginCredentials> task) {
                result.add(task.getResult());
                done.set(true);
            }
        }, done);
        return result.get(0);
    }

    @Test
    public void thePortalGivesBaseUrlsForDenmarkAndNoneElsewhere() throws Exception {
        // The secure base URL starts as a marker value so the test can tell whether the portal
        // reply overwrote it.
        app.setBaseUrls(StubServer.BASE_URL, "unset");
        assertFalse(portalFor("dk").isIncomplete());
        assertEquals(StubServer.BASE_URL, app.getSecureBaseUrl());

        // Reset before the second country, because the Danish reply changed the URLs.
        app.setBaseUrls(StubServer.BASE_URL, "unset");
        LoginCredentials other = portalFor("se");
        // A refused country may give no credentials at all or incomplete ones, and the test
        // accepts either.
        assertTrue(other == null || other.isIncomplete());
        assertEquals("geoblocked: base URLs unchanged", "unset", app.getSecureBaseUrl());
    }

    @Test
    public void serverStatusIsLive() throws Exception {
        List<ServerStatus> result = new ArrayList<>();
        AtomicBoolean done = new AtomicBoolean();
        // No login happens in this test; the status call runs on a freshly started server.
        await(new AppInfoTask() {
            @Override
            protected void onComplete(BackgroundTask<ServerStatus> task) {
                result.add(task.getResult());
                done.set(true);
            }
        }, done);
        assertEquals(ServerState.LIVE, result.get(0).state);
    }

    @Test
    public void searchFindsTheCatalogueEntriesOfATerm() throws Exception {
        logIn("test@example.com", "test1234");

        // The term "sne" matches exactly one track, 1002. The page is passed as the string "1" and
        // the last argument as null.
        SearchResult tracks = JukeApiImpl.search("sne", EntityType.TRACK, "1", null);
        assertEquals(1, tracks.getTracks().size());
        assertEquals("1002", tracks.getTracks().get(0).getId());
        assertEquals("Nordlys", JukeApiImpl.search("nordlys", EntityType.ARTIST, "1", null).getArtists().get(0).getName());
    }

    @Test
    public void lookupsAreCachedThenServedFromServiceCacheWhenOffline() throws Exception {
        logIn("test@example.com", "test1234");
        AlbumService albums = new AlbumService();
        ArtistService artists = new ArtistService();
        TrackApiCall tracks = new TrackApiCall();

        // While online, each lookup goes to the server and its reply is cached under a key built
        // from the call's parameters; these are the keys awaited below.
        assertEquals(3, albums.fetchAlbum(100).getTracks().size());
        assertEquals("Nordlys", artists.getArtist("10").getName());
        assertEquals("1001", tracks.findTrack("1001").getId());
        // The cache is written off the calling thread, so the test waits for all three entries
        // before cutting the connection.
        awaitCached("album&albumId=100");
        awaitCached("artist&covers=small&artistId=10");
        awaitCached("lm&lmId=1001");

        // Maintenance and offline mode are both on, so the answers below can only come from the
        // service cache.
        server.maintenance = true;
        app.getSettings().setOfflineMode(true);
        assertEquals(3, albums.fetchAlbum(100).getTracks().size());
        assertEquals("Nordlys", artists.getArtist("10").getName());
        assertEquals("100", tracks.findTrack("1001").getAlbumId());
        // A cache miss while offline yields null rather than an exception.
        assertNull("never fetched, so not cached", tracks.findTrack("1002"));
    }

    @Test
    public void playlistsAreCreatedAddedToUpdatedAndDeleted() throws Exception {
        logIn("test@example.com", "test1234");
        PlaylistService playlists = new PlaylistService();

        // The new playlist starts with the two comma-separated track ids, and its id is returned.
        String id = playlists.createPlaylist("Rock & Rul", "Mine", "1000,1001");
        assertNotNull(id);
        // Adding one track brings the count from two to three.
        assertTrue(playlists.addToPlaylist(id, "1040", "track"));
        Playlist2 created = playlists.getPlaylist(id);
        assertEquals(3, created.getTracks().size());
        // The track list "1050" replaces the playlist's tracks rather than being appended, which
        // leaves one track. The null is passed for the third argument.
        assertTrue(playlists.updatePlaylist(id, "Nyt navn", null, "1050"));
        Playlist2 updated = playlists.getPlaylist(id);
        assertEquals(1, updated.getTracks().size());
        // The account has only this playlist, so deleting it leaves none.
        assertEquals(1, playlists.getMyPlaylists().getPlaylists().size());

        assertTrue(playlists.deletePlaylist(id));
        assertEquals(0, playlists.getMyPlaylists().getPlaylists().size());
        // Deleting the same id a second time reports false instead of throwing.
        assertFalse("only own playlists can be deleted", playlists.deletePlaylist(id));
    }

    @Test
    public void myJukeSyncSendsAddsAndRemovesAndStoresTheServerLibrary() throws Exception {
        logIn("test@example.com", "test1234");
        LibraryImpl library = new LibraryImpl();

        // The first sync pulls the server's seeded library of three tracks into the local library.
        new SyncTask().run();
        assertEquals("the seeded library", 3, library.getTrackCount());

        Track added = new TrackApiCall().findTrack("1010");
        // A local add counts at once, before any sync. The next sync sends it, so the server's
        // MyJuke list also has four entries afterwards.
        library.addTrack(added);
        assertEquals(4, library.getTrackCount());
        new SyncTask().run();
        assertEquals(4, library.getTrackCount());
        assertTrue(library.hasTrack("1010"));
        assertEquals(4, library.getAllTracks().size());
        assertEquals(4, new JukeApiImpl().getMyJuke(null, 1).getEntries().size());

        // A removal likewise counts locally at once. The next sync sends it, after which the
        // server and the local list agree on three.
        library.removeTrack(added);
        assertEquals(3, library.getTrackCount());
        new SyncTask().run();
        assertFalse(library.hasTrack("1010"));
        assertEquals(3, new JukeApiImpl().getMyJuke(null, 1).getEntries().size());
        assertEquals(3, library.getAllTracks().size());
    }

    @Test
    public void aTrackAddedWhileASyncSendsItsBatchIsSentByTheNextSync() throws Exception {
        logIn("test@example.com", "test1234");
        LibraryImpl library = new LibraryImpl();
        new SyncTask().run();
        library.addTrack(new TrackApiCall().findTrack("1010"));
        Track addedMeanwhile = new TrackApiCall().findTrack("1011");
        // By the time updateMyJuke runs, the sync has already built addList. Adding 1011 inside
        // the call therefore leaves it out of the batch being sent.
        JukeApiImpl api = new JukeApiImpl() {
            @Override
            public DateRange updateMyJuke(String addList, String removeList) throws ConnectionException, ResponseException {
                library.addTrack(addedMeanwhile);
                return super.updateMyJuke(addList, removeList);
            }
        };

        // A SyncTask built with this API; the other collaborators are constructed directly, with
        // the NO_OP notifier.
        new SyncTask(library, new SyncDao(), api, new SettingsDao(), app.getNetworkChecker(), Notifier.NO_OP).run();
        // The following plain sync has to send 1011, which missed the earlier batch. The server
        // then holds the three seeded tracks plus 1010 and 1011, five in all.
        new SyncTask().run();
        assertEquals(5, new JukeApiImpl().getMyJuke(null, 1).getEntries().size());
        assertTrue(library.hasTrack("1011"));
    }

    @Test
    public void playCountsAreRegisteredWithTheirChecksums() throws Exception {
        logIn("test@example.com", "test1234");
        // Loads the stored row for track 1001 and records two plays on it, so the registration has
        // counts to send.
        Track2 played = new Track2().loadById(1001);
        played.increment();
        played.increment();
        List<ApiStatus> result = new ArrayList<>();
        AtomicBoolean done = new AtomicBoolean();

        // The server's verdict arrives as an ApiStatus in onComplete on the main thread.
        await(new PlayCountRegistration(List.of(played)) {
            @Override
            protected void onComplete(BackgroundTask<ApiStatus> task) {
                result.add(task.getResult());
                done.set(true);
            }
        }, done);
        assertTrue(result.get(0).isSuccess());
    }

    @Test
    public void aDownloadedFileDecryptsToTheOriginalBytes() throws Exception {
        logIn("test@example.com", "test1234");
        // Activation must come first, because it stores the device token that getDownload sends.
        new DeviceActivationTask().execute().get();
        JukeApiImpl api = new JukeApiImpl();

        // The reply carries the file's URL and a key, and the client secret sent here must match
        // the one given to the decryptor.
        ServerConfig download = api.getDownload(1022, "client-secret", new LoginTable().getToken(), 48);
        byte[] file = api.openStream(new URI(download.getUrl())).getStream().readAllBytes();
        Decryptor decryptor = new DefaultDecryptorFactory().create();
        // The decryptor is keyed with the reply's key and the same client secret. It then decrypts
        // the bytes in place over the file's full length, so the array itself is compared
        // afterwards.
        decryptor.init(download.getKey(), "client-secret");
        decryptor.decrypt(file, 0, file.length);
        // Media.audio gives the expected plain bytes for track 1022 at the given index.
        assertArrayEquals(Media.audio("1022", 0), file);
    }

    @Test
    public void errorsMaintenanceOfflineAndLoggedOutCallsFailAsTheAppExpects() throws Exception {
        logIn("test@example.com", "test1234");
        // An unknown device token is refused, and the exception carries the server's message.
        try {
            new JukeApiImpl().getDownload(1022, "client-secret", "no-such-device", 48);
            fail("unknown device accepted");
        } catch (ResponseException e) {
            assertEquals("Unknown device", e.getMessage());
        }
        // With maintenance on, a search that reaches the server fails with MaintenanceException.
        server.maintenance = true;
        try {
            JukeApiImpl.search("nordlys", EntityType.TRACK, "1", null);
            fail("maintenance not reported");
        } catch (MaintenanceException expected) {
        }
        // With offline mode also on, even the status call fails, with OfflineException rather than
        // MaintenanceException, although maintenance is still set.
        app.getSettings().setOfflineMode(true);
        try {
            JukeApiImpl.getServerStatus(null);
            fail("offline not reported");
        } catch (OfflineException expected) {
        }
        // After logout the call is refused with the message Not Logged In, and the test does not
        // reset offline mode or maintenance first.
        app.logout();
        try {
            JukeApiImpl.search("nordlys", EntityType.TRACK, "1", null);
            fail("logged-out call sent");
        } catch (ApiException e) {
            assertEquals("Not Logged In", e.getMessage());
        }
    }
}
