/*
 * Single-permit gate in which each successful await consumes the permit, so one release lets one
 * waiter through.
 */
package com.e247.util.sync;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class Throttle implements TimedWaitCondition {
    private Semaphore semaphore;

    public Throttle(boolean open) {
        semaphore = new Semaphore(open ? 1 : 0);
    }

    public void release() {
        // With a permit already available and no thread waiting, release does nothing, so permits
        // do not pile up.
        if (semaphore.hasQueuedThreads() || semaphore.availablePermits() == 0) {
            semaphore.release();
        }
    }

    @Override
    public boolean await(int timeout, TimeUnit unit) throws InterruptedException {
        return semaphore.tryAcquire(timeout, unit);
    }
}
