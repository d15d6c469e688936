/*
 * Retrieves the genre list as a Table through the fetch inherited from CachedApiCall. getGenreList
 * asks for page 1 of 30, passes age argument -1 and returns null on any exception. fetchGenreList
 * lets callers choose the page and passes 7200 (120 * 60), throwing connection and response
 * errors.
 */
package com.e247.juke.api.lookup;

import com.e247.juke.ApplicationController;
import com.e247.juke.api.ApiMethod;
import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.data.EntityStore;
import com.e247.juke.data.NetworkChecker;
import com.e247.juke.data.db.ServiceCacheDao;
import com.e247.juke.entities.Table;

public class GenreListService extends CachedApiCall
{
  public GenreListService(EntityStore s, NetworkChecker network)
  {
    super(s, network);
  }
  
  public GenreListService()
  {
    this(new ServiceCacheDao(), ApplicationController.getInstance().getNetworkChecker());
  }
  
  @Override
  public boolean isValid(Object result)
  {
    return (result instanceof Table);
  }
  
  public Table getGenreList()
  {
    Table table = null;
    try
    {
      // Page 1 and size 30 are the defaults, so buildGenreListQuery returns an empty string here.
      table = (Table) super.fetch(ApiMethod.GENRELIST, buildGenreListQuery(1, 30), -1);
    }
    catch (Exception e) { }
    
    return table;
  }
  
  public Table fetchGenreList(int page, int itemsOnPage) throws ConnectionException, ResponseException
  {
    // For (1, 30) this sends the same empty query as getGenreList and differs only in the age
    // argument.
    Table table = (Table) super.fetch(ApiMethod.GENRELIST, buildGenreListQuery(page, itemsOnPage), 120 * 60);
    return table;
  }
  
  /**
   * Only non-default values are added; (1, 30) yields "", and (2, 50) yields
   * "&currentPage=2&itemsOnPage=50".
   */
  private String buildGenreListQuery(int page, int pageSize)
  {
    StringBuilder builder = new StringBuilder();
    
    if (page != 1)
    {
      builder.append("&currentPage=" + page);
    }
    
    if (pageSize != 30)
    {
      builder.append("&itemsOnPage=" + pageSize);
    }
    
    return builder.toString();
  }
}
