package com.e247.juke.entities;

import com.e247.text.StringUtils;

/**
 * The portal's base URLs: email holds the base URL, password the secure base URL.
 */
public class LoginCredentials {
    private String email;
    private String password;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** True when either URL is missing. */
    public boolean isIncomplete() {
        return StringUtils.isBlank(email) || StringUtils.isBlank(password);
    }
}
