/*
 * Looks up albums by id through the fetch inherited from CachedApiCall. getCachedAlbum passes -1
 * as the age argument and turns every exception into null. fetchAlbum passes 7200 (120 * 60) and
 * lets ConnectionException and ResponseException reach the caller. isValid decides which parsed
 * results count as complete albums.
 */
package com.e247.juke.api.lookup;

import com.e247.juke.ApplicationController;
import com.e247.juke.api.ApiMethod;
import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.data.EntityStore;
import com.e247.juke.data.NetworkChecker;
import com.e247.juke.data.db.ServiceCacheDao;
import com.e247.juke.entities.Album;

public class AlbumService extends CachedApiCall
{
  public AlbumService(EntityStore s, NetworkChecker network)
  {
    super(s, network);
  }
  
  public AlbumService()
  {
    this(new ServiceCacheDao(), ApplicationController.getInstance().getNetworkChecker());
  }
  
  @Override
  public boolean isValid(Object result)
  {
    // Only an Album whose tracks number getTrackCount(), and that count nonzero, is accepted;
    // anything else is rejected.
    boolean isValid = false;
    if (result instanceof Album) {
      Album album = (Album)result;
      // For example, an album reporting 12 tracks but carrying 11 fails, and so does an empty
      // album whose count is 0.
      isValid = (album.getTracks().size() == album.getTrackCount()) && album.getTrackCount() != 0;
    }    
    return isValid;
  }
  
  public Album getCachedAlbum(int albumId)
  {
    Album album = null;
    try
    {
      album = (Album) super.fetch(ApiMethod.ALBUM, "&albumId=" + albumId, -1);
    }
    catch (Exception e) { }
    return album;
  }
  
  public Album fetchAlbum(int id) throws ConnectionException, ResponseException
  {
    return (Album) super.fetch(ApiMethod.ALBUM, "&albumId=" + id, 120 * 60);
  }
}
