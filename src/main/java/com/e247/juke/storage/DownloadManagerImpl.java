package com.e247.juke.storage;

import com.e247.text.Scheduler;
import com.e247.text.ThreadScheduler;

import lombok.SneakyThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Controls the flow of downloading and manages
 * resources for initializing and running downloads on
 * background threads.
 */
class DownloadManagerImpl implements DownloadManager, DownloadListener {

  /**
   * The current job.
   */
  private DownloadJob current;

  /**
   * The listener for download events.
   */
  private List<DownloadListener> listeners = new ArrayList<DownloadListener>();

  /**
   * The factory class we depend on to
   * create download jobs.
   */
  private DownloadJobFactory factory;

  /**
   * Executes jobs on background threads.
   */
  private Scheduler executor;

  /**
   * Constructor for overriding dependencies.
   *
   * @param factory
   *          An abstract factory for setting up jobs.
   * @param executor
   *          The thread scheduler.
   */
  DownloadManagerImpl(DownloadJobFactory factory, Scheduler executor) {
    this.factory = factory;
    this.executor = executor;
  }
  /**
   * Constructor setting up depdendencies.
   *
   * @param factory
   *          An abstract factory for setting up jobs.
   */
  public DownloadManagerImpl(DownloadJobFactory factory) {
    this(factory, new ThreadScheduler());
  }

  /**
   * @see DownloadManager#getCurrent()
   */
  @Override
  public DownloadJob getCurrent() {
    return current;
  }

  /**
   * @see DownloadManager#checkTimeout(int)
   */
  @Override
  @SneakyThrows
  public void checkTimeout(int trackId) {
    //Read current reference into a local variable
    DownloadJob service = current;
    String error1 = "Timeout.";
    String error2 = "Download Failed.";

    if (service != null && service.getDownloadItem().getId() == trackId) {
      // Waits up to 10 seconds for the job
      boolean timeout = !service.getRequest().await(10000, TimeUnit.MILLISECONDS);
      if (timeout) {
        DownloadException e =  new DownloadException(error1, service.getError());
        throw e;
      } else if (service.isFailed()) {
        throw new DownloadException(error2, service.getError());
      }
    }
  }

  /**
   * @see DownloadManager#addListener(DownloadListener)
   */
  @Override
  public void addListener(DownloadListener listener) {
    synchronized (listeners) {
      listeners.add(listener);
    }
  }

  /**
   * @see DownloadManager#startDownload(TrackFile, boolean, int[], int)
   */
  @Override
  public void startDownload(TrackFile file, boolean isStream, int[] streamQueue, int quality) {
    // Keep a running job for the same file, cancel any other.
    while (current != null) {
      if (current.getDownloadItem() == file) {
        return;
      }
      DownloadJob service = current;
      // Clearing current before cancel means a completion callback fired during cancel does not
      // touch the replaced job.
      current = null;
      service.cancel();
    }

    // Create a new job, keep it as the current job and run it.
    final DownloadJob downloadJob = factory.createJob(file, isStream, streamQueue, quality);
    // The listener and the current job are set before execution so a job that finishes at once
    // still reports back and is cleared.
    downloadJob.addListener(this);
    current = downloadJob;
    executor.execute(downloadJob);
  }

  /**
   * @see DownloadManager#cancel()
   */
  @Override
  public void cancel() {
    if (current != null) {
      current.cancel();
    }
    current = null;
  }

  /**
   * Callback from the DownloadJob to indicate a job is done.
   * Clears the current job if it is the one that finished and
   * informs all listeners.
   *
   * @param job
   *          The job that has completed some work.
   */
  @Override
  public void onDownloadDone(DownloadJob job) {
    // Finishing an older, replaced job leaves the newer current job in place.
    if (job == current) {
      current = null;
    }
    synchronized (listeners) {
      for (DownloadListener listener : listeners) {
        listener.onDownloadDone(job);
      }
    }
  }

}
