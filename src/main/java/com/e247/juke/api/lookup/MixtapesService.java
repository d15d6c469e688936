/*
 * Pages through mixtapes, returned as a Library, using the fetch inherited from CachedApiCall.
 * getMixtapes requests page 1 of 15, passes age argument -1 and returns null on any exception.
 * fetchMixtapes takes a page and size, passes 120, and throws connection and response errors.
 */
package com.e247.juke.api.lookup;

import com.e247.juke.ApplicationController;
import com.e247.juke.api.ApiMethod;
import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.data.EntityStore;
import com.e247.juke.data.NetworkChecker;
import com.e247.juke.data.db.ServiceCacheDao;
import com.e247.juke.entities.Library;

public class MixtapesService extends CachedApiCall
{
  public MixtapesService(EntityStore s, NetworkChecker network)
  {
    super(s, network);
  }
  
  public MixtapesService()
  {
    this(new ServiceCacheDao(), ApplicationController.getInstance().getNetworkChecker());
  }
  
  @Override
  public boolean isValid(Object result)
  {
    return (result instanceof Library);
  }
  
  public Library getMixtapes()
  {
    Library mixtapes = null;
    try
    {
      mixtapes = (Library) super.fetch(ApiMethod.MIXTAPES, buildMixtapesQuery(1, 15), -1);
    }
    catch (Exception e) { }
    
    return mixtapes;
  }
  
  public Library fetchMixtapes(int page, int pageSize) throws ConnectionException, ResponseException
  {
    Library mixtapes = (Library) super.fetch(ApiMethod.MIXTAPES, buildMixtapesQuery(page, pageSize), 120);
    return mixtapes;
  }
  
  private String buildMixtapesQuery(int page, int pageSize)
  {
    // The covers parameter is always sent, and the default page size here is 15 rather than the 30
    // used elsewhere. (1, 15) gives just "&covers=medium,smart640", while (3, 15) appends
    // "&currentPage=3".
    StringBuilder builder = new StringBuilder("&covers=medium,smart640");
    
    if (page != 1)
    {
      builder.append("&currentPage=" + page);
    }
    
    if (pageSize != 15)
    {
      builder.append("&itemsOnPage=" + pageSize);
    }
    
    return builder.toString();
  }
}
