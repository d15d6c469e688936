/*
 * Adds an album or track to the user's library off the UI thread, or removes it if it is already
 * there, and shows a toast when the change reports failure. The item kind comes from the
 * activity's listType, copied at construction, and the item is cast to Album or Track to match.
 */
package com.e247.juke.gui.activities.jukeworld.genres;

import android.os.AsyncTask;

import com.e247.juke.JukeResources;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.entities.Album;
import com.e247.juke.entities.MediaItem;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.ListType;
import com.e247.juke.sync.LibraryImpl;

class LibraryToggleTask extends AsyncTask<Void, Integer, Boolean> {

    final SingleGenreActivity activity;
    final MediaItem item;
    final ListType listType;

    LibraryToggleTask(SingleGenreActivity activity, MediaItem item) {
        this.activity = activity; this.item = item; this.listType = activity.listType;
    }

    @Override protected Boolean doInBackground(Void... args) {
        return toggle(args);
    }

    @Override protected void onPostExecute(Boolean result) {
        onToggled(result);
    }

    protected Boolean toggle(Void... args) {
        // Uses the list type captured when the task was created, so a new context menu opened
        // meanwhile cannot change how the item is cast.
        if (listType == ListType.ALBUMS) {
            Album album = (Album) item;
            LibraryImpl library = new LibraryImpl();
			// Membership is read just before the change, so the action follows the library's
			// current state rather than the menu label shown earlier.
			boolean addAlbum = !library.hasAlbum(album);
            try {
                if (addAlbum) library.addAlbum(album);
                else library.removeAlbum(album);
            } catch (ApiException e) {
                // An ApiException while changing an album makes the task report false.
                return false;
            }
        } else {
            Track track = (Track) item;
			LibraryImpl library = new LibraryImpl();
			// Tracks are looked up by their id string, while albums are looked up by the Album
			// object.
			boolean addTrack = !library.hasTrack(track.getId());
            if (addTrack) library.addTrack(track);
            else library.removeTrack(track);

        }
        return true;
    }

    protected void onToggled(Boolean success) {
        if (!success) {
            // The message depends on the notifications setting: when it is enabled the
            // offline-mode text is shown, otherwise the network-error text.
            int errorText = activity.settings.isNotificationsEnabled() ?
                    JukeResources.offline_mode_toast : JukeResources.network_error;
            activity.toaster.showToast(errorText);
        }
    }

}
