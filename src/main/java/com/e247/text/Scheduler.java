/*
 * Runs tasks once or repeats them on a timer.
 */
package com.e247.text;

import java.util.Timer;
import java.util.TimerTask;

public interface Scheduler {
    void execute(Runnable task);

    /**
     * Returns the Timer so the caller can cancel the repeats.
     */
    Timer schedule(TimerTask task, long delay, long period);
}
