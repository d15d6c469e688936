package com.e247.juke.entities;

import java.util.Date;

/**
 * A cached server reply: refreshToken holds its key, token the reply and expiry when it runs out.
 */
public class SessionInfo {
    private String refreshToken;
    private String token;
    private Date expiry;

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Date getExpiry() {
        return expiry;
    }

    public void setExpiry(Date expiry) {
        this.expiry = expiry;
    }
}
