package com.e247.juke.entities;

import com.e247.text.StringUtils;

/**
 * The reply to a request that changes something: a message (such as a new id) and the error code
 * the server sent, if any.
 */
public class ErrorResponse extends Entity {
    /**
     * The message can carry data such as a new id, even on success.
     */
    private String message;
    private String statusCode;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    /** True when the server sent no error code, or the code 0. */
    public boolean isSuccess() {
        // Any code other than none or exactly "0" counts as failure, so "00" fails.
        return StringUtils.isEmpty(statusCode) || "0".equals(statusCode);
    }
}
