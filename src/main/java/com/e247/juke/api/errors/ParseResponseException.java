/*
 * Response error with a fixed could-not-parse message, optionally wrapping the parse failure as
 * its cause.
 */
package com.e247.juke.api.errors;

public class ParseResponseException extends ResponseException {
  
  public ParseResponseException() {
    super("Could not parse server response.");
  }
  
  public ParseResponseException(Throwable cause) {
    super("Could not parse server response.", cause);
  }
  
}
