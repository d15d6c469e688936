/*
 * Keeps a local store of track, album and artist records in step with both local edits and server
 * sync. Local adds and removes write or delete records and mark each track in the PendingStore.
 * addEntries replaces every record with the synced list, refreshes albums whose tracks lack
 * positions, and clears pending marks. Missing album or artist data is filled in from TrackApiCall
 * and AlbumService, and each artist seen is saved to the IdListStore with its master id. Reads
 * rebuild Track, Album and Artist objects from the column names that toRecord writes.
 */
package com.e247.juke.sync;

import com.e247.util.log.Logger;
import com.e247.text.StringUtils;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.api.lookup.AlbumService;
import com.e247.juke.api.lookup.TrackApiCall;
import com.e247.juke.data.db.MasterArtistDao;
import com.e247.juke.data.db.RowValues;
import com.e247.juke.data.db.RowValuesFactory;
import com.e247.juke.data.db.SyncDao;
import com.e247.juke.data.db.TrackDao;
import com.e247.juke.entities.Album;
import com.e247.juke.entities.Artist;
import com.e247.juke.entities.MyJukeEntry;
import com.e247.juke.entities.Names;
import com.e247.juke.entities.Track;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class LibraryImpl implements Library {
	/**
	 * Format of the "timestamp" column. toRecord writes with it and getTimestamp parses with it,
	 * so both stay in step.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.US);
	private RecordStore records;
	/**
	 * Holds tracks changed locally; SyncTask reads these entries, sends them and then clears them.
	 */
	private PendingStore pending;
	private AlbumService albumSource;
	private TrackApiCall trackSource;
	/**
	 * Receives the artist id and master id pairs from cacheArtist.
	 */
	private IdListStore idStore;

	public LibraryImpl() {
		this(new TrackDao(), new SyncDao(), new AlbumService(), new TrackApiCall(), new MasterArtistDao());
	}

	public LibraryImpl(RecordStore records, PendingStore pending,
			AlbumService albumSource, TrackApiCall trackSource, IdListStore idStore) {
		this.records = records;
		this.pending = pending;
		this.albumSource = albumSource;
		this.trackSource = trackSource;
		this.idStore = idStore;
	}

	/**
	 * A null track is ignored. Details are filled in first so the stored row carries album and
	 * artist columns, and then the track is marked as a pending add together with its album id.
	 */
	public void addTrack(Track track) {
		if (track != null) {
			fillTrackDetails(track);
			RowValues row = toRecord(track);
			records.insertRecord(row);
			pending.addPending(track.getId(), track.getAlbumId());
		}
	}

	/**
	 * An album passed without tracks is fetched by its id, which must parse as an int. If it still
	 * has no tracks, a ConnectionException is thrown and nothing is stored.
	 */
	public void addAlbum(Album album) throws ConnectionException, ResponseException {
		if (album != null) {
			if (album.getTracks().isEmpty()) {
				album = albumSource.fetchAlbum(Integer
						.parseInt(album.getId()));
				if (album == null || album.getTracks().isEmpty())
					throw new ConnectionException();
			}
			for (Track track : album.getTracks()) {
				// Setting the album first means fillTrackDetails looks a track up only when its
				// artist is missing.
				track.setAlbum(album);
				addTrack(track);
			}
		}
	}

	public void removeTrack(Track track) {
		removeTrackById(track.getId());
	}

	/**
	 * Removes the stored record and marks the track as a pending remove.
	 */
	public void removeTrackById(String trackId) {
		RowValues row = records.removeTrack(trackId);
		// An unknown id returns no row and leaves the pending store unchanged. The ids that are
		// marked come from the removed row, not from the argument.
		if (row != null) {
			pending.removePending(row.getString("track_id"), row.getString("album_id"));
		}
	}

	/**
	 * Each removed row is marked as a pending remove. An album with no stored tracks changes
	 * nothing.
	 */
	public void removeAlbum(Album album) {
		for (RowValues row : records.removeAlbumTracks(album.getId())) {
			pending.removePending(row.getString("track_id"), row.getString("album_id"));
		}
	}

	@Override
	public boolean hasTrack(String trackId) {
		return records.hasRecord(trackId);
	}

	public boolean hasAlbum(Album album) {
		if (album == null)
			return false;
		// A track-less album is swapped for its cached copy if there is one; if the lookup fails,
		// the original is used, and an album without tracks counts as not stored.
		if (album.getTracks().size() == 0) {
			try {
				Album newAlbum = albumSource
						.getCachedAlbum(Integer.parseInt(album.getId()));
				if (newAlbum != null)
					album = newAlbum;
			} catch (Exception e) {
				Logger.errorWithCause("MyJukeLibraryImpl", "Failed to fetch album", e);
			}
		}
		List<String> ids = new ArrayList<String>();
		for (Track track : album.getTracks())
			ids.add(track.getId());
		return records.containsAllTracks(ids.toArray(new String[ids.size()]));
	}

	/**
	 * The artist is taken from the first album row and then collects every album. It is null when
	 * the store has no albums for the id.
	 */
	public Artist getArtist(String id) {
		List<Album> albums = toAlbums(this.records.getAlbumsByArtist(id));
		Artist artist = null;
		for (Album album : albums) {
			if (artist == null)
				artist = album.getArtist();
			artist.addAlbum(album);
		}
		return artist;
	}

	/**
	 * The album is taken from the first track row and then collects every track. It is null when
	 * no tracks are stored for the id.
	 */
	public Album getAlbum(String id) {
		List<Track> tracks = toTracks(this.records.getTracksByAlbum(id));
		Album album = null;
		for (Track track : tracks) {
			if (album == null)
				album = track.getAlbum();
			album.addTrack(track);
		}
		return album;
	}

	public List<Album> getAllAlbums() {
		return toAlbums(this.records.getAllAlbums());
	}

	public int getAlbumCount() {
		return this.records.countAlbums();
	}

	public List<Album> getAlbumsWithoutTrackPositions() {
		return toAlbums(this.records.getAlbumsWithoutTrackPositions());
	}

	public List<Track> getAllTracks() {
		return toTracks(this.records.getAllTracks());
	}

	public int getTrackCount() {
		return this.records.countTracks();
	}

	/**
	 * Only the album-artist columns are read, so track artists who never appear as an album artist
	 * are not listed.
	 */
	public List<Artist> getArtists() {
		List<Artist> artists = new ArrayList<Artist>();
		for (RowValues row : this.records.getArtists()) {
			Artist artist = new Artist();
			artist.setId(row.getString("album_artist_id"));
			artist.setName(row.getString("album_artist_name"));
			artists.add(artist);
		}
		return artists;
	}

	public int getArtistCount() {
		return this.records.countArtists();
	}

	public List<Track> getRecentlyAddedTracks() {
		return toTracks(this.records.getRecentTracks(50));
	}

	/**
	 * Clears both stores, so local changes that were never sent are dropped as well.
	 */
	public void clearCache() {
		this.records.clearRecords();
		this.pending.clearPending();
	}

	/**
	 * Artists are cached while the rows are built. Order matters: records are replaced first, so
	 * refreshCollection can only update tracks that are now stored, and clearPending is called
	 * last.
	 */
	@Override
	public void addEntries(List<MyJukeEntry> tracks) {
		List<RowValues> values = new ArrayList<RowValues>();
		for (MyJukeEntry track : tracks) {
			cacheArtist(track.getArtist());
			if (track.getAlbum() != null)
				cacheArtist(track.getAlbum().getArtist());
			values.add(toRecord(track));
		}
		this.records.replaceAllRecords(values);
		refreshCollection();
		pending.clearPending();
	}


	/**
	 * Each id that is pending or stored without an album is looked up once, even if it is both.
	 * Ids the API returns without an album are skipped and wait for the next call. For pending
	 * ids, markSynced receives the id returned by the API. Album-less records are filled in and
	 * inserted again. A failure on one id is logged and the loop continues.
	 */
	@Override
	public void refreshTrackInfo() {
		Set<String> pendingKeys = this.pending.getPendingKeys();
		Set<String> oldKeys = this.records.getTrackIdsWithoutAlbum();
		Set<String> allKeys = new HashSet<String>();
		allKeys.addAll(oldKeys);
		allKeys.addAll(pendingKeys);
		for (String key : allKeys) {
			try {
				Track track = this.trackSource.findTrack(key);
				if (track == null || track.getAlbum() == null) 
					continue;
				if (pendingKeys.contains(key))
					pending.markSynced(track.getId(), track.getAlbumId());
				if (oldKeys.contains(key)) {
					fillTrackDetails(track);
					records.insertRecord(toRecord(track));
				}
			} catch (Exception e) {
				Logger.errorWithCause("MyJukeLibraryImpl", "Failed to track info", e);
			}
		}
	}

	/**
	 * The track is looked up only when its album or artist is missing, and only the missing parts
	 * are copied, so values already present are kept. An album without an artist is fetched by its
	 * id; a non-numeric id throws NumberFormatException, which this method does not catch. API
	 * errors are logged and the track keeps whatever it already had. Both the track artist and the
	 * album artist are cached.
	 */
	private void fillTrackDetails(Track track) {
		if (track != null) {
			if (track.getAlbum() == null || track.getArtist() == null) {
				try {
					Track info = trackSource.findTrack(track.getId());
					if (info != null) {
						if (track.getAlbum() == null && info.getAlbum() != null)
							track.setAlbum(info.getAlbum());
						if (track.getArtist() == null && info.getArtist() != null)
							track.setArtist(info.getArtist());
					}
				} catch (ApiException e) {
					Logger.errorWithCause("MyJukeLibraryImpl", "Failed to fetch track", e);
				}
			}
			cacheArtist(track.getArtist());
			if (track.getAlbum() != null) {
				if (track.getAlbum().getArtist() == null) {
					try {
						Album info = albumSource.fetchAlbum(Integer.parseInt(track.getAlbum().getId()));
						if (info != null)
							track.getAlbum().setArtist(info.getArtist());
					} catch (ApiException e) {
						Logger.errorWithCause("MyJukeLibraryImpl", "Failed to fetch album", e);
					}
				}
				cacheArtist(track.getAlbum().getArtist());
			}
		}
	}

	/**
	 * A null artist is skipped.
	 */
	private void cacheArtist(Artist artist) {
		if (artist != null)
			idStore.saveEntry(artist.getId(), artist.getMasterId());
	}

	/**
	 * Reloads the stored albums whose tracks have no position from the album service and updates
	 * records only for tracks already stored; albums with blank ids are skipped.
	 */
	private void refreshCollection() {
		List<Album> albums = getAlbumsWithoutTrackPositions();
		List<Album> newAlbums = new ArrayList<Album>();
		for (Album album : albums) {
			if (StringUtils.isBlank(album.getId()))
				continue;
			int id = Integer.parseInt(album.getId());
			// The cached copy is tried first. The service is called only when that copy is missing
			// or has no tracks, and a fetch error leaves the album out.
			Album aa = this.albumSource.getCachedAlbum(id);
			if (aa == null || aa.getTracks().isEmpty())
				try {
					aa = this.albumSource.fetchAlbum(id);
				} catch (ApiException ex) {
					Logger.error("MyJukeLibraryImpl", ex.getMessage());
				}
			if (aa != null && !aa.getTracks().isEmpty())
				newAlbums.add(aa);
		}
		List<Track> tracks = new ArrayList<Track>();
		for (Album album : newAlbums)
			for (Track track : album.getTracks())
				if (hasTrack(track.getId()))
					tracks.add(track);
		for (Track track : tracks) {
			this.records.updateRecord(toRecord(track));
		}
	}

	/**
	 * The column names here must match those read by toTrack, toAlbum, getArtists and the remove
	 * paths. Artist and album columns are written only when those objects are present, and
	 * timestamp only for a MyJukeEntry that has a date. The medium cover URL goes into
	 * track_cover_small.
	 */
	private RowValues toRecord(Track track) {
		RowValues row = RowValuesFactory.create();
		row.putString("track_id",track.getId());
		row.putString("track_title",track.getSubtitle());
		row.putString("track_cover_small",track.getMediumCoverUrl());
		row.putString("track_position",track.getTrackPosition());
		if (track instanceof MyJukeEntry) {
			Date date = ((MyJukeEntry)track).getDate();
			if (date != null)
				row.putString("timestamp",DATE_FORMAT.format(date));
		}
		Artist artist = track.getArtist();
		if (artist != null) {
			row.putString("track_artist_id",artist.getId());
			row.putString("track_artist_name",artist.getName());
		}

		Album album = track.getAlbum();
		if (album != null) {
			row.putString("album_id",album.getId());
			row.putString("album_title",album.getSubtitle());
			
			artist = album.getArtist();
			if (artist != null) {
				row.putString("album_artist_id",artist.getId());
				row.putString("album_artist_name",artist.getName());
			}
		}
		return row;
	}

	private List<Track> toTracks(List<RowValues> rows) {
		List<Track> tracks = new ArrayList<Track>();

		for (RowValues row : rows)
			tracks.add(toTrack(row));

		return tracks;
	}

	private List<Album> toAlbums(List<RowValues> rows) {
		List<Album> albums = new ArrayList<Album>();

		for (RowValues row : rows)
			albums.add(toAlbum(row));

		return albums;
	}

	/**
	 * An Artist and an Album are always built, even when their columns are empty. The cover goes
	 * into Names at secondIndex.
	 */
	private Track toTrack(RowValues row) {
		Track track = new Track();
		track.setId(row.getString("track_id"));
		track.setSubtitle(row.getString("track_title"));
		track.setTrackPosition(row.getString("track_position"));
		
		Artist artist = new Artist();
		artist.setId(row.getString("track_artist_id"));
		artist.setName(row.getString("track_artist_name"));
		track.setArtist(artist);		
		
		Names names = new Names();
		names.setValue(Names.secondIndex,row.getString("track_cover_small"));
		track.setNames(names);

		Album album = toAlbum(row);
		track.setAlbum(album);
		return track;
	}

	/**
	 * The album's cover comes from the row's track_cover_small column, so an album shows the cover
	 * of the track row it was built from.
	 */
	private Album toAlbum(RowValues row) {
		Album album = new Album();
		album.setId(row.getString("album_id"));
		album.setSubtitle(row.getString("album_title"));
		
		Artist artist = new Artist();
		artist.setId(row.getString("album_artist_id"));
		artist.setName(row.getString("album_artist_name"));
		album.setArtist(artist);
		
		Names names = new Names();
		names.setValue(Names.secondIndex,row.getString("track_cover_small"));
		album.setNames(names);
		return album;
	}

	/**
	 * Returns null when the row is missing or its timestamp fails to parse; a parse failure is
	 * also logged.
	 */
	@Override
	public Date getTimestamp(String trackCid) {
		Date result = null;
		RowValues row = records.getRecordById(trackCid);
		if (row != null) {
			try {
				result = DATE_FORMAT.parse(row.getString("timestamp"));
			} catch (ParseException e) {
				Logger.errorWithCause("MyJukeLibraryImpl",
						"Exception while parsing cursor data: ", e);
			}
		}
		return result;
	}
}
