/*
 * One-shot gate: release opens it for good, after which every await returns true at once; before
 * that, await blocks until release or timeout and returns false on timeout.
 */
package com.e247.util.sync;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LatchWaiter implements TimedWaitCondition {
    private final Integer lock = new Integer(-1);

    private volatile CountDownLatch latch;

    public LatchWaiter(boolean starreleased) {
        // Starting released uses a zero count, so isReleased is already true.
        if (starreleased) {
            latch = new CountDownLatch(0);
        } else {
            latch = new CountDownLatch(1);
        }
    }

    public void release() {
        latch.countDown();
    }

    @Override
    public boolean await(int timeout, TimeUnit unit) throws InterruptedException {
        return latch.await(timeout, unit);
    }

    public boolean isReleased() {
        return latch.getCount() == 0;
    }
}
