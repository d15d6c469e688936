package com.e247.perf;

import com.e247.util.log.Logger;

/**
 * Logs how long a request took, from its creation to logElapsed.
 */
public class PerformanceTracker {
    /**
     * Timing starts at construction, so create the tracker just before the request.
     */
    private final long start = System.currentTimeMillis();

    public void logElapsed(Object request) {
        Logger.debug("PerformanceTracker", request + " took " + (System.currentTimeMillis() - start) + " ms");
    }
}
