package com.e247.juke.entities;

/**
 * The reply to a playlist update.
 */
public class ServerStatus extends ErrorResponse {
}
