package com.e247.juke.gui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.e247.juke.playback.JukePlayerService;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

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
}
