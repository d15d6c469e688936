/*
 * Runs the app's login paths under Robolectric against a StubServer: start-up without a stored
 * login, the email and password form, IP login from the welcome screen, another user's IP login
 * with its confirm dialog, and logout from settings. Screens are driven by clicks. The test then
 * waits on the main looper, through SubscreenRig.await, for the screen each path starts, and takes
 * it from the application's queue of started activities. Several static helpers here are reused by
 * other screen tests to log in and to set up Wi-Fi.
 */
package com.e247.juke.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.widget.EditText;

import com.e247.juke.ApplicationController;
import com.e247.juke.ViewIds;
import com.e247.juke.playback.JukePlayerService;
import com.e247.juke.store.LoginSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/**
 * The login jobs as the app runs them, against the stand-in server: start-up, password login, IP login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = start();
    }

    /** An IP login starts the Wi-Fi watchdog on this test's Application: it ends with the test. */
    @After
    public void stopServer() {
        // Runs queued main-thread tasks before teardown, so none is left over for the next test.
        ShadowLooper.idleMainLooper();
        com.e247.yousee.SessionManager.stop();
        server.stop();
    }

    /**
     * The stand-in server (its fixed port may be held a while by another checkout's tests), and a binder for the
     * screens' player connection: Robolectric runs no service on bindService. A plain messenger takes the player
     * commands; the real service would leave its download timer running into later tests.
     */
    static StubServer start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Binding to JukePlayerService returns this messenger's binder; a plain Handler takes the
        // messages and does nothing with them.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JukePlayerService.class),
                new Messenger(new Handler(Looper.getMainLooper())).getBinder());
        // Up to 201 attempts 500 ms apart, about 100 s in all, before the BindException is
        // rethrown.
        for (int tries = 0; ; tries++) {
            try {
                return StubServer.start();
            } catch (java.net.BindException busy) {
                if (tries == 200) throw busy;
                Thread.sleep(500);
            }
        }
    }

    static Intent awaitStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Peek leaves the intent queued; the get below then removes it, so the next call waits for
        // a newer start.
        SubscreenRig.await("a screen was started", () -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void startUpWithoutStoredLoginOpensTheWelcomeScreen() throws Exception {
        // With no stored login, LoginActivity is expected to start WelcomeActivity on its own.
        Robolectric.buildActivity(LoginActivity.class).setup();

        Intent next = awaitStarted();

        assertEquals(com.e247.yousee.WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    static LoginFormActivity submitLoginForm(String email, String password) {
        LoginFormActivity form = Robolectric.buildActivity(LoginFormActivity.class).setup().get();
        ((EditText) form.findViewById(ViewIds.email)).setText(email);
        ((EditText) form.findViewById(ViewIds.password)).setText(password);
        // The click only starts the login; callers wait for its outcome with awaitStarted or
        // SubscreenRig.await.
        form.findViewById(ViewIds.submit).performClick();
        return form;
    }

    @Test
    public void passwordLoginOpensTheMainScreenAndAWrongPasswordShowsTheError() throws Exception {
        LoginFormActivity wrong = submitLoginForm("test@example.com", "wrong99");
        String invalid = wrong.getString(LoginSession.INVALID_LOGIN_ERROR);
        // The error may come as a toast or as a dialog; shownText reads whichever is latest.
        SubscreenRig.await("the error is shown", () -> invalid.equals(shownText()));
        // A failed login must start no screen, so the started queue is still empty here.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        submitLoginForm("test@example.com", "test1234");

        assertMainScreenOpens(awaitStarted());
    }

    /** The started screen is the main screen, and it stays open (it sends a visitor without a login back). */
    private static void assertMainScreenOpens(Intent next) {
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is built into a real MainActivity; without a login it would finish at
        // once.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
    }

    /** The device is on Wi-Fi. */
    static void connectWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected Wi-Fi network info is set both as the Wi-Fi entry and as the active network,
        // so either kind of check the app makes sees Wi-Fi.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    private static com.e247.yousee.WelcomeActivity ipLogin() {
        connectWifi();
        com.e247.yousee.WelcomeActivity welcome =
                Robolectric.buildActivity(com.e247.yousee.WelcomeActivity.class).setup().get();
        // connectWifi has already run, so the IP login sees a Wi-Fi connection when this button is
        // clicked.
        welcome.findViewById(com.e247.yousee.R.id.ip_login).performClick();
        return welcome;
    }

    @Test
    public void ipLoginFromTheWelcomeScreenOpensTheMainScreen() throws Exception {
        ipLogin();

        assertMainScreenOpens(awaitStarted());
    }

    /** A password login, then another user's IP login: the change is asked and answered with the button. */
    private static void answerAnotherUsersIpLogin(int button) throws InterruptedException {
        submitLoginForm("test@example.com", "test1234");
        // Takes the main screen's start off the queue, so the later awaitStarted sees only what
        // the IP login starts.
        awaitStarted();
        com.e247.yousee.WelcomeActivity welcome = ipLogin();
        String question = welcome.getString(com.e247.yousee.R.string.alert_change_user);
        // The change-user question must be showing before its button is clicked, as with the error
        // wait above.
        SubscreenRig.await("the change is asked", () -> question.equals(shownText()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Lets the button's handler run on the main looper.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void anotherUsersIpLoginAsksFirstAndYesTakesTheNewUser() throws Exception {
        answerAnotherUsersIpLogin(AlertDialog.BUTTON_POSITIVE);

        assertMainScreenOpens(awaitStarted());
        // Yes is expected to replace the stored last user id with "1003", the IP login's user.
        assertEquals("1003", ApplicationController.getInstance().getSettings().getLastUserId());
    }

    @Test
    public void logOutFromSettingsOpensTheWelcomeScreenAndTheNextStartAsksForALogin() throws Exception {
        submitLoginForm("test@example.com", "test1234");
        // The main screen is built so the test can check that logout closes it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, awaitStarted()).setup().get();
        com.e247.juke.gui.activities.settings.SettingsActivity settings = Robolectric.buildActivity(
                com.e247.juke.gui.activities.settings.SettingsActivity.class).setup().get();

        settings.findViewById(ViewIds.logout).performClick();

        assertEquals(com.e247.yousee.WelcomeActivity.class.getName(), awaitStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // Reruns the start-up test's body: with the login cleared, start-up again leads to the
        // welcome screen.
        startUpWithoutStoredLoginOpensTheWelcomeScreen();
    }

    @Test
    public void anotherUsersIpLoginAnsweredNoKeepsThePreviousUserStored() throws Exception {
        answerAnotherUsersIpLogin(AlertDialog.BUTTON_NEGATIVE);

        // A fresh LoginSession reads the stored user, which is expected to still be the password
        // login's "1001".
        assertEquals("1001", new LoginSession().getUserId());
        // Reset clears the record of dialogs, so the null check below sees only dialogs from this
        // restart.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertMainScreenOpens(awaitStarted());
        // The restart with the kept login goes straight to the main screen without asking again.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The app shows a login error as a toast, or as a dialog when a support address is configured. */
    private static String shownText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf turns a missing message or toast into the text "null", so the callers'
        // equals checks fail instead of throwing.
        if (dialog != null) return String.valueOf(shadowOf(dialog).getMessage());
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
