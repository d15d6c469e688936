/*
 * Gathers the tracks of every playlist on the user's account. It lists the playlists first, then
 * loads each one in full by id and appends its tracks. The order follows the playlists and then
 * their tracks, and duplicates are kept. An error while listing goes up as the task error; errors
 * on single playlists are only logged.
 */
package com.e247.juke.task;

import com.e247.util.log.Logger;
import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.api.lookup.PlaylistService;
import com.e247.juke.entities.Playlist2;
import com.e247.juke.entities.PlaylistGroup;
import com.e247.juke.entities.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * Returns all tracks stored in all playlists associated with user account.
 */
public abstract class PlaylistTracksTask extends BackgroundTask<List<Track>> {
    private PlaylistService playlistService = new PlaylistService();

    @Override
    protected void runInBackground() throws ConnectionException, ResponseException {
        final PlaylistGroup playlistGroup = playlistService.getMyPlaylists();
        // A null group delivers a null result, which onComplete can tell apart from an empty list
        // of tracks.
        if (playlistGroup == null) {
            setResult((List<Track>)null);
        } else {
            List<Track> tracks = new ArrayList<Track>();
            for (Playlist2 playlist2: playlistGroup.getPlaylists()) {
                // An ApiException for one playlist is logged and that playlist skipped, so the
                // others still contribute; a null playlist is skipped in the same way.
                try {
                    Playlist2 p = playlistService.getPlaylist(playlist2.getId());
                    if (p != null) {
                        tracks.addAll(p.getTracks());
                    }
                } catch (ApiException e) {
                    Logger.errorWithCause("GetPlaylistsTracks", "Error while fetching playlist form server", e);
                }
            }
            setResult(tracks);
        }
    }
}
