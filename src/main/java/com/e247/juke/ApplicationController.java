package com.e247.juke;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.e247.juke.data.NetworkChecker;
import com.e247.juke.data.NetworkMonitor;
import com.e247.juke.data.db.Database;
import com.e247.juke.data.db.JukeDatabaseHelper;
import com.e247.juke.data.db.SqlDatabase;
import com.e247.juke.gui.ActivityLauncher;
import com.e247.juke.gui.activities.BaseActivity;
import com.e247.juke.gui.activities.LoginFormActivity;
import com.e247.juke.gui.activities.MainActivity;
import com.e247.juke.gui.activities.WelcomeActivity;
import com.e247.juke.storage.DownloadController;
import com.e247.juke.storage.DownloadManager2;
import com.e247.juke.storage.StorageSource;
import com.e247.juke.storage.TrackFileRepository;
import com.e247.juke.store.LoginSession;
import com.e247.util.text.ScreenSize;

import java.util.UUID;

/**
 * The application: holds the long-lived parts (settings, network check, database, download
 * components), the server addresses and the logged-in user.
 */
public class ApplicationController extends Application {
    private static final String ENCRYPTION_KEY = "JukeLoginKey";
    /** The server takes the api name as the value of this query parameter. */
    private static final String API_PATH = "?method=";

    /**
     * Set in onCreate, so it is null until the Application object has been created.
     */
    private static ApplicationController instance;

    private AppPreferences settings;
    private NetworkMonitor networkMonitor;
    private Database database;
    private DownloadController downloadController;
    private String baseUrl;
    private String secureBaseUrl;
    private String uid;
    private String deviceId;
    private LoginSession session;
    private ScreenSize screenSize;
    private boolean resumed;

    public static ApplicationController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // These are the defaults from resources. setBaseUrls may replace them, but only in memory.
        baseUrl = getString(JukeResources.config_url_base);
        secureBaseUrl = getString(JukeResources.config_url_base_secure);
        settings = new AppPreferences(this);
        networkMonitor = new NetworkMonitor(this, settings);
        // The database is opened writable once at start-up, so every getDatabase call shares this
        // one connection.
        database = new SqlDatabase(new JukeDatabaseHelper(this).getWritableDatabase());
    }

    public AppSettings getSettings() {
        return settings;
    }

    public NetworkChecker getNetworkChecker() {
        return networkMonitor;
    }

    public Database getDatabase() {
        return database;
    }

    /**
     * The download queue over the track files on this device's storage, made on first use.
     */
    public synchronized DownloadController getDownloadController() {
        // The method is synchronized so that two threads asking at once share one download queue
        // instead of building two.
        if (downloadController == null) {
            TrackFileRepository files = new TrackFileRepository(new StorageSource(this));
            downloadController = new DownloadManager2(settings, files, networkMonitor);
        }
        return downloadController;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getSecureBaseUrl() {
        return secureBaseUrl;
    }

    /**
     * Sets the server addresses the portal or a login reply named; the request URLs follow them.
     */
    public void setBaseUrls(String baseUrl, String secureBaseUrl) {
        this.baseUrl = baseUrl;
        this.secureBaseUrl = secureBaseUrl;
    }

    public String getServerUrl() {
        // The caller appends the api name, so a base of X gives X?method=name.
        return baseUrl + API_PATH;
    }

    public String getSecureServerUrl() {
        return secureBaseUrl + API_PATH;
    }

    /**
     * The logged-in user's id, sent with each request; null when logged out.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * A random id made on first start and kept for the install.
     */
    public synchronized String getUdid() {
        // The id is cached after the first read. The lock stops concurrent first calls from making
        // and storing two different ids.
        if (deviceId == null) {
            SharedPreferences prefs = getSharedPreferences("JukeDevice", MODE_PRIVATE);
            deviceId = prefs.getString("deviceId", null);
            // No id is stored only on first start or after app data is cleared; a new one is then
            // made and kept.
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                // commit writes synchronously, so the id is on disk before it is handed out.
                prefs.edit().putString("deviceId", deviceId).commit();
            }
        }
        return deviceId;
    }

    public String getChecksumKey() {
        // The checksum key follows the device id and changes whenever a new id is made.
        return getUdid();
    }

    public String getEncryptionKey() {
        return ENCRYPTION_KEY;
    }

    public int getVersionCode() {
        try {
            // This looks up this app's own package. If the lookup fails, the result is 0.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public String getVersionName() {
        try {
            // If the lookup fails, the result is the empty string.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void setDisplayMetrics(DisplayMetrics metrics) {
        screenSize = new ScreenSize(metrics);
    }

    public ScreenSize getScreenSize() {
        // The size is built from the current resources unless setDisplayMetrics supplied metrics
        // first.
        if (screenSize == null) {
            screenSize = new ScreenSize(getResources().getDisplayMetrics());
        }
        return screenSize;
    }

    public boolean isTablet() {
        // Screen size values rise from small to xlarge, so both large and xlarge layouts count as
        // tablets.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    public void setSession(LoginSession session) {
        this.session = session;
    }

    public boolean isLoggedIn() {
        // A session object alone is not enough; it must also report itself valid.
        return session != null && session.isValid();
    }

    /**
     * Takes the stored login up again as the session (uid and server addresses with it).
     */
    public void relogin() {
        session = new LoginSession();
    }

    public boolean isSettingsTabVisible() {
        return true;
    }

    /**
     * Ends the session in memory and closes the open screens, the main screen among them.
     */
    public void logout() {
        // Session and uid are cleared before the broadcast, so anything reacting to it finds no
        // session and no uid.
        session = null;
        uid = null;
        sendBroadcast(new Intent("com.e247.juke.model.logout"));
        // The main screen is finished only if an instance of it exists.
        if (MainActivity.getInstance() != null) MainActivity.getInstance().finish();
    }

    /**
     * Logs out, forgets the stored login too and opens the first welcome screen that resolves.
     */
    public void logoutUser() {
        // The stored login is cleared before the in-memory logout.
        LoginSession.logout();
        logout();
        // WelcomeActivity is tried first, then LoginFormActivity. CLEAR_TOP drops the screens
        // above it in the task.
        ActivityLauncher.startFirstResolvable(BaseActivity.getCurrent(), new Class<?>[] { WelcomeActivity.class, LoginFormActivity.class }, Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
