package com.e247.juke.entities;

/**
 * The account type the login reply names in its userType; utUnknown is the stored default.
 */
public enum AccountType {
    /**
     * Renaming or reordering a constant changes its name() and ordinal(), which any lookup by
     * value depends on.
     */
    utUnknown, utTrial, utPaying, utNotActivated, utTrialExpired, utPayingExpired
}
