/*
 * Stand-in for Google Analytics for Android v2's event tracker: it sends nothing.
 */
package com.google.analytics.tracking.android;

public class Tracker {
    /**
     * Empty body, so no hit is sent, unlike the library, which queues an event hit.
     */
    public void trackEvent(String category, String action, String label, Long value) {
    }
}
