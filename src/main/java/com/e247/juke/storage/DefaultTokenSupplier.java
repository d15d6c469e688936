package com.e247.juke.storage;

import com.e247.juke.data.db.LoginTable;

/**
 * Supplies the client token from the login table.
 */
public class DefaultTokenSupplier implements TokenSupplier {

  /**
   * @see TokenSupplier#getToken()
   */
  @Override
  public String getToken() {
    // A new LoginTable is created on every call, so the token is read fresh each time.
    return new LoginTable().getToken();
  }
}
