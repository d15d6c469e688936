/*
 * Supplies the track list screen with pages of an artist's top tracks fetched from the artist
 * service.
 */
package com.e247.juke.gui.activities;

import android.os.Bundle;

import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.api.lookup.ArtistService;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.fetch.PageResult;

import java.util.List;

public class ArtistTracksActivity extends TrackListActivity{

	private ArtistService artistService;

	public ArtistTracksActivity(){
		super();
		this.artistService = new ArtistService();
	}

	@Override
	protected PageResult<Track> fetchPage(Bundle data, int page) throws ConnectionException, ResponseException{
		// The int id from the bundle is sent to the service as a string, and the page of tracks it
		// returns is wrapped as it is.
		int artistId = data.getInt("id");
		List<Track> songs = artistService.getTopTracksPage(""+artistId, page, 30);
		return new PageResult<Track>(songs);
	}
}
