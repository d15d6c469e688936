/*
 * Checks that settings and logins persist through the app's storage. A setting written through one
 * AppSettings is reported to its listeners and read back by a new AppPreferences. A login applied
 * from a UserProfile lets a new LoginSession restore it with no clear text in the row, and a
 * stored login a month old makes the next session fail and clears the uid. All tests share the
 * ApplicationController singleton, which is why logIn sets the login state up in full.
 */
package com.e247.juke.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.e247.juke.AppPreferences;
import com.e247.juke.AppSettings;
import com.e247.juke.ApplicationController;
import com.e247.juke.data.db.LoginTable;
import com.e247.juke.data.db.RowValues;
import com.e247.juke.data.db.RowValuesFactory;
import com.e247.juke.entities.AccountType;
import com.e247.juke.entities.UserProfile;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndLoginStoreTest {
    /**
     * The shared singleton whose settings, uid and database the tests read and write.
     */
    private final ApplicationController app = ApplicationController.getInstance();

    @Test
    public void settingsSurviveARestartAndNotifyListeners() {
        AppSettings settings = app.getSettings();
        List<String> changed = new ArrayList<>();
        // Records each key the listener is told about, in order.
        com.e247.juke.SettingsListener listener = (s, key) -> changed.add(key);
        settings.addSettingsListener(listener);

        settings.setOfflineMode(true);
        settings.setMaxStorageUsage(512);

        // setOfflineMode reports two keys, offlineMode then offlineModeTimestamp, before
        // maxStorageUsage.
        assertEquals(List.of("offlineMode", "offlineModeTimestamp", "maxStorageUsage"), changed);
        // A new AppPreferences reads the stored values back, as after a restart; notifications are
        // expected enabled though this test never set them.
        AppSettings restarted = new AppPreferences(app);
        assertTrue(restarted.isNotificationsEnabled());
        assertEquals(512, restarted.getMaxStorageUsage());
        // With offline mode on, the network checker reports not connected.
        assertFalse("offline mode makes the network check report offline", app.getNetworkChecker().isConnected());
    }

    /**
     * Builds a UserProfile like a login reply and applies it, which is how the session here stores
     * the username, password and uid.
     */
    private LoginSession logIn() {
        LoginSession login = new LoginSession("test@example.com", "test1234");
        UserProfile reply = new UserProfile();
        reply.setUserId("1001");
        reply.setActive(true);
        reply.setAccountType(AccountType.utTrial);
        reply.setBaseUrl("http://127.0.0.1:8247/");
        reply.setSecureBaseUrl("http://127.0.0.1:8247/");
        login.applyResponse(reply);
        return login;
    }

    @Test
    public void aLoginIsStoredEncryptedAndReadBackAfterARestart() {
        assertTrue(logIn().isValid());

        // Clearing the uid shows that the restored session sets it again from the stored row.
        app.setUid(null);
        LoginSession restored = new LoginSession();
        assertTrue(restored.isValid());
        assertEquals("test@example.com", restored.getUsername());
        assertEquals("1001", app.getUid());
        android.database.Cursor row = app.getDatabase().query("SELECT username, password FROM login", null);
        assertTrue(row.moveToFirst());
        // Neither column may contain the username or password in readable form.
        assertFalse("the row holds no clear text", row.getString(0).contains("test@") || row.getString(1).contains("test1234"));
        row.close();
    }

    @Test
    public void anExpiredStoredLoginLogsOut() {
        logIn();
        RowValues old = RowValuesFactory.create();
        // Dates the row 31 days back using LoginTable's own dateFormat so it reads back; 31L keeps
        // the product 31 × 24 × 60 × 60 × 1000 = 2,678,400,000 ms in long, beyond int's range, and
        // the null where clause updates every login row.
        old.putString("timestamp", new LoginTable().dateFormat.format(new Date(System.currentTimeMillis() - 31L * 24 * 60 * 60 * 1000)));
        app.getDatabase().update("login", old, null, null);

        LoginSession session = new LoginSession();

        // The expired login reports LOGIN_EXPIRED_ERROR, clears the uid, and a further session
        // also stays invalid.
        assertEquals(LoginSession.LOGIN_EXPIRED_ERROR, session.getErrorRes());
        assertNull(app.getUid());
        assertFalse(new LoginSession().isValid());
    }
}
