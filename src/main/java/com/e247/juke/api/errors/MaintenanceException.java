/*
 * Response error whose fixed message says the site is under maintenance.
 */
package com.e247.juke.api.errors;

public class MaintenanceException extends ResponseException {
  
  public MaintenanceException() {
    super("Site is currently under maintenance");
  }
  
}
