package com.e247.juke.task;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.e247.juke.api.errors.ConnectionException;
import com.e247.juke.api.errors.ResponseException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs runInBackground on its own thread. It shows the given views on the main thread beforehand
 * and hides them in the completion callback.
 */
public abstract class BackgroundTask<TResult> {
    private static final Handler mainHandler;
    private static final Thread mainThread;

    static {
        // Bound to the main looper so posted runnables always run on the UI thread, whichever
        // thread loaded the class.
        mainHandler = new Handler(Looper.getMainLooper());
        mainThread = Looper.getMainLooper().getThread();
    }

    /**
     * Underlying worker thread. The task is executed on this thread as well.
     */
    private Thread worker;

    /**
     * Runnables dispatched to the main thread before the task runs and after it produces a result or an error.
     */
    private Runnable preExecute, postExecute;

    private TResult result;

    private Exception error;
    List<View> views = new ArrayList<View>();


    /**
     * Read from the worker thread without synchronization; it is checked only once, before the
     * work starts.
     */
    boolean cancelled;

    public BackgroundTask() {

        // A Thread can be started only once, so each instance can run execute2 a single time; a
        // second call throws.
        this.worker = new Thread(new TaskRunnable(this));
        this.preExecute = new PreExecuteRunnable(this);
        this.postExecute = new PostExecuteRunnable(this);
    }

    /**
     * Our main method. It pings the sub-classes to do their work on the background thread with {@link #runInBackground()}.
     *
     * @param viewsToHide A list of views that are shown while the task is running (the visibility is set to {@code VISIBLE} before it starts and to {@code GONE} after it completes).
     */
    public final void execute2(View... viewsToHide) {
        views = Arrays.asList(viewsToHide);
        cancelled = false;
        result = null;
        error = null;
        // Pre-execute runs before the worker starts. When execute2 is called from the UI thread,
        // it runs inline first.
        dispatchPreExecute();
        worker.start();
    }

    /**
     * The result of the task's execution if it is finished.
     *
     * @return {@code null} if the task is not finished or if it has failed with some error, {@code TResult} otherwise
     */
    public final TResult getResult() {
        return result;
    }

    /**
     * A null result counts as "no result", even when it was set on purpose.
     */
    public final boolean hasResult() {
        return result != null;
    }

    /**
     * The error that ruined the execution of the task.
     *
     * @return {@code null} if the execution of the task succeeded or it just wasn't yet finished, or an {@code Exception} instance otherwise.
     */
    public final Exception getError() {
        return error;
    }

    public final boolean hasError() {
        return error != null;
    }

    /**
     * Marks the task as cancelled. If {@code interrupt} is set and the underlying worker thread is alive, the thread is interrupted as well.
     */
    public final void cancel(boolean interrupt) {
        // The flag only skips work that has not started yet. Once runInBackground is running, the
        // work must check interruption itself.
        this.cancelled = true;
        if (interrupt) {
            if (worker != null && worker.isAlive()) {
                worker.interrupt();
            }
        }
    }

    protected abstract void runInBackground() throws ConnectionException, ResponseException;


    /**
     * Main thread method. Executed just before {@link #runInBackground()}.
     */
    protected void onPreExecute() {
    }

    /**
     * Main thread method. Executed just after {@link #runInBackground()}.
     */
    protected abstract void onComplete(BackgroundTask<TResult> task);

    public final void setResult(final TResult result) {
        // Every call dispatches completion, so a task that calls setResult twice gets onComplete
        // twice; the result is set on the main thread just before its completion, so each
        // completion sees the result it was dispatched with.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BackgroundTask.this.result = result;
                postExecute.run();
            }
        });
    }
    protected final void setError(Exception ex){
        this.error = ex;
        dispatchPostExecute();
    }
    protected final void setResultAndError(Exception ex, TResult result) {
        this.result = result;
        this.error = ex;
        dispatchPostExecute();
    }


    /**
     * Useful during background interaction.
     * <p/>
     * Runs the specified runnable on the UI thread if the thread that dispatched the request is not a UI thread, otherwise performs the execution right now.
     *
     * @param runnable the runnable to run on the UI thread
     */
    protected final void runOnMainThread(Runnable runnable) {
        // Posts from background threads and runs inline on the UI thread, so UI code never runs
        // off the main thread.
        if (Thread.currentThread() != mainThread) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    private final void dispatchPreExecute() {
        runOnMainThread(preExecute);
    }

    final void dispatchPostExecute() {
        runOnMainThread(postExecute);
    }

    static void logStart(Class<?> clazz) {
    }


    /**
     * All tasks share the same log tag.
     */
    static String getTag(Class<?> clazz) {
        return "Task";
    }
}
