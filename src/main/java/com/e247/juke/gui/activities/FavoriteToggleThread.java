/*
 * Toggles an album in the library on its own thread, adding it when absent and removing it when
 * present, and shows a network-error toast if the library call fails with an ApiException.
 */
package com.e247.juke.gui.activities;

import com.e247.juke.JukeResources;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.entities.Album;
import com.e247.juke.sync.LibraryImpl;

class FavoriteToggleThread extends Thread
{
    final Album album;
    final ArtistActivity activity;

    FavoriteToggleThread(ArtistActivity _activity, Album _album)
    {
        this.activity = _activity;
        this.album = _album;
    }

    public void run()
    {
        LibraryImpl libraryService = new LibraryImpl();
        // hasAlbum true means already in the library, so it is removed.
        boolean isNew = !libraryService.hasAlbum(album);
        // A new LibraryImpl is made on each run, and the hasAlbum check sits outside the try, so
        // only add and remove failures reach the catch.
        try
        {
            if (isNew)
            {
                libraryService.addAlbum(album);
            }
            else
            {
                libraryService.removeAlbum(album);
            }
        }
        catch (ApiException e)
        {
            activity.toaster.showToast(JukeResources.network_error);
        }
    }
}
