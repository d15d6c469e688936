package com.e247.juke.gui.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.e247.juke.ApplicationController;
import com.e247.juke.entities.UserProfile;
import com.e247.juke.gui.NavigationActivityGroup;
import com.e247.juke.store.LoginSession;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * Every Activity the manifest declares opens under Robolectric with its layout inflated.
 */
@RunWith(RobolectricTestRunner.class)
public class ManifestActivitiesTest {

    @Test
    public void everyDeclaredActivityOpens() throws Exception {
        StubServer server = LoginFlowTest.start();
        // The main screen sends a visitor without a login back to the login screen.
        LoginSession login = new LoginSession("test@example.com", "test1234");
        UserProfile reply = new UserProfile();
        reply.setUserId("1001");
        reply.setActive(true);
        reply.setBaseUrl(StubServer.BASE_URL);
        reply.setSecureBaseUrl(StubServer.BASE_URL);
        login.applyResponse(reply);
        ApplicationController.getInstance().setSession(login);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // GET_ACTIVITIES fills in the activities the manifest declares.
        ActivityInfo[] declared = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Failures are collected so that one run reports every screen that fails, not only the
        // first.
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : declared) {
            // The tab groups only ever open as the main screen's tab content: MainScreenTabsTest opens them.
            if (NavigationActivityGroup.class.isAssignableFrom(Class.forName(info.name))) continue;
            // The screens read their subject from the extras: an id of the stand-in catalogue.
            Bundle extras = new Bundle();
            extras.putInt("id", 1);
            Intent intent = new Intent().setClassName(app, info.name).putExtras(extras);
            try {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
                // A screen whose decor view has no content view counts as failed even when it
                // opened without throwing.
                if (activity.getWindow().getDecorView().findViewById(android.R.id.content) == null) {
                    failed.add(info.name + ": no content");
                }
            } catch (Throwable e) {
                // Throwable also catches errors such as a class that fails to load, so one screen
                // cannot end the loop.
                failed.add(info.name + ": " + e);
            }
        }
        server.stop();
        // The message lists each failure on its own line.
        assertEquals(String.join("\n", failed), 0, failed.size());
    }
}
