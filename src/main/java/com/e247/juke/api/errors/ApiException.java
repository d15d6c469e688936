/*
 * Checked exception root for API failures; the connection and response errors below extend it,
 * each carrying a message and an optional cause.
 */
package com.e247.juke.api.errors;

public class ApiException extends Exception {
  
  protected ApiException() {
  }
  
  public ApiException(String message) {
    super(message);
  }
  
  public ApiException(String message, Throwable cause) {
    super(message, cause);
  }
  
}
