package com.e247.juke.task;

import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.api.lookup.PlaylistService;
import com.e247.juke.entities.Playlist2;

/**
 * Adds the entry through the service, then reads back the playlist with the same name so the
 * caller gets the server's copy as the result.
 */
public class PlaylistCreateTask extends BackgroundTask<Playlist2> {
    private PlaylistService service = new PlaylistService();
    private String playlistName;
    private String playlistDescription;
    private String playlistOwner;


    public PlaylistCreateTask(String playlistName, String playlistDescription, String playlistOwner){
        this.playlistName = playlistName;
        this.playlistDescription = playlistDescription;
        this.playlistOwner = playlistOwner;

    }

    @Override
    protected void runInBackground() throws ConnectionException, ResponseException {
        service.addToPlaylist(playlistName, playlistDescription, playlistOwner);
        // Looks the playlist up by name, not by an id, with 0 as the second argument; the result
        // may be whatever the service returns for that name.
        Playlist2 playlist = service.fetchPlaylist(playlistName, 0);
        setResult(playlist);
    }

    @Override
    protected void onComplete(BackgroundTask<Playlist2> task) {

    }
}
