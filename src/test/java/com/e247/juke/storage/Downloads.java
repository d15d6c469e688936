package com.e247.juke.storage;

import com.e247.juke.ApplicationController;
import com.e247.juke.api.JukeApiImpl;
import com.e247.juke.data.db.LoginTable;
import com.e247.juke.entities.AccountType;
import com.e247.text.Scheduler;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/** Test access to the package's download manager, and the login and device token a download needs. */
public class Downloads {
    public static DownloadManager manager(TrackFileRepositoryApi repository) {
        return new DownloadManagerImpl(new DownloadJobFactoryImpl(repository));
    }

    /** The same manager running each job on the caller's thread, as a job that ends before execute returns. */
    public static DownloadManager managerRunningAtOnce(TrackFileRepositoryApi repository) {
        return new DownloadManagerImpl(new DownloadJobFactoryImpl(repository), new Scheduler() {
            public void execute(Runnable task) {
                task.run();
            }

            public Timer schedule(TimerTask task, long delay, long period) {
                throw new UnsupportedOperationException();
            }
        });
    }

    /** Logs user 1001 in against the stand-in server and registers this device, as DeviceActivationTask does. */
    public static void logIn(String baseUrl) throws Exception {
        ApplicationController app = ApplicationController.getInstance();
        app.setBaseUrls(baseUrl, baseUrl);
        app.setUid("1001");
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("username", "test@example.com");
        row.put("password", "test1234");
        row.put("uid", "1001");
        row.put("base_url", baseUrl);
        row.put("secure_base_url", baseUrl);
        row.put("expiration", new Date(System.currentTimeMillis() + 86400000L));
        row.put("user_type", AccountType.utTrial);
        new LoginTable(row);
        new LoginTable().setToken(JukeApiImpl.registerDevice(app.getUdid()).getLastName());
    }
}
