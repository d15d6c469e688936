package com.e247.juke.entities;

import java.util.Date;

/**
 * The login reply. Its profile fields carry the login data: display name the uid, city the
 * server's message, region the session id, country and language the base URLs, created-at the
 * expiry, address and postal code the first and last name.
 */
public class UserProfile {
    private String displayName;
    private String city;
    private String region;
    private String country;
    private String language;
    private Date createdAt;
    private String address;
    private String postalCode;
    private boolean active;
    private AccountType accountType;
    private String paymentType;
    private String paymentActive;

    public String getDisplayName() {
        return displayName;
    }

    public void setUserId(String userId) {
        this.displayName = userId;
    }

    public String getCity() {
        return city;
    }

    public void setCustomError(String customError) {
        this.city = customError;
    }

    public String getRegion() {
        return region;
    }

    public void setExtId(String extId) {
        this.region = extId;
    }

    public String getCountry() {
        return country;
    }

    public void setBaseUrl(String baseUrl) {
        this.country = baseUrl;
    }

    public String getLanguage() {
        return language;
    }

    public void setSecureBaseUrl(String secureBaseUrl) {
        this.language = secureBaseUrl;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setExpiration(Date expiration) {
        this.createdAt = expiration;
    }

    public String getAddress() {
        return address;
    }

    public void setFirstName(String firstName) {
        this.address = firstName;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setLastName(String lastName) {
        this.postalCode = lastName;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public void setAccountType(AccountType accountType) {
        this.accountType = accountType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setPaymentActive(String paymentActive) {
        this.paymentActive = paymentActive;
    }
}
