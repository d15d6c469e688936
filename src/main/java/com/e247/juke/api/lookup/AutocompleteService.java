/*
 * Returns contact suggestions for a search term through the fetch inherited from CachedApiCall,
 * with an age argument of 120 (60 * 2). Any failure, including a null term or an encoding error,
 * yields null rather than an exception.
 */
package com.e247.juke.api.lookup;

import com.e247.juke.ApplicationController;
import com.e247.juke.api.ApiMethod;
import com.e247.juke.data.EntityStore;
import com.e247.juke.data.NetworkChecker;
import com.e247.juke.data.db.ServiceCacheDao;
import com.e247.juke.entities.Contact;

import java.net.URLEncoder;
import java.util.List;

public class AutocompleteService extends CachedApiCall
{
  public AutocompleteService(EntityStore s, NetworkChecker network)
  {
    super(s, network);
  }
  
  public AutocompleteService()
  {
    this(new ServiceCacheDao(), ApplicationController.getInstance().getNetworkChecker());
  }
  
  @Override
  public boolean isValid(Object result)
  {
    // Any List is accepted and its element types are not checked, so the cast to List<Contact> in
    // autocomplete is unchecked.
    return result instanceof List;
  }
  
  public List<Contact> autocomplete(String term)
  {
    List<Contact> list = null;
    try
    {
      // The term is URL-encoded as UTF-8, and every failure is swallowed so the caller sees null.
      list = (List<Contact>) super.fetch(ApiMethod.AUTOCOMPLETE, "&term=" + URLEncoder.encode(term, "UTF-8"), 60 * 2);
    }
    catch (Exception e) { }
    return list;
  }
}
