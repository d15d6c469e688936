/*
 * Syncs the user's library with the server in two phases. When connected, pullChanges refreshes
 * track info and sends pending adds and removes in batches, moving the stored sync date forward
 * when the server's reply matches it. fetchPages then downloads every page changed since that date
 * and hands all entries to the library in one call. The attempt time is saved only after both
 * phases succeed. Any exception is logged and kept in lastError.
 */
package com.e247.juke.sync;

import com.e247.util.log.Logger;
import com.e247.text.StringUtils;
import com.e247.juke.ApplicationController;
import com.e247.juke.JukeResources;
import com.e247.juke.data.DateStore;
import com.e247.juke.data.NetworkChecker;
import com.e247.juke.api.JukeApi;
import com.e247.juke.api.JukeApiImpl;
import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ParseResponseException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.data.db.RowValues;
import com.e247.juke.data.db.SettingsDao;
import com.e247.juke.data.db.SyncDao;
import com.e247.juke.entities.DateRange;
import com.e247.juke.entities.MyJukeEntry;
import com.e247.juke.entities.SyncState;
import com.e247.juke.gui.Notifier;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SyncTask implements Runnable {
    private JukeApi syncApi;
    private DateStore prefs;
    private Library library;
    private PendingStore pending;
    /**
     * Maximum number of keys sent in one updateMyJuke call, counting adds and removes together.
     */
    private int batchSize = 250;
    /**
     * Static, so a run in any SyncTask instance makes runs in the others return at once.
     */
    private static Boolean running = false;

    private NetworkChecker session;
    /**
     * Holds the latest exception from run(); a later successful run does not clear it.
     */
    private Exception lastError;
    private Notifier notifier;

    public SyncTask(Library library, PendingStore pending, JukeApi syncApi,
                    DateStore prefs, NetworkChecker session, Notifier notifier) {
        this.pending = pending;
        this.syncApi = syncApi;
        this.prefs = prefs;
        this.library = library;
        this.session = session;
        this.notifier = notifier;
    }

    public SyncTask() {
        this(new LibraryImpl(), new SyncDao(), new JukeApiImpl(),
                new SettingsDao(), ApplicationController.getInstance().getNetworkChecker(), Notifier.NO_OP);
    }

    public SyncTask(Notifier notifier) {
        this(new LibraryImpl(), new SyncDao(), new JukeApiImpl(),
                new SettingsDao(), ApplicationController.getInstance().getNetworkChecker(), notifier);
    }

    @Override
    public void run() {
        // Check and set happen under the class lock so that two threads cannot both pass.
        synchronized (SyncTask.class) {
            if (running)
                return;
            running = true;
        }
        try {
            // An offline run returns early: the finally block still clears the flag, and no
            // attempt date is saved.
            if (!session.isConnected())
                return;
            Date sinceDate = pullChanges();
            fetchPages(sinceDate);
            prefs.putDate("KEY_MYJUKE_LAST_SYNC_ATTEMPT", new Date());
        } catch (Exception e) {
            lastError = e;
            Logger.errorWithCause("MyJukeSyncTask", "Failed to synchronize MyJuke", e);
        } finally {
            running = false;
        }
    }

    /**
     * Returns the stored sync date unchanged when nothing is pending. refreshTrackInfo runs before
     * that check.
     */
    private Date pullChanges() throws ConnectionException, ResponseException {
        Date sinceDate = prefs.getDate("KEY_MYJUKE_LAST_SYNC");
        library.refreshTrackInfo();
        if (pending.countPending() == 0) 
            return sinceDate;
        List<RowValues> sentAdds = pending.getPendingAdds();
        List<RowValues> sentRemoves = pending.getPendingRemoves();
        // Each key has the form "trackId,albumId".
        List<String> adds = toKeys(sentAdds);
        List<String> removes = toKeys(sentRemoves);
        while (adds.size() > 0 || removes.size() > 0) {
            // Adds fill each batch first and removes take the room left. Example with batchSize
            // 250, 300 adds and 100 removes: the first call sends 250 adds and no removes, the
            // second sends 50 adds and 100 removes.
            List<String> addBatch = takeBatch(adds, batchSize);
            String addIds = StringUtils.join(addBatch, ";");
            String removeIds = StringUtils.join(takeBatch(removes,
                    batchSize - addBatch.size()), ";");
            DateRange range = syncApi.updateMyJuke(addIds, removeIds);
            // Sync dates saved for earlier batches stay saved when a later batch fails here.
            if (range == null)
                throw new ParseResponseException();
            Date oldModified = range.getOldModified();
            // The stored sync date moves to the new modification time only when the one it
            // replaces is the date we hold (both null counts as a match); otherwise the old date
            // is kept.
            if ((sinceDate == null && oldModified == null) 
                    || (sinceDate != null && sinceDate.equals(oldModified))) {
                sinceDate = range.getModified();
                prefs.putDate("KEY_MYJUKE_LAST_SYNC", sinceDate);
            }
        }
        // The sent rows are cleared only after every batch has been sent; an exception above leaves
        // them for the next run. Each is cancelled by its opposite action, so a change the user
        // made meanwhile stays pending.
        for (RowValues row : sentAdds)
            pending.removePending(row.getString("track_id"), row.getString("album_id"));
        for (RowValues row : sentRemoves)
            pending.addPending(row.getString("track_id"), row.getString("album_id"));
        return sinceDate;

    }

    /**
     * Removes the taken keys from the caller's list so the while loop ends. removeAll drops every
     * equal key, so a duplicate of a taken key is removed as well. A takeLength of 0 returns an
     * empty list.
     */
    private List<String> takeBatch(List<String> keys, int takeLength) {
        ArrayList<String> list;
        if (keys.size() <= takeLength) {
            list = new ArrayList<String>(keys);
        } else {
            list = new ArrayList<String>(keys.subList(0, takeLength));
        }
        keys.removeAll(list);
        return list;
    }

    private List<String> toKeys(List<RowValues> requests) {
        List<String> keys = new ArrayList<String>();
        for (RowValues row : requests)
            keys.add(toKey(row));
        return keys;
    }

    private String toKey(RowValues cursor) {
        return cursor.getString("track_id") + "," + cursor.getString("album_id");
    }

    /**
     * Pages are numbered from 1. The loop stops without storing anything when sync is disabled,
     * when the returned page number differs from the one requested, or when the page count is
     * below the index, as with a count of 0 on page 1. With a count of 3, pages 1 to 3 are fetched
     * and the entries are stored once page 3 arrives.
     */
    private void fetchPages(Date sinceDate) throws ConnectionException, ResponseException {
        List<MyJukeEntry> allEntries = new ArrayList<MyJukeEntry>();
        int pageIndex = 1;
        boolean isNotificationShown = false;
        // Modification date of the first page; every later page must carry the same date.
        Date lastSyncDate = null;

        try {
            do {
                SyncState state = syncApi.getMyJuke(sinceDate, pageIndex);
                if (state == null)
                    throw new ParseResponseException();
                if (!state.isEnabled()
                        || state.getCurrentPage() != pageIndex
                        || state.getPageCount() < pageIndex) {
                    break;
                } else if (!isNotificationShown) {
                    isNotificationShown = true;
                    // Shown once, on the first valid page. The finally block cancels it even when
                    // an exception escapes.
                    notifier.showNotification(JukeResources.notification_synchronizing_myjuke);
                }
                if (lastSyncDate == null) {
                    lastSyncDate = state.getModified();
                } else if (!lastSyncDate.equals(state.getModified())) {
                    // The sync date changed between pages: discard what we
                    // have and start over from the first page.
                    lastSyncDate = state.getModified();
                    allEntries.clear();
                    pageIndex = 1;
                    continue;
                }
                List<MyJukeEntry> entries = state.getEntries();
                allEntries.addAll(entries);
                // When the page count equals the current page this is the last page: all entries
                // are stored and the sync date is saved.
                if (state.getPageCount() == pageIndex) {
                    library.addEntries(allEntries);
                    prefs.putDate("KEY_MYJUKE_LAST_SYNC", lastSyncDate);
                    break;
                }
                ++pageIndex;
            } while (true);
        } finally {
            if (isNotificationShown)
                notifier.cancelNotification(JukeResources.notification_synchronizing_myjuke);
        }
    }
}
