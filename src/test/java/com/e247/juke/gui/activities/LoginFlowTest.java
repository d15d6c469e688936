package com.e247.juke.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.app.AlertDialog;
import android.widget.EditText;

import com.e247.juke.ApplicationController;
import com.e247.juke.ViewIds;
import com.e247.juke.playback.JukePlayerService;
import com.e247.juke.store.LoginSession;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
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
        server = startServer(200);
        bindPlayerService();
    }

    /** The port is fixed and other checkouts on this machine may hold it for a while: wait for it. */
    static StubServer startServer(int tries) throws Exception {
        try {
            return StubServer.start();
        } catch (java.net.BindException busy) {
            if (tries == 0) throw busy;
            Thread.sleep(500);
            return startServer(tries - 1);
        }
    }

    /** Robolectric runs no service on bindService: hand the screens the player service's own binder. */
    static void bindPlayerService() {
        Application app = RuntimeEnvironment.getApplication();
        JukePlayerService service = Robolectric.buildService(JukePlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, JukePlayerService.class), service.onBind(null));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    static Intent awaitStarted(Activity from) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                || (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull("no screen was started", started[0]);
        return started[0];
    }

    @Test
    public void startUpWithoutStoredLoginOpensTheWelcomeScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Intent next = awaitStarted(login);

        assertEquals(com.e247.yousee.WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    private LoginFormActivity submitLoginForm(String email, String password) {
        LoginFormActivity form = Robolectric.buildActivity(LoginFormActivity.class).setup().get();
        ((EditText) form.findViewById(ViewIds.email)).setText(email);
        ((EditText) form.findViewById(ViewIds.password)).setText(password);
        form.findViewById(ViewIds.submit).performClick();
        return form;
    }

    @Test
    public void passwordLoginOpensTheMainScreenAndAWrongPasswordShowsTheError() throws Exception {
        LoginFormActivity wrong = submitLoginForm("test@example.com", "wrong99");
        String invalid = wrong.getString(LoginSession.INVALID_LOGIN_ERROR);
        await(() -> shownText().contains(invalid));
        assertEquals(invalid, shownText());
        assertNull(shadowOf(wrong).getNextStartedActivity());

        LoginFormActivity form = submitLoginForm("test@example.com", "test1234");

        assertMainScreenOpens(awaitStarted(form));
    }

    /** The started screen is the main screen, and it stays open (it sends a visitor without a login back). */
    private static void assertMainScreenOpens(Intent next) {
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertFalse(main.isFinishing());
    }

    private static com.e247.yousee.WelcomeActivity ipLogin() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        com.e247.yousee.WelcomeActivity welcome =
                Robolectric.buildActivity(com.e247.yousee.WelcomeActivity.class).setup().get();
        welcome.findViewById(com.e247.yousee.R.id.ip_login).performClick();
        return welcome;
    }

    @Test
    public void ipLoginFromTheWelcomeScreenOpensTheMainScreen() throws Exception {
        com.e247.yousee.WelcomeActivity welcome = ipLogin();

        assertMainScreenOpens(awaitStarted(welcome));
    }

    @Test
    public void anotherUsersIpLoginAsksFirstAndYesTakesTheNewUser() throws Exception {
        awaitStarted(submitLoginForm("test@example.com", "test1234"));
        com.e247.yousee.WelcomeActivity welcome = ipLogin();
        String question = welcome.getString(com.e247.yousee.R.string.alert_change_user);
        await(() -> question.equals(shownText()));

        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        assertMainScreenOpens(awaitStarted(welcome));
        assertEquals("1003", ApplicationController.getInstance().getSettings().getAccessToken());
    }

    /** The app shows a login error as a toast, or as a dialog when a support address is configured. */
    private static String shownText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) return String.valueOf(shadowOf(dialog).getMessage());
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }
}
