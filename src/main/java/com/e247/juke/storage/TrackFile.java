package com.e247.juke.storage;

import java.io.File;

/**
 * Basic file operations and info for a track and its
 * corresponding file in the repo.
 */
public interface TrackFile {

  /**
   * Gets the track id.
   *
   * @return
   *   The id for the track.
   */
  int getId();

  /**
   * Stores the given value as the quality (bitrate) of the track.
   *
   * @param quality
   *          The quality to store.
   */
  void setQuality(int quality);

  /**
   * Gets the IV of the track.
   *
   * @return
   *   The IV string.
   */
  String getIv();

  /**
   * Sets the IV of the track.
   *
   * @param iv
   *          The IV string.
   */
  void setIv(String iv);

  /**
   * Gets the key of the track.
   *
   * @return
   *   The key string.
   */
  String getKey();

  /**
   * Sets the key of the track.
   *
   * @param key
   *          The key string.
   */
  void setKey(String key);

  /**
   * Sets the datafile id of the track.
   *
   * @param datafileId
   *          The datafile id.
   */
  void setDatafileId(String datafileId);

  /**
   * Retrieves the file object in the current usage context.
   *
   * @return
   *    The file object matching the id.
   */
  File getFile();


  /**
   * Creates the file of the track, replacing any existing one.
   *
   * @return
   *    A file object for getting ready to write the track content into.
   */
  File createFile();

  /**
   * Indicates the file is complete and ready to be played.
   *
   * @return
   *    True if the file can now be played.
   */
  boolean isComplete();

  /**
   * Carries out any tasks such as updating system databases
   * to register a download completion.
   */
  void finishDownload();

  /**
   * Resets the file so that it can be downloaded again.
   *
   * @return
   *    True if the file was removed before resetting the database.
   */
  boolean reset();

  /**
   * Gets the quality (bitrate) of the track.
   * @return
   *    The quality.
   */
  public int getQuality();

}
