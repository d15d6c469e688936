package com.e247.juke.entities;

/**
 * The outcome of a user registration.
 */
public enum ResultCode {
    /**
     * setStatusFromCode never yields ERROR_CONTACTING_SERVER; it maps only codes from a reply.
     */
    SUCCESS, ERROR_USER_ALREADY_EXIST, ERROR_INVALID_RESPONSE, ERROR_CONTACTING_SERVER
}
