/*
 * Fetches new album releases for a genre as an AlbumCollection through the fetch inherited from
 * CachedApiCall. getNewReleases passes age argument -1 and returns null on any exception.
 * fetchNewReleases passes 120 and throws connection and response errors. Both send the same genre
 * query.
 */
package com.e247.juke.api.lookup;

import com.e247.juke.ApplicationController;
import com.e247.juke.api.ApiMethod;
import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.data.EntityStore;
import com.e247.juke.data.NetworkChecker;
import com.e247.juke.data.db.ServiceCacheDao;
import com.e247.juke.entities.AlbumCollection;

public class NewReleasesService extends CachedApiCall
{
  public NewReleasesService(EntityStore s, NetworkChecker network)
  {
    super(s, network);
  }
  
  public NewReleasesService()
  {
    this(new ServiceCacheDao(), ApplicationController.getInstance().getNetworkChecker());
  }
  
  @Override
  public boolean isValid(Object result)
  {
    return (result instanceof AlbumCollection);
  }
  
  public AlbumCollection getNewReleases(String genreId)
  {
    AlbumCollection albumCollection = null;
    try
    {
      albumCollection = (AlbumCollection) super.fetch(ApiMethod.NEW_RELEASES, buildNewReleasesQuery(genreId), -1);
    }
    catch (Exception e) { }
    return albumCollection;
  }
  
  public AlbumCollection fetchNewReleases(String genreId) throws ConnectionException, ResponseException
  {
    return (AlbumCollection) super.fetch(ApiMethod.NEW_RELEASES, buildNewReleasesQuery(genreId), 120);
  }
  
  private String buildNewReleasesQuery(String genreId)
  {
    // Genre "12" gives "&genre=12"; string concatenation turns a null genreId into "&genre=null".
    String query = "&genre=" + genreId;
    return query;
  }
}
