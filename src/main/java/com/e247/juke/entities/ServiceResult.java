package com.e247.juke.entities;

/**
 * The reply to a playlist deletion.
 */
public class ServiceResult extends ErrorResponse {
}
