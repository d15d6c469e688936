package com.e247.juke.entities;

import com.e247.text.StringUtils;

/**
 * The portal's base URLs: the base URL and the secure base URL.
 */
public class LoginCredentials {
    private String baseUrl;
    private String secureBaseUrl;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getSecureBaseUrl() {
        return secureBaseUrl;
    }

    public void setSecureBaseUrl(String secureBaseUrl) {
        this.secureBaseUrl = secureBaseUrl;
    }

    /** True when either URL is missing. */
    public boolean isIncomplete() {
        // Both URLs are needed: one blank URL is enough to count as incomplete.
        return StringUtils.isBlank(baseUrl) || StringUtils.isBlank(secureBaseUrl);
    }
}
