/*
 * Connection error whose fixed message says the device is offline.
 */
package com.e247.juke.api.errors;

public class OfflineException extends ConnectionException {
  
  public OfflineException() {
    super("Device is offline. Can't connect to server");
  }
  
}
