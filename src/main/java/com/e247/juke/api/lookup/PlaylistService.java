/*
 * Reads and changes the user's playlists. Reads go through the fetch inherited from CachedApiCall,
 * and fetchPlaylist then checks the result again with a direct request that carries the playlist's
 * modification time. It keeps the old copy when the server reports no change. Writes (add, create,
 * update, delete) call requestRemote directly, parse the reply and report the outcome from it.
 * Only the two cached getters catch errors, and only ApiException, so other runtime exceptions
 * still reach the caller.
 */
package com.e247.juke.api.lookup;

import com.e247.juke.ApplicationController;
import com.e247.juke.api.ApiMethod;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.data.EntityStore;
import com.e247.juke.data.NetworkChecker;
import com.e247.juke.data.db.ServiceCacheDao;
import com.e247.juke.entities.Entity;
import com.e247.juke.entities.ErrorResponse;
import com.e247.juke.entities.Identifier;
import com.e247.juke.entities.Playlist2;
import com.e247.juke.entities.PlaylistGroup;
import com.e247.juke.entities.ServerStatus;
import com.e247.juke.entities.ServiceResult;
import com.e247.juke.parser.SaxContentParser;

public class PlaylistService extends CachedApiCall
{
  public PlaylistService(EntityStore s, NetworkChecker network)
  {
    super(s, network);
  }
  
  public PlaylistService()
  {
    this(new ServiceCacheDao(), ApplicationController.getInstance().getNetworkChecker());
  }
  
  @Override
  public boolean isValid(Object result)
  {
    // Every parsed result is accepted as valid.
    return true;
  }
  
  public PlaylistGroup getMyPlaylists() throws ConnectionException, ResponseException
  {
    PlaylistGroup playlistGroup = null;
    // The age argument is 0 here, unlike the -1 in getCachedMyPlaylists; both send the same covers
    // parameter.
    playlistGroup = (PlaylistGroup) super.fetch(ApiMethod.MYPLAYLISTS, playlistsQuery(), 0);
    
    return playlistGroup;
  }
  
  public Playlist2 getPlaylist(String playlistId) throws ConnectionException, ResponseException
  {
    // This passes -1 for the first read, and resolvePlaylist still contacts the server when
    // connected.
    return fetchPlaylist(playlistId, -1);
  }
  
  public Playlist2 fetchPlaylist(String playlistId, int maxAge) throws ConnectionException, ResponseException
  {
    // The first read's result, possibly null, becomes the fallback that resolvePlaylist returns
    // when offline or when the server reports no change.
    Playlist2 playlist = (Playlist2) super.fetch(ApiMethod.PLAYLIST, playlistQuery(playlistId), maxAge);
    playlist = resolvePlaylist(playlistQuery(playlistId), playlist);
    return playlist;
  }
  
  public Playlist2 fetchPlaylistUncached(String playlistId) throws ConnectionException, ResponseException
  {
    // This skips resolvePlaylist, so no modified parameter is sent and no unchanged check happens.
    Playlist2 playlist = (Playlist2) super.fetch(ApiMethod.PLAYLIST, playlistQuery(playlistId), 120);
    return playlist;
  }
  
  public PlaylistGroup getCachedMyPlaylists()
  {
    PlaylistGroup playlistGroup = null;
    try
    {
      playlistGroup = (PlaylistGroup) super.fetch(ApiMethod.MYPLAYLISTS, "&covers=medium,smart640", -1);
    }
    catch (ApiException e) { }
    
    return playlistGroup;
  }
  
  public Playlist2 getCachedPlaylist(String playlistId)
  {
    Playlist2 playlist = null;
    try
    {
      String query = playlistQuery(playlistId);
      playlist = (Playlist2) super.fetch(ApiMethod.PLAYLIST, query, -1);
    }
    catch (ApiException e) { }
    
    return playlist;
  }
  
  public boolean addToPlaylist(String playlistId, String mediaId, String mediaType) throws ConnectionException, ResponseException
  {
    // Parameters travel in the query string with no body, and none of the three values is escaped.
    String query = String.format("&playlistId=%s&addId=%s&addType=%s", playlistId, mediaId, mediaType);
    String response = requestRemote(ApiMethod.UPDATEPLAYLIST, query, null, false);
    
    ServerStatus status = (ServerStatus) parseResponse(response);
    return status.isSuccess();
  }
  
  public String createPlaylist(String title, String desc, String contentIds) throws ConnectionException, ResponseException
  {
    // Only '&' is escaped, as %26, so it cannot split the form body: "Rock & Roll" becomes "Rock
    // %26 Roll". Title and desc must be non-null here, unlike in updatePlaylist.
    String ampToken = "%26";
    title = title.replace("&", ampToken);
    desc = desc.replace("&", ampToken);
    String content = String.format("&title=%s&description=%s&lmList=%s", title, desc, contentIds);
    
    // Unlike addToPlaylist, every field goes in the body and the query is empty.
    String response = requestRemote(ApiMethod.CREATEPLAYLIST, "", content, false);
    
    ErrorResponse result = (ErrorResponse) parseResponse(response);
    // On success the parsed reply's message is returned; a failed status gives null.
    return result.isSuccess() ? result.getMessage() : null;
  }
  
  public boolean updatePlaylist(String playlistId, String title, String desc, String contentIds) throws ConnectionException, ResponseException
  {
    // Only non-null fields are sent, so a null leaves that field out of the update. For ("p1",
    // null, "A&B", null) the body is "&playlistId=p1&description=A%26B".
    StringBuilder builder = new StringBuilder();
    
    builder.append("&playlistId=");
    builder.append(playlistId);
    
    if (title != null)
    {
      String ampToken = "%26";
      title = title.replace("&", ampToken);
      
      builder.append("&title=");
      builder.append(title);
    }
    
    if (desc != null)
    {
      String ampToken = "%26";
      desc = desc.replace("&", ampToken);
      
      builder.append("&description=");
      builder.append(desc);
    }
    
    if (contentIds != null)
    {
      builder.append("&lmList=");
      builder.append(contentIds);
    }
    
    String content = builder.toString();
    
    String response = requestRemote(ApiMethod.UPDATEPLAYLIST, "", content, false);
    ServerStatus result = (ServerStatus) parseResponse(response);
    return result.isSuccess();
  }
  
  public boolean deletePlaylist(String playlistId) throws ConnectionException, ResponseException
  {
    String query = String.format("&playlistId=%s", playlistId);
    String response = requestRemote(ApiMethod.DELETEPLAYLIST, query, null, false);
    
    // The reply is read as a ServiceResult, not as a ServerStatus like the other writes.
    ServiceResult result = (ServiceResult) parseResponse(response);
    return result.isSuccess();
  }
  
  protected String playlistsQuery()
  {
    String query = "&covers=medium,smart640";
    return query;
  }
  
  protected String playlistQuery(String playlistId)
  {
    String query = "&covers=medium,smart640&playlistId=" + playlistId;
    return query;
  }
  
  private Playlist2 resolvePlaylist(String query, Playlist2 playlist) throws ConnectionException, ResponseException
  {
    // The key is built before the modified value is appended, so it stays the same whatever
    // modification time the cached copy had.
    String cacheKey = ApiMethod.PLAYLIST.getApiName() + query;
    boolean saveToCache = false;
    String response = null;
    // When a cached playlist has a modification time, it is sent as "modified" so the server can
    // signal that nothing changed.
    if ((playlist != null) && (playlist.getModified() != null))
    {
      query = query + "&modified=" + playlist.getModified();
    }
    
    // When offline no request is made, so response stays null and the playlist passed in is
    // returned as is, possibly null.
    if (settings.isConnected())
    {
      response = requestRemote(ApiMethod.PLAYLIST, query, null, false);
      saveToCache = true;
    }
    
    if (response != null)
    {
      SaxContentParser parser = new SaxContentParser();
      Object result = parser.parse(response);
      if ((result instanceof Identifier))
      {
        // An Identifier result is treated as a server error and thrown instead of returned.
        throw new ResponseException((Identifier) result);
      }
      // An unchanged entity response keeps the playlist passed in.
      if (((result instanceof Entity)) && (((Entity) result).isUnchanged()))
      {
      }
      else
      {
        // Since isValid here always returns true, any non-null fresh result is saved to the cache
        // before it replaces the playlist.
        if ((saveToCache) && (result != null) && (isValid(result)))
        {
          saveAsync(cacheKey, response);
        }
        playlist = (Playlist2) result;
      }
    }
    return playlist;
  }
}
