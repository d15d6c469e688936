package com.e247.text;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs each task on a new thread, and repeating tasks on a timer thread of their own.
 */
public class ThreadScheduler implements Scheduler {
    @Override
    public void execute(Runnable task) {
        new Thread(task).start();
    }

    /**
     * Each call schedules a fresh timer task that runs the given one, so the same task can be
     * scheduled again after its timer was cancelled.
     */
    @Override
    public Timer schedule(final TimerTask task, long delay, long period) {
        // A daemon timer per call, so a repeating task left running never keeps the JVM alive, and
        // cancelling one timer stops only its own task.
        Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        }, delay, period);
        return timer;
    }
}
