package com.e247.juke.gui.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import com.e247.juke.ApplicationController;
import com.e247.juke.playback.JukePlayerService;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

/** The stand-in server, a binder for the player connection and a logged-in uid for the tab screens. */
public final class SubscreenRig {
    private SubscreenRig() {
    }

    /** The port is fixed and other checkouts on this machine may hold it for a while: wait for it. */
    public static StubServer start() throws Exception {
        // Up to 201 tries, half a second apart: about 100 seconds before the port error is thrown.
        for (int tries = 0; ; tries++) {
            try {
                StubServer server = StubServer.start();
                Application app = RuntimeEnvironment.getApplication();
                // Any bind to the player service gets a plain messenger on the main looper.
                shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JukePlayerService.class),
                        new Messenger(new Handler(Looper.getMainLooper())).getBinder());
                // The tab screens read this uid as the logged-in user.
                ApplicationController.getInstance().setUid("1001");
                return server;
            } catch (java.net.BindException busy) {
                if (tries == 200) throw busy;
                Thread.sleep(500);
            }
        }
    }

    /** The player service itself, bound for the screens' player connections instead of the plain messenger. */
    public static ServiceController<JukePlayerService> playerService() {
        // create runs onCreate before onBind is asked for the binder.
        ServiceController<JukePlayerService> service = Robolectric.buildService(JukePlayerService.class).create();
        Application app = RuntimeEnvironment.getApplication();
        // Replaces the binding that start sets, so call this after start.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JukePlayerService.class),
                service.get().onBind(null));
        return service;
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // At most 600 rounds of 50 ms, about 30 seconds, with the main looper idled before each
        // check.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // One last idle and check, so a condition that came true during the final sleep still
        // passes; the assert names what was awaited.
        ShadowLooper.idleMainLooper();
        assertTrue(what, condition.getAsBoolean());
    }
}
