package com.e247.juke.entities;

/**
 * The reply to a play-count report.
 */
public class ApiStatus extends ErrorResponse {
}
