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

    @Override
    public Timer schedule(TimerTask task, long delay, long period) {
        Timer timer = new Timer(true);
        timer.schedule(task, delay, period);
        return timer;
    }
}
