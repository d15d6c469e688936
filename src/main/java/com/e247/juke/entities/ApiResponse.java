package com.e247.juke.entities;

/**
 * The reply to a user registration: its status and the server's message.
 */
public class ApiResponse extends Entity {
    private String message;
    /**
     * The status is null until a setter runs.
     */
    private ResultCode status;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultCode getStatus() {
        return status;
    }

    public void setStatus(ResultCode status) {
        this.status = status;
    }

    /** Code 0 is success, 1 a user that exists already; any other code is an invalid reply. */
    public void setStatusFromCode(int code) {
        // ERROR_CONTACTING_SERVER is never produced here. Negative or large codes fall into
        // ERROR_INVALID_RESPONSE.
        if (code == 0) {
            status = ResultCode.SUCCESS;
        } else if (code == 1) {
            status = ResultCode.ERROR_USER_ALREADY_EXIST;
        } else {
            status = ResultCode.ERROR_INVALID_RESPONSE;
        }
    }
}
