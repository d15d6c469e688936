/*
 * Serves top-selling tracks and albums for a genre. Both come from the GENRE_TOP_SALES method and
 * are told apart by the lmType value "track" or "album". Each result arrives as a MediaCollection,
 * from which the track or album list is taken. Each kind has a cached getter for page 1 of 30 that
 * passes -1 and returns null on any exception. Each also has paged fetchers that pass 120 and
 * throw connection and response errors.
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
import com.e247.juke.entities.MediaCollection;
import com.e247.juke.entities.Track;

import java.util.List;

public class GenreTopSalesService extends CachedApiCall
{
  public GenreTopSalesService(EntityStore s, NetworkChecker network)
  {
    super(s, network);
  }
  
  public GenreTopSalesService()
  {
    this(new ServiceCacheDao(), ApplicationController.getInstance().getNetworkChecker());
  }
  
  @Override
  public boolean isValid(Object result)
  {
    return (result instanceof MediaCollection);
  }
  
  public List<Track> getGenreTopTracks(String genreId)
  {
    List<Track> list = null;
    try
    {
      MediaCollection result = (MediaCollection) super.fetch(ApiMethod.GENRE_TOP_SALES, 
          buildGenreQuery("track", genreId, 1, 30), -1);
      
      // A null collection yields a null list rather than an empty one.
      list = result == null ? null : result.getTracks();
    }
    catch (Exception e) { }
    return list;
  }
  
  public List<Track> getGenreTopTracksPage(String genreId, int page) throws ConnectionException, ResponseException
  {
    // Page size is fixed at 30 here; fetchGenreTopTracks exposes it as a parameter.
    return fetchGenreTopTracks(genreId, page, 30);
  }
  
  public List<Track> fetchGenreTopTracks(String genreId, int page, int pageSize) throws ConnectionException, ResponseException
  {
    // For page 1 and size 30 this builds the same query as getGenreTopTracks, differing only in
    // the age argument.
    MediaCollection collection = (MediaCollection) super.fetch(ApiMethod.GENRE_TOP_SALES, 
        buildGenreQuery("track", genreId, page, pageSize), 120);
    
    return collection == null ? null : collection.getTracks();
  }
  
  public List<Album> getGenreTopAlbums(String genreId)
  {
    List<Album> list = null;
    try
    {
      // The parameters match the track query except for lmType, so the track and album lists of
      // one genre are separate requests.
      MediaCollection result = (MediaCollection) super.fetch(ApiMethod.GENRE_TOP_SALES, 
          buildGenreQuery("album", genreId, 1, 30), -1);
      
      list = result == null ? null : result.getAlbums();
    }
    catch (Exception e) { }
    return list;
  }
  
  public List<Album> getGenreTopAlbumsPage(String genreId, int page) throws ConnectionException, ResponseException
  {
    return fetchGenreTopAlbums(genreId, page, 30);
  }
  
  public List<Album> fetchGenreTopAlbums(String genreId, int page, int pageSize) throws ConnectionException, ResponseException
  {
    MediaCollection collection = (MediaCollection) super.fetch(ApiMethod.GENRE_TOP_SALES, 
        buildGenreQuery("album", genreId, page, pageSize), 120);
    
    // A null collection gives null, matching the track fetcher.
    return collection == null ? null : collection.getAlbums();
  }
  
  /**
   * Unlike the other query builders, every parameter is always written, so page 1 and size 30
   * appear explicitly. For example, (track, 5, 1, 30) gives
   * "&itemsOnPage=30&currentPage=1&lmType=track&genre=5".
   */
  private String buildGenreQuery(String lmType, String genreId, int page, int pageSize)
  {
    String format = "&itemsOnPage=%s&currentPage=%s&lmType=%s&genre=%s";
    String query = String.format(format, pageSize, page, lmType, genreId);
    
    return query;
  }
}
