/*
 * Signals a failure to reach the server; the cause constructor takes its message from the cause,
 * so that cause must not be null.
 */
package com.e247.juke.api.errors;

public class ConnectionException extends ApiException {
  
  public ConnectionException() {
    super("Failed to connect to server");
  }
  
  public ConnectionException(Throwable cause) {
    super(cause.getMessage(), cause);
  }
  
  protected ConnectionException(String message) {
    super(message);
  }
  
}
