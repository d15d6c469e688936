package com.e247.juke.storage;

import com.e247.util.log.Logger;
import com.e247.juke.crypto.Decryptor;
import com.e247.juke.crypto.DecryptorFactory;
import com.e247.juke.crypto.DefaultDecryptorFactory;
import com.e247.juke.data.db.TrackDownload;
import com.e247.juke.store.Track2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Manages the track files in the storage location.
 */
public class TrackFileRepository implements TrackFileRepositoryApi {

  /**
   * Single thread for the background tasks.
   */
  private ExecutorService executor = Executors.newSingleThreadExecutor();

  /**
   * Pattern for file names in the track store directory.
   */
  private Pattern fileNamePattern;

  /**
   * The storage system located on the device.
   */
  private StorageLocation storage;

  /**
   * Controls the APIs access to the file system
   * for the current device.
   */
  private DiskSpaceChecker trackStore;

  /**
   * Calculates the score of a track for ranking for playback and deletion.
   */
  TrackScorer scorer;

  /**
   * Calculates the flags of a track.
   */
  TrackFlagsCalculator popularityCalculator;

  /**
   * Creates the decryptor for checking the stored keys.
   */
  private DecryptorFactory keyProvider;

  /**
   * Constructor for overriding dependencies. Not to
   * be used if the default constructor can be used.
   */
  TrackFileRepository(StorageLocation storage, DiskSpaceChecker trackStore, DecryptorFactory keyProvider, TrackScorer scorer, TrackFlagsCalculator popularityCalculator) {
    this.storage = storage;
    this.trackStore = trackStore;
    this.keyProvider = keyProvider;
    // Track files are named as digits followed by ".juke", e.g. "123.juke" for track 123.
    this.fileNamePattern = Pattern.compile("^([0-9]+)\\.juke$");
    this.popularityCalculator = popularityCalculator;
    this.scorer = scorer;
  }

  /**
   * Creates the repository for the given track store.
   *
   * @param storage
   *          The storage location.
   */
  public TrackFileRepository(StorageLocation storage) {
    this(storage, new DiskSpaceManager(storage), new DefaultDecryptorFactory(), new TrackScorer(), new TrackFlagsCalculator());
  }

  /**
   * Executes the initial clean up task.
   *
   * @see TrackFileRepositoryApi#cleanUp()
   */
  @Override
  public void cleanUp() {
    executor.submit(new CleanupTask(this));
  }

  /**
   * @see TrackFileRepositoryApi#evictTracks(long, int[], int)
   */
  @Override
  public boolean evictTracks(long spaceNeeded, int[] excludedIds, int itemCount) {
    // The stream queue comes in play order; selectTracksNotIn needs it sorted.
    excludedIds = excludedIds.clone();
    Arrays.sort(excludedIds);
    // Eviction always selects with the 0x4000000 flag and a score of 0.
    final List<TrackFile> available = selectTracksNotIn(excludedIds, 67108864L, 0, itemCount);
    return trackStore.ensureSpace(spaceNeeded, available, false);
  }

  /**
   * @see TrackFileRepositoryApi#requestTrackFile(long, boolean, int[], int, int)
   */
  @Override
  public boolean requestTrackFile(long spaceNeeded, boolean force, int[] excludedIds, int trackId, int itemCount) {
    // The stream queue comes in play order; the binary searches below need it sorted.
    excludedIds = excludedIds.clone();
    Arrays.sort(excludedIds);
    // When space suffices this returns true without evicting anything.
    if (!trackStore.exceedsSpaceLimit(spaceNeeded, force)) {
      return true;
    }
    final Track2 track = new Track2(trackId);
    final float trackScore = scorer.scoreTrack(track);
    long popularityFlags = popularityCalculator.flagsForTrack(track);
    // An excluded track without flags selects with flag 0x4000000
    if (popularityFlags == 0 && Arrays.binarySearch(excludedIds, trackId) >= 0) {
      popularityFlags = 67108864L;
    }
    final List<TrackFile> available = selectTracksNotIn(excludedIds, popularityFlags, trackScore, itemCount);
    return trackStore.ensureSpace(spaceNeeded, available, force);
  }

  /**
   * Gets the file representation of a track. A track missing from
   * the database gets a new row holding only its id.
   *
   * @param trackId
   *          The id of the track.
   * @return The new track representation.
   */
  @Override
  public TrackFile getTrackFile(int trackId) {
    Track2 track = new Track2(trackId);

    // A non-positive id marks a track missing from the database.
    if (track.getId() <= 0) {
      Map<String,Object> settings = new HashMap<String,Object>();
      settings.put("_id", trackId);
      TrackDownload downloadEntry = new TrackDownload(settings);
      track = new Track2(downloadEntry);
    }
    return new TrackFileEntry(trackId, track, trackFileFor(trackId));
  }

  /**
   * Finds the queued tracks that are not in an
   * input identifier array.
   *
   * @param exceptions
   *          The sorted IDs to not select.
   * @param flags
   *          Flags passed to the database query.
   * @param score
   *          Score passed to the database query.
   * @param limit
   *          Limit passed to the database query.
   * @return
   *          The files of the selected tracks.
   */
  public List<TrackFile> selectTracksNotIn(int[] exceptions, long flags, float score, int limit) {
    ArrayList<TrackFile> selection = new ArrayList<TrackFile>();
    // binarySearch below needs exceptions sorted ascending.
    for (Track2 track: TrackDownload.getDownloadQueue(500, flags, score, limit)) {
      int itemId = track.getId();
      if (Arrays.binarySearch(exceptions, itemId) < 0) {
        selection.add(new TrackFileEntry(itemId, track, trackFileFor(itemId)));
      }
    }
    return selection;
  }

  /**
   * @param file
   *          The name of the file.
   * @return Whether it is a file managed by the
   *     repository.
   */
  boolean isTrackFileName(String file) {
    return fileNamePattern.matcher(file).matches();
  }

  /**
   * @return A list of names for files that are not track
   *     files in the storage location.
   */
  List<String> listNonTrackFileNames() {
    ArrayList<String> unknownFiles = new ArrayList<String>();
    if (storage.isAvailable()) {
      // listFiles returns null if the directory cannot be read, which throws here.
      for (File file : storage.getDirectory().listFiles()) {
        String name = file.getName();
        if (!isTrackFileName(name)) {
          unknownFiles.add(name);
        }
      }
    }
    return unknownFiles;
  }

  /**
   * @param id
   *          The id of the track.
   * @return A reference to the file in the set storage location.
   */
  private File trackFileFor(int id) {
    return new File(storage.getDirectory(), id + ".juke");
  }

  /**
   * Removes all files that are not track files of a track in the input list.
   *
   * @param posts
   *          The list of tracks to keep.
   */
  void deleteUnknownFiles(List<Track2> posts) {
    if (storage.isAvailable()) {
      for (File file : storage.getDirectory().listFiles()) {
        String name = file.getName();
        Matcher matchedName = fileNamePattern.matcher(name);
        // Integer.parseInt can overflow for very long digit names and throw, ending the loop
        // early.
        if (!matchedName.matches() || !containsTrack(Integer.parseInt(matchedName.group(1)), posts)) {
          file.delete();
        }
      }
    }
  }

  /**
   * Removes all files in the storage folder that are not track files.
   */
  void deleteNonTrackFiles() {
    if (storage.isAvailable()) {
      // Only names failing the track pattern are listed, so real track files survive this step.
      for (String file : listNonTrackFileNames()) {
        new File(storage.getDirectory(), file).delete();
      }
    }
  }

  /**
   * Deletes all track files whose stored key and IV
   * the current decryptor rejects.
   *
   * @param posts
   *          The tracks to check.
   */
  void deleteObsoleteFiles(List<Track2> posts) {
    List<TrackFile> obsoleteFiles = findObsoleteFiles(posts);
    for (TrackFile file : obsoleteFiles) {
      if (file.getFile().exists()) {
        file.getFile().delete();
      }
    }
  }

  /**
   * Determines a list of files that should be removed
   * from storage because of obsolete encryption.
   *
   * @param posts
   *          Needed to look up the file, IV and Key
   * @return The obsolete files.
   */
  private List<TrackFile> findObsoleteFiles(List<Track2> posts) {
    ArrayList<TrackFile> obsoleteFiles = new ArrayList<TrackFile>();
    if (storage.isAvailable()) {
      Decryptor forKey = this.keyProvider.create();
      int obsoleteTracks = 0;
      for (Track2 post : posts) {
        int trackId = post.getId();
        Logger.debug("TrackFileRepository", "Testing decryption info for track :" + trackId);
        TrackFile fileWrapper = new TrackFileEntry(trackId, post, trackFileFor(trackId));
        // A tryInit failure marks the file obsolete; the key and IV come from the key and secret
        // columns.
        if (!forKey.tryInit(fileWrapper.getKey(), fileWrapper.getIv())) {
          obsoleteTracks++;
          Logger.warn("TrackFileRepository", "Obsolete encryption found for track :" + trackId);
          obsoleteFiles.add(new TrackFileEntry(trackId, post, trackFileFor(trackId)));
        }
      }
      if (obsoleteTracks > 0) {
        Logger.warn("TrackFileRepository", "Number of obsolete encryption tracks found:" + obsoleteTracks);
      }
    }
    return obsoleteFiles;
  }

  /*
   * @param trackId
   *          The ID of the track.
   * @param trackPool
   *          The collection of tracks.
   * @return
   *          A boolean indicating if the collection
   *          contains the track ID.
   */
  private static boolean containsTrack(int trackId, List<Track2> trackPool) {
    for (Track2 track : trackPool) {
      if (track.getId() == trackId) {
        return true;
      }
    }
    return false;
  }

}
