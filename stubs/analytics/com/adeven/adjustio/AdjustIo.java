/*
 * Stand-in for the adjust.io install-tracking SDK (not served by Maven Central): it sends nothing.
 */
package com.adeven.adjustio;

public class AdjustIo {
    /**
     * Empty body, so the event is dropped, unlike the SDK, which sends it.
     */
    public static void trackEvent(String eventToken) {
    }
}
