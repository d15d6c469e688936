package com.e247.juke.storage;

/**
 * Supplies a client token.
 */
public interface TokenSupplier {

  /**
   * Gets the client token.
   *
   * @return The token string.
   */
  String getToken();

}
