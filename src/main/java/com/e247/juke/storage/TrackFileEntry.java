package com.e247.juke.storage;

import com.e247.juke.store.Track2;

import lombok.SneakyThrows;

import java.io.File;
import java.io.IOException;

/**
 * Basic file operations and info for a track and its
 * corresponding file in the repo.
 */
class TrackFileEntry implements TrackFile {

  /**
   * Database track model.
   */
  private Track2 track;

  /**
   * The ID used internally to identify the file.
   */
  private int id;

  /**
   * The corresponding file in the repo's directory.
   */
  private File file;

  /**
   * Creates a new track file with id and file parameters.
   *
   * @param id
   *          The track id.
   * @param track
   *          The track entity row.
   * @param file
   *          The corresponding file for the ID.
   */
  public TrackFileEntry(int id, Track2 track, File file) {
    this.id = id;
    this.file = file;
    this.track = track;
  }

  /**
   * @see TrackFile#getId()
   */
  @Override
  public int getId() {
    return id;
  }

  /**
   * @see TrackFile#getIv()
   */
  @Override
  public String getIv() {
    // The IV is read from the secret column of the track row.
    return track.getSecret();
  }

  /**
   * @see TrackFile#setIv(String)
   */
  @Override
  public void setIv(String iv) {
    // The IV is stored in the secret column, the one getIv reads.
    track.setSecret(iv);
  }

  /**
   * @see TrackFile#getKey()
   */
  @Override
  public String getKey() {
    // The key is read from the key column.
    return track.getKey();
  }

  /**
   * @see TrackFile#setKey(String)
   */
  @Override
  public void setKey(String key) {
    // The key is written to the key column, the one getKey reads.
    track.setKey(key);
  }

  /**
   * @see TrackFile#setDatafileId(String)
   */
  @Override
  public void setDatafileId(String datafileId) {
    // The datafile id is written to the lm_datafile_id column.
    track.setDatafileId(datafileId);
  }

  /**
   * @see TrackFile#isComplete()
   */
  @Override
  public boolean isComplete()  {
    return file.exists() && track.isPlayable();
  }

  /**
   * @see TrackFile#finishDownload()
   */
  @Override
  public void finishDownload()  {
    String path = file.getAbsolutePath();
    // The absolute path goes into the filepath column.
    track.setFilePath(path);
    TrackScorer scorer = new TrackScorer();
    float rating = scorer.scoreTrack(track);
    TrackFlagsCalculator popularityCalculator = new TrackFlagsCalculator();
    long status = popularityCalculator.flagsForTrack(track);
    track.setOrderPriority(rating);
    // The flags are stored through setCategoryPriority.
    track.setCategoryPriority(status);
    track.save();
  }

  /**
   * @see TrackFile#reset()
   */
  @Override
  public boolean reset()  {
    // Returns false when no file existed or deleting it failed.
    boolean deleted = !file.exists() ? false : file.delete();
    track.setFilePath(null);
    track.save();
    return deleted;
  }

  /**
   * @see TrackFile#getFile()
   */
  @Override
  public File getFile() {
    return file;
  }

  /**
   * @see TrackFile#createFile()
   */
  @Override
  @SneakyThrows
  public File createFile()  {
    if (file.exists()) {
      // The delete result is ignored; a failed delete makes createNewFile return false and throw
      // below.
      file.delete();
    }
    if (!file.createNewFile()) {
      throw new IOException("Could not replace existing file: " + file.getAbsolutePath());
    }
    return file;
  }

  /**
   * @see TrackFile#getQuality()
   */
  @Override
  public int getQuality() {
    // The quality is read from the quality column, written by setQuality.
    return track.getQuality();
  }

  /**
   * @see TrackFile#setQuality(int)
   */
  @Override
  public void setQuality(int quality) {
    track.setQuality(quality);
  }

}
