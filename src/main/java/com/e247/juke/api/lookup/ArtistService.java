/*
 * Fetches artist details, top tracks, top albums and similar artists through the fetch inherited
 * from CachedApiCall. Along the way it writes artist-id to master-id pairs into the injected
 * IdListStore. Paged methods add currentPage and itemsOnPage only when these differ from 1 and 30.
 * Network and response failures throw, except in getCachedArtist, which returns null. Failures
 * while writing master ids are ignored, so the fetched data is still returned.
 */
package com.e247.juke.api.lookup;

import com.e247.juke.ApplicationController;
import com.e247.juke.api.ApiMethod;
import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.data.EntityStore;
import com.e247.juke.data.NetworkChecker;
import com.e247.juke.data.db.MasterArtistDao;
import com.e247.juke.data.db.ServiceCacheDao;
import com.e247.juke.entities.Album;
import com.e247.juke.entities.Artist;
import com.e247.juke.entities.ArtistListResult;
import com.e247.juke.entities.Track;
import com.e247.juke.sync.IdListStore;

import java.util.List;

/**
 * Artist lookups that also record each artist's master artist id in the IdListStore.
 */
public class ArtistService extends CachedApiCall
{
  /**
   * Receives one entry per artist id seen in artist, top-track and top-album results; the
   * no-argument constructor backs it with a MasterArtistDao.
   */
  private IdListStore masterArtistStore;
  
  public ArtistService(EntityStore s, NetworkChecker network, IdListStore masterArtistStore)
  {
    super(s, network);
    
    this.masterArtistStore = masterArtistStore;
  }
  
  public ArtistService()
  {
    this(new ServiceCacheDao(), 
         ApplicationController.getInstance().getNetworkChecker(),
         new MasterArtistDao());
  }
  
  @Override
  public boolean isValid(Object result)
  {
    // Two result types are accepted because getSimilarArtistsPage reads an ArtistListResult while
    // every other method here reads an Artist.
    return (result instanceof Artist) || (result instanceof ArtistListResult);
  }
  
  public Artist getArtist(String artistId) throws ConnectionException, ResponseException
  {
    String params = "&covers=small&artistId=" + artistId;
    // The age argument is 120 * 60 = 7200; getCachedArtist builds identical params but passes -1.
    Artist artist = (Artist) super.fetch(ApiMethod.ARTIST, params, 120 * 60);
    // The master id is saved only after a successful fetch, and a store failure never fails the
    // lookup.
    if (artist != null)
    {
      try
      {
        masterArtistStore.saveEntry(artist.getId(), artist.getMasterId());
      }
      catch (Exception e) { }
    }
    
    return artist;
  }
  
  public Artist getCachedArtist(String artistId)
  {
    Artist artist = null;
    try
    {
      String params = "&covers=small&artistId=" + artistId;
      // Any exception, including a failed cast, leaves artist null.
      artist = (Artist) super.fetch(ApiMethod.ARTIST, params, -1);
    }
    catch (Exception e) { }
    
    return artist;
  }
  
  public List<Track> getTopTracks(String artistId) throws ConnectionException, ResponseException
  {
    return getTopTracksPage(artistId, 1, 30);
  }
  
  public List<Track> getTopTracksPage(String artistId, int page, int pageSize) throws ConnectionException, ResponseException
  {
    // Top tracks use an age argument of 120, much lower than the 7200 used for artist details.
    return fetchTopTracks(artistId, page, pageSize, 120);
  }
  
  private List<Track> fetchTopTracks(String artistId, int page, int pageSize, int maxAge) throws ConnectionException, ResponseException
  {
    // Trace for ("7", 2, 50): params become "&artistId=7&currentPage=2&itemsOnPage=50". A null
    // response returns null before any store write happens.
    StringBuilder params = new StringBuilder("&artistId=" + artistId);
    if (page != 1)
    {
      params.append("&currentPage=" + page);
    }
    if (pageSize != 30)
    {
      params.append("&itemsOnPage=" + pageSize);
    }
    
    Artist artist = (Artist) super.fetch(ApiMethod.ARTISTTOPTRACKS, params.toString(), maxAge);
    if (artist == null)
    {
      return null;
    }
    try
    {
      // The main artist's pair is saved first, so it is recorded even if a later track entry
      // throws; the catch then skips the remaining tracks.
      masterArtistStore.saveEntry(artist.getId(), artist.getMasterId());
      // Each track's artist gets an entry; a track artist without a master id falls back to the
      // main artist's master id.
      for (Track track : artist.getTracks())
      {
        Artist artist1 = track.getArtist();
        if (artist1 != null)
        {
          String masterId = artist1.getMasterId();
          if (masterId == null)
          {
            masterId = artist.getMasterId();
          }
          masterArtistStore.saveEntry(artist1.getId(), masterId);
        }
      }
    }
    catch (Exception ex) { }
    return artist.getTracks();
  }
  
  public List<Album> getTopAlbums(String artistId) throws ConnectionException, ResponseException
  {
    return fetchTopAlbums(artistId, 1, 30);
  }
  
  public List<Album> getTopAlbumsPage(String artistId, int page) throws ConnectionException, ResponseException
  {
    return fetchTopAlbums(artistId, page, 30);
  }
  
  /**
   * Public, unlike fetchTopTracks, so callers can choose pageSize, but the age argument stays
   * fixed at 120. For ("7", 1, 30) the params are just "&artistId=7".
   */
  public List<Album> fetchTopAlbums(String artistId, int page, int pageSize) throws ConnectionException, ResponseException
  {
    StringBuilder params = new StringBuilder("&artistId=" + artistId);
    if (page != 1)
    {
      params.append("&currentPage=" + page);
    }
    if (pageSize != 30)
    {
      params.append("&itemsOnPage=" + pageSize);
    }
    Artist artist = (Artist) super.fetch(ApiMethod.ARTISTTOPALBUMS, params.toString(), 120);
    if (artist == null)
    {
      return null;
    }
    try
    {
      masterArtistStore.saveEntry(artist.getId(), artist.getMasterId());
      // This uses the same fallback as for tracks: an album artist with no master id is stored
      // under the main artist's master id.
      for (Album album : artist.getAlbums())
      {
        Artist artist1 = album.getArtist();
        if (artist1 != null)
        {
          String masterId = artist1.getMasterId();
          if (masterId == null)
          {
            masterId = artist.getMasterId();
          }
          masterArtistStore.saveEntry(artist1.getId(), masterId);
        }
      }
    }
    catch (Exception ex) { }
    // Returned even if saving the master ids failed.
    return artist.getAlbums();
  }
  
  public List<Artist> getSimilarArtists(String artistId) throws ConnectionException, ResponseException
  {
    return getSimilarArtistsPage(artistId, 1, 30);
  }
  
  public List<Artist> getSimilarArtistsPage(String artistId, int page, int pageSize) throws ConnectionException, ResponseException
  {
    StringBuilder params = new StringBuilder("&artistId=" + artistId);
    if (page != 1)
    {
      params.append("&currentPage=" + page);
    }
    if (pageSize != 30)
    {
      params.append("&itemsOnPage=" + pageSize);
    }
    
    // Unlike the other list methods, this one stores no master ids, and its age argument is 7200.
    ArtistListResult artists = (ArtistListResult) super.fetch(ApiMethod.ARTISTSIMILARARTISTS, params.toString(), 7200);
    return artists == null ? null : artists.getArtists();
  }
}
