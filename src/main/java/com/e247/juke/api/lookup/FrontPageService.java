/*
 * Loads the front page and the radio page as SectionList results through the fetch inherited from
 * CachedApiCall. Each page has a throwing variant that passes an age argument of 120 (60 * 2).
 * Each also has a cached variant that passes -1 and turns every exception into null. Both pages
 * send the same locale query, built from the app's language resource.
 */
package com.e247.juke.api.lookup;

import com.e247.juke.ApplicationController;
import com.e247.juke.JukeResources;
import com.e247.juke.api.ApiMethod;
import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;
import com.e247.juke.data.EntityStore;
import com.e247.juke.data.NetworkChecker;
import com.e247.juke.data.db.ServiceCacheDao;
import com.e247.juke.entities.SectionList;

public class FrontPageService extends CachedApiCall
{
  public FrontPageService(EntityStore s, NetworkChecker network)
  {
    super(s, network);
  }
  
  public FrontPageService()
  {
    this(new ServiceCacheDao(), ApplicationController.getInstance().getNetworkChecker());
  }
  
  @Override
  public boolean isValid(Object result)
  {
    return (result instanceof SectionList);
  }
  
  public SectionList getFrontPage() throws ConnectionException, ResponseException
  {
    return (SectionList) super.fetch(ApiMethod.FRONTPAGE, buildLocaleQuery(), 60 * 2);
  }
  
  public SectionList getCachedFrontPage()
  {
    SectionList sectionList = null;
    try
    {
      sectionList = (SectionList) super.fetch(ApiMethod.FRONTPAGE, buildLocaleQuery(), -1);
    }
    catch (Exception e) { }
    return sectionList;
  }
  
  public SectionList getRadios() throws ConnectionException, ResponseException
  {
    return (SectionList) super.fetch(ApiMethod.RADIOS, buildLocaleQuery(), 60 * 2);
  }
  
  public SectionList getCachedRadios()
  {
    SectionList sectionList = null;
    try
    {
      sectionList = (SectionList) super.fetch(ApiMethod.RADIOS, buildLocaleQuery(), -1);
    }
    catch (Exception e) { }
    return sectionList;
  }
  
  private String buildLocaleQuery()
  {
    // The tag is read on every call, so a language change shows up in the next query; with a tag
    // of "en" the query is "&release=4&covers=medium,smart640&fLang=en".
    String language = ApplicationController.getInstance().getString(JukeResources.language_tag);
    String query = "&release=4&covers=medium,smart640&fLang=" + language;
    return query;
  }
}
