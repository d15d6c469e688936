package com.e247.juke.entities;

/**
 * A device registration: lastName holds the device token, firstName the error text, phone the
 * device type, userId the error code (0 ok, 1 too many devices) and verified the active flag.
 */
public class UserAccount {
    /**
     * The getter and setter names follow a generic account shape; the class comment gives what
     * each field holds.
     */
    private String lastName;
    private String firstName;
    private String phone;
    private boolean verified;
    /**
     * Defaults to 0, the ok code, when never set.
     */
    private int userId;

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
