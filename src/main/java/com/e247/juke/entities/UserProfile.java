/*
 * Plain mutable holder for the login reply. Every field stays null, or false for active, until its
 * setter fills it. Getters hand back the stored reference itself, so a caller that changes the
 * Date from getExpiration also changes the expiry held here.
 */
package com.e247.juke.entities;

import java.util.Date;

/**
 * The login reply: the uid, the server's message, the session id, the base URLs, the expiry and
 * the first and last name.
 */
public class UserProfile {
    private String userId;
    private String customError;
    private String extId;
    private String baseUrl;
    private String secureBaseUrl;
    /**
     * Stored as given, not copied, so it shares its state with whatever Date the setter received.
     */
    private Date expiration;
    private String firstName;
    private String lastName;
    /**
     * A primitive, so a profile that was never filled reads as inactive rather than as missing.
     */
    private boolean active;
    /**
     * Null until setAccountType is called; nothing here derives it from the other fields.
     */
    private AccountType accountType;
    /**
     * Both payment fields are kept as the text they were set with, and this class does not parse
     * or check them.
     */
    private String paymentType;
    private String paymentActive;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCustomError() {
        return customError;
    }

    public void setCustomError(String customError) {
        this.customError = customError;
    }

    public String getExtId() {
        return extId;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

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

    public Date getExpiration() {
        return expiration;
    }

    public void setExpiration(Date expiration) {
        this.expiration = expiration;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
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
