/*
 * Error reported by the server. The public constructor takes its message from an Identifier's
 * value, while the protected ones let subclasses supply fixed text.
 */
package com.e247.juke.api.errors;

import com.e247.juke.entities.Identifier;

public class ResponseException extends ApiException {
  
  public ResponseException(Identifier identifier) {
    super(identifier.getValue());
  }
  
  protected ResponseException(String message) {
    super(message);
  }
  
  protected ResponseException(String message, Throwable cause) {
    super(message, cause);
  }
  
}
