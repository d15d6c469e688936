/*
 * Supplies the album list screen with pages of an artist's top albums fetched from the artist
 * service.
 */
package com.e247.juke.gui.activities;

import android.os.Bundle;

import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.api.lookup.ArtistService;
import com.e247.juke.entities.Album;
import com.e247.juke.gui.fetch.PageResult;

import java.util.List;

public class ArtistAlbumsActivity extends AlbumListActivity{

	private ArtistService artistService;

	public ArtistAlbumsActivity(){
		super();
		this.artistService = new ArtistService();
	}

	@Override
	protected PageResult<Album> fetchPage(Bundle data, int page) throws ConnectionException, ResponseException{
		// The artist id arrives in the bundle as an int and goes to the service as a string, so 42
		// becomes "42"; the returned list is wrapped as it is.
		int artistId = data.getInt("id");
		List<Album> albums = artistService.getTopAlbumsPage(""+artistId, page);
		return new PageResult<Album>(albums);
	}
}
