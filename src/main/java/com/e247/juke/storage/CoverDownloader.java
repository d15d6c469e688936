/*
 * Looks up a track by the id string it is handed and passes two of the track's Names values, at
 * secondIndex and lastIndex, to an image downloader that uses the application cache directory. Any
 * lookup or download exception is logged rather than thrown.
 */
package com.e247.juke.storage;

import com.e247.util.net.ImageDownloader;
import com.e247.util.log.Logger;
import com.e247.juke.ApplicationController;
import com.e247.juke.api.lookup.TrackApiCall;
import com.e247.juke.entities.Names;
import com.e247.juke.entities.Track;

public class CoverDownloader implements StringCallback{
	
	private ImageDownloader cache;
	private TrackApiCall trackLoader;

	public CoverDownloader() {
		cache = ImageDownloader.getInstance(ApplicationController.getInstance().getCacheDir());
		trackLoader  = new TrackApiCall();
	}
	
	@Override
	public void onValue(String trackId) {
		try
		{
			
			Track track = trackLoader .findTrack(trackId);
			
			// A missing track or missing Names ends the call quietly, with nothing downloaded.
			if (track == null) {
				return;
			}
			
			Names names = track.getNames();
			
			if (names == null) {
				return;
			}
			
			cache.downloadImage(names.getValue(Names.secondIndex));
			cache.downloadImage(names.getValue(Names.lastIndex));
		} catch (Exception e) {
			Logger.errorWithCause("CoverDownloader", "Failed to download cover", e);
		}
	}

}
