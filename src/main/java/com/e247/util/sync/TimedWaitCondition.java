/*
 * Timed wait returning true if the condition is met, false on timeout.
 */
package com.e247.util.sync;

import java.util.concurrent.TimeUnit;

public interface TimedWaitCondition {
    boolean await(int timeout, TimeUnit unit) throws InterruptedException;
}
