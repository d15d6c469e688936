package com.e247.juke.storage;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.e247.util.log.Logger;
import com.e247.text.StringUtils;
import com.e247.juke.AppSettings;
import com.e247.juke.ApplicationController;
import com.e247.juke.JukeResources;
import com.e247.juke.SettingsListener;
import com.e247.juke.data.NetworkChecker;
import com.e247.juke.gui.NotifierImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import lombok.SneakyThrows;

/**
 * Keeps a stream queue and a download queue of track ids and starts their
 * downloads when the network state and the settings allow it. Streams take
 * precedence over downloads.
 */
public class DownloadManager2 implements WifiStateListener, DownloadListener,
        DownloadController, ConnectivityListener, SettingsListener {

	private TrackFileRepositoryApi trackFactory;
	private WifiController wifiController;
	private DownloadManager downloadService;
	private AppSettings settings;
	private NetworkMonitor networkMonitor;
	private Queue<Integer> streamQueue;
	private Queue<Integer> downloadQueue;
	private NetworkChecker networkState;
	/**
	 * Both flags are cached from settings and refreshed only in onSettingChanged.
	 */
	private boolean autoDownloadEnabled = true;
	private boolean roamingAllowed = false;
	/**
	 * Counts tracks finished since the download queue last changed; progress shown is removedCount
	 * of removedCount + queue size.
	 */
	private int removedCount;
	private List<DownloadCallback> callbacks;

	/**
	 * Creates the manager and registers it as listener on the given
	 * components.
	 * 
	 * @param downloadManager
	 *            DownloadManager to use
	 * @param trackFactory
	 *            TrackFactory to get objects from
	 * @param wifi
	 *            WifiController to use
	 * @param network
	 *            NetworkMonitor to use
	 * @param settings
	 *            Settings of the application
	 * @param listener
	 *            Checker for the network connection
	 */
	public DownloadManager2(
	        DownloadManager downloadManager,
	        TrackFileRepositoryApi trackFactory, WifiController wifi,
	        NetworkMonitor network, AppSettings settings, NetworkChecker listener) {

		this.streamQueue = new LinkedList<Integer>();
		this.downloadQueue = new LinkedList<Integer>();
		this.callbacks = new ArrayList<DownloadCallback>();

		// settings and controller
		this.trackFactory = trackFactory;
		this.wifiController = wifi;
		this.downloadService = downloadManager;
		this.networkMonitor = network;
		this.settings = settings;
		this.networkState = listener;

		// download and controller listeners
		this.downloadService.addListener(this);
		this.wifiController.addListener(this);
		this.networkMonitor.addListener(this);
		this.settings.addSettingsListener(this);

		// cache downloader state.
		autoDownloadEnabled = this.settings.isAutomaticDownload();
		roamingAllowed = this.settings.isRoamingAllowed();
	}

	public DownloadManager2(AppSettings settings,
	        TrackFileRepositoryApi trackFactory, NetworkChecker checker) {
		this(
		        new DownloadManagerImpl(new DownloadJobFactoryImpl(trackFactory)),
		        trackFactory, new WifiController2(), new NetworkMonitorImpl(),
		        settings, checker);
	}

	/**
	 * Checks if downloading while roaming is allowed.
	 * 
	 * @return True if roaming downloads are allowed
	 */
	public boolean isPaused() {
		return roamingAllowed;
	}

	/**
	 * Let the consumer specify it's callbacks.
	 * 
	 * @param downloadCallback
	 */
	public void addCallback(DownloadCallback downloadCallback) {

		synchronized (callbacks) {
			callbacks.add(downloadCallback);
		}

		// Newly added callbacks get the current progress at once.
		updateProgress();
	}

	public TrackFileRepositoryApi getTrackFactory() {
		return trackFactory;
	}

	public DownloadManager getDownloadService() {
		return downloadService;
	}

	/**
	 * Gets a snapshot of the list of track-ids being streamed.
	 */
	public int[] getStreamQueue() {

		synchronized (streamQueue) {
			return toIntArray(streamQueue);
		}
	}

	/**
	 * Gets a snapshot of the list of track-Ids that will be
	 * downloaded.
	 */
	public int[] getDownloadQueue() {

		synchronized (downloadQueue) {
			return toIntArray(downloadQueue);
		}
	}

	public void removeFromQueue(int... ids) {

		// do not remove the item that is currently downloading
		int currentId = -1;

		if (downloadService.getCurrent() != null) {
			// -1 is used as "nothing running"; track ids are assumed never to equal it.
			currentId = downloadService.getCurrent().getDownloadItem().getId();
		}

		synchronized (downloadQueue) {

			int oldLength = downloadQueue.size();
			for (int i : ids) {
				if (i != currentId) {
					// Cast to Integer so remove(Object) is chosen over remove(int index).
					downloadQueue.remove((Integer) i);
				}
			}

			// have things actually changed?

			if (oldLength != downloadQueue.size()) {
				// Any change to the queue restarts the progress count.
				resetCounter();
			}
		}
	}

	public void clearDownloadQueue() {
		synchronized (downloadQueue) {
			downloadQueue.clear();
		}

		resetCounter();
		updateProgress();
	}

	/**
	 * SneakyThrows lets the checked DownloadException escape without a throws clause.
	 */
	@SneakyThrows
	public void queueStream(int... ids) {
		Logger.info("DownloadManager",
		        "Adding to Stream queue: " + StringUtils.join(ids, ", "));

		if (!wifiController.isStarted()) {
			wifiController.start();
		}

		if (!networkMonitor.isStarted()) {
			networkMonitor.start();
		}

		// replace the stream queue with the new ids
		synchronized (streamQueue) {
			streamQueue.clear();

			for (int i : ids) {
				streamQueue.add(i);
			}
		}

		// An empty id list clears streaming and falls back to the download queue.
		if (this.streamQueue.size() == 0) {
			this.processQueue();
		} else {
			// clear-up the display of the current download-progress.
			notifyCleared();

			Integer id = streamQueue.peek();

			try {
				// Streaming the same id that already runs only checks its timeout instead of
				// restarting.
				if (isCurrent(id)) {
					downloadService.checkTimeout(id);
					 return;
				}
				
				boolean started = startDownload(id, true);
				if (started) {
					downloadService.checkTimeout(id);
					return;
				} else {
				
					// could not start the stream, move on
					synchronized (streamQueue) 
					{ 
						streamQueue.poll(); 
					}

					processQueue();
				}
			} catch (DownloadException e) {
				// if the failed id is still first, drop the stream queue and rethrow
				if (id.equals(streamQueue.peek())) {
					synchronized (streamQueue) { streamQueue.clear(); }
					processQueue();
					
					// The queue is cleared and the next work started before rethrowing, so the
					// caller sees the error with a consistent state.
					throw e;
				}

				return;
			}
		}
	}

	public void queueDownload(int... ids) {
		Logger.info("DownloadManager",
		        "Adding to Download queue: " + StringUtils.join(ids, ", "));

		if (!wifiController.isStarted()) {
			wifiController.start();
		}

		if (!networkMonitor.isStarted()) {
			networkMonitor.start();
		}

		synchronized (downloadQueue) {
			int oldLength = downloadQueue.size();

			for (int i : ids) {
				// Duplicates are skipped, so queueing an id twice does not download it twice.
				if (!downloadQueue.contains(i)) {
					downloadQueue.add(i);
				}
			}

			if (oldLength != downloadQueue.size()) {
				resetCounter();
			}
		}

		this.processQueue();
	}

	public void onDownloadDone(DownloadJob item) {
		int id = item.getDownloadItem().getId();

		Logger.info("DownloadManager", "Download Done. TrackId: " + id
		        + ". Remaining tracks to download: " + downloadQueue.size());

		// A fatal error clears both queues and cancels; progress 1 of 0 is sent first.
		if (item.isFailed() && (item.getError() instanceof FatalDownloadException)) {
			dispatchProgress(1, 0);
			reset();

			return;
		} else if (item.isCancelled()) {
			Logger.info("DownloadManager",
			        "   ... because it was cancelled. TrackId: " + id);

			// A cancelled job leaves its id in the queue so it can be retried later.
			if (downloadQueue.contains(id)) {
				notifyCleared();
			}

			if (item.needsReset()) {
				clearDownloadQueue();
				dispatchCleared();
			}

			return;
		}

		// Remove the id from this queue
		if (streamQueue.contains(id)) {
			synchronized (streamQueue) {
				streamQueue.remove((Integer) id);
			}
		}

		// The finished id is removed from either queue and counted as done only for the download
		// queue.
		if (downloadQueue.contains(id)) {

			// Remove this id from the track list
			synchronized (downloadQueue) {
				downloadQueue.remove((Integer) id);
				this.removedCount++;
			}
		}

		this.processQueue();
	}

	/**
	 * Starts the next stream, or, if wifi is connected and automatic download
	 * is enabled, the next download. Ids that cannot be started are removed
	 * from their queue.
	 */
	public void processQueue() {

		// Are we currently downloading a track?
		DownloadJob current = downloadService.getCurrent();
		// A running job blocks downloads, but a pending stream may still replace it.
		if ((current != null) && (streamQueue.size() == 0)) {
			return;
		}

		if (streamQueue.size() == 0 && downloadQueue.size() == 0) {
			// Release the wifi lock when there is nothing more to download
			wifiController.releaseWifiLock();
		}

		if (!networkState.isConnected()) {
			notifyCleared();
		} else if (streamQueue.size() > 0) {
			// Stream first.
			int id = streamQueue.peek();
			// Avoids restarting the stream that is already running.
			if (isCurrent(id)) {
				// already streaming this item
				return;
			}

			boolean started = startDownload(id, true);
			// An id that cannot start is dropped and the next tried; recursion depth grows with
			// the number of skipped ids.
			if (started == false) {
				synchronized (streamQueue) {
					streamQueue.poll();
				}

				this.processQueue();
			}
		} else if (wifiController.isWifiConnected() && autoDownloadEnabled) {
			updateProgress();

			if (downloadQueue.size() > 0) {
				int id = downloadQueue.peek();
				boolean started = startDownload(id, false);
				if (started == false) {
					synchronized (downloadQueue) {
						downloadQueue.poll();
					}

					this.processQueue();
				}
			}
		} else {
			notifyCleared();
		}

	}

	public void cleanUpStorage() {
		this.trackFactory.cleanUp();
	}

	@Override
	public void onWifiStateChanged() {

		if (!wifiController.isWifiConnected()) {
			// Only download jobs are cancelled; a stream continues on the mobile
			// network.
			pauseCurrent();

			if (!networkMonitor.isRoaming() || roamingAllowed) {
				this.processQueue();
			}

		} else {
			this.processQueue();
		}
	}

	public void reset() {
		Logger.debug("DownloadManager", "DownloadManager reset");

		// Cleared without the queue locks, unlike the other queue changes.
		this.downloadQueue.clear();
		this.streamQueue.clear();
		this.resetCounter();

		cancelDownload();
	}

	/**
	 * Cancels the current download.
	 */
	public void cancelDownload() {

		downloadService.cancel();
	}

	/**
	 * Get the wifi state handler.
	 * 
	 * @return It's instance.
	 */
	public WifiController getWifiController() {
		return this.wifiController;
	}

	public NetworkMonitor getNetworkMonitor() {
		return this.networkMonitor;
	}

	private boolean isCurrent(int id) {
		DownloadJob current = downloadService.getCurrent();

		if (current == null) {
			return false;
		} else {
			return (current.getDownloadItem().getId() == id);
		}
	}

	private boolean startDownload(int id, boolean streaming) {

		// Returning false makes the caller drop the id, so a disconnect removes the head of the
		// queue.
		if (networkState.isConnected() == false) {
			return false;
		}

		int quality = getQuality();
		int maxQuality = getMaxQuality();

		Logger.debug("DownloadManager", String.format(
		        "%s MyJuke tracks remain for download.",
		        downloadQueue.size()));

		// Skip the download if the file is complete in an accepted quality.
		TrackFile downloadItem = trackFactory.getTrackFile(id);
		if (downloadItem.isComplete()) {
			int storeLevel = downloadItem.getQuality();
			// A complete file is skipped if its stored level lies between the wanted quality and
			// the max; e.g. quality 2, max 4, stored 3 skips, stored 1 downloads again.
			boolean higherQuality = (quality <= storeLevel)
			        && (storeLevel <= maxQuality);
			if (higherQuality) {
				return false;
			}
		}

		Logger.debug(
		        "DownloadManager",
		        String.format("Starting %s download of %s in %s quality.",
		                streaming ? "Stream" : "MyJuke", id, quality));

		// The wifi lock is taken before each start and freed in processQueue once both queues are
		// empty.
		wifiController.acquireWifiLock();
		downloadService.startDownload(downloadItem, streaming,
		        getStreamQueue(), quality);

		return true;
	}

	private int getQuality() {

		// Wifi uses the wifi sound quality setting, other networks the mobile sound quality setting.
		if (wifiController.isWifiConnected()) {
			return this.settings.getWifiSoundQuality();
		} else {
			return this.settings.getMobileSoundQuality();
		}
	}

	private int getMaxQuality() {
		return this.settings.getWifiSoundQuality();
	}

	private int[] toIntArray(Collection<Integer> ints) {

		int[] dla = new int[ints.size()];
		int i = 0;
		for (Integer j : ints) {
			dla[i] = j;
			i++;
		}

		return dla;
	}

	private void pauseCurrent() {

		DownloadJob current = downloadService.getCurrent();
		if (current != null) {
			if (current.isStream() == false) {
				current.cancel();
			}
		}
	}

	private void resetCounter() {
		removedCount = 0;
	}

	private void notifyCleared() {
		dispatchProgress(0, 0);
	}

	private void updateProgress() {
		dispatchProgress(removedCount, removedCount + downloadQueue.size());
	}

	private void dispatchProgress(int done, int total) {

		synchronized (callbacks) {

			for (DownloadCallback dc : callbacks) {
				dc.onProgress(done, total);
			}
		}
	}

	private void dispatchCleared() {

		// Iterates callbacks without the lock that addCallback uses.
		for (DownloadCallback dc : callbacks) {
			dc.onCleared();
		}
	}

	public void onSettingChanged(AppSettings settings, String key) {
		if ("automaticDownload".equals(key)) {

			// The automatic-download flag is re-read from the setting.
			autoDownloadEnabled = settings.isAutomaticDownload();

			if (autoDownloadEnabled == false) {
				// stop on download
				pauseCurrent();
			}
		} else if ("allowedRoaming".equals(key)) {
			// Roaming permission is re-read from the setting.
			roamingAllowed = settings.isRoamingAllowed();

			if (roamingAllowed) {
				// Queue is processed before the monitor is reactivated.
				processQueue();
				networkMonitor.setActive(true);
			}

			new NotifierImpl(ApplicationController.getInstance())
			        .cancelNotification(JukeResources.roaming_notice);
		}
	}

	public void onConnectivityChanged(Intent intent) {

		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			notifyRoaming();
		}

		// Acts only off wifi, on mobile data, with notifications off.
		if (wifiController.isWifiConnected() == false
		        && !settings.isNotificationsEnabled()
		        && networkMonitor.isMobileConnected()) {

			// Roaming without permission cancels a download job, not a stream, and deactivates the
			// monitor.
			if (!roamingAllowed && networkMonitor.isRoaming()) {

				pauseCurrent();

				networkMonitor.onRoamingNotAllowed();
				networkMonitor.setActive(false);
			}

			if (!networkMonitor.isRoaming()
			        || (networkMonitor.isRoaming() && roamingAllowed)) {

				this.processQueue();
				networkMonitor.setActive(true);
			}
		}
	}

	/**
	 * Empty implementation.
	 */
	public void onConnectionChanged(boolean connectionStatus) {
	}

	private void notifyRoaming() {

		if (!networkMonitor.isRoaming()) {
			NotifierImpl impl = new NotifierImpl(
			        ApplicationController.getInstance());

			impl.cancelNotification(JukeResources.roaming_notice);

			if (roamingAllowed) {
				// With roaming allowed and not roaming, the roaming permission is turned off.
				settings.setRoamingAllowed(false);
			}
		}
	}
}
