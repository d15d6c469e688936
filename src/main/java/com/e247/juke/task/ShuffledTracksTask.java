package com.e247.juke.task;

import com.e247.juke.api.JukeApiImpl;
import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.entities.Playlist;
import com.e247.juke.entities.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fetches a list of tracks for the given category and delivers it shuffled.
 * If the category has a first track, that track is delivered on its own before the rest.
 */
public abstract class ShuffledTracksTask extends BackgroundTask<List<Track>> {
	/**
	 * Category id passed to every getCategory call.
	 */
	private int sourceId;

	public ShuffledTracksTask(int sourceId) {
		this.sourceId = sourceId;
	}

	@Override
	protected void runInBackground() throws ConnectionException, ResponseException {
		Playlist initialCategory = JukeApiImpl.getCategory(sourceId, true);
		if (initialCategory == null) {
			setResult((List<Track>)null);
		} else {
			// An empty category gives no seed track, and the whole category is then shuffled.
			Track firstTrack = initialCategory.getTracks().size() > 0 ? initialCategory.getTracks().get(0) : null;
			Playlist secondCategory;
			if (firstTrack != null) {
				// leave the first song alone
				ArrayList<Track> firstTrackList = new ArrayList<Track>(1);
				firstTrackList.add(firstTrack);
				// Delivers the seed track at once. setResult triggers onComplete, so onComplete
				// runs twice: first with this one-track list, then with the shuffled rest.
				setResult(firstTrackList);
				// lookup the rest of the category, but leave the seed track alone.
				secondCategory = JukeApiImpl.getCategory(sourceId, firstTrack.getId());
			} else {
				// leave nothing out.
				secondCategory = JukeApiImpl.getCategory(sourceId);
			}

			if (secondCategory == null) {
				setResult((List<Track>)null);
				return;
			}

			// Copied into a new list so that the shuffle does not reorder the list held by the
			// Playlist.
			ArrayList<Track> result = new ArrayList<Track>();
			result.addAll(secondCategory.getTracks());
			Collections.shuffle(result);

			setResult(result);
		}
	}
}
