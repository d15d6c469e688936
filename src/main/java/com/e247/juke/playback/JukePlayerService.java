/*
 * Runs background music playback as an Android bound service: one MediaPlayer plays a queue of
 * tracks, and bound clients talk to it through a Messenger and get back Messages that carry a
 * state Bundle. Commands such as playList, next, previous and togglePlayState change queue,
 * originalQueue and queueIndex, then call loadCurrentTrack, which hands the actual load to a
 * PlayTrackRunnable on a single worker thread. The listener and task classes built here get this
 * service and share its package-private fields, such as prepared, bufferPercent, loadingTrack and
 * the queue. onCreate creates the player, phone and headset listeners, the Wi-Fi lock and the
 * local streaming web server, and onDestroy tears them down. Every outgoing message goes through
 * sendMessage, which attaches the cached Bundle from getState unless the code is the sync-progress
 * one.
 */
package com.e247.juke.playback;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.NotificationCompat.MediaStyle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.e247.util.log.Logger;
import com.e247.util.net.ImageDownloader;
import com.e247.util.net.NetworkUtils;
import com.e247.remote.RemoteControlHelper;
import com.e247.remote.RemoteControlWrapper;
import com.e247.text.StringUtils;
import com.e247.juke.ApplicationController;
import com.e247.juke.DrawableResources;
import com.e247.juke.JukeResources;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.api.lookup.TrackApiCall;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.activities.LoginActivity;
import com.e247.juke.storage.ConnectivityListener;
import com.e247.juke.storage.DiskSpaceScheduler;
import com.e247.juke.storage.DownloadCallback;
import com.e247.juke.storage.DownloadController;
import com.e247.juke.storage.TrackScorer;
import com.e247.juke.store.Track2;
import com.e247.juke.stream.StreamingWebServer;
import com.e247.juke.sync.DownloadScheduler;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** JukePlayerService handles background playback and reports its state to bound clients.
 */
@SuppressWarnings("deprecation")
public class JukePlayerService extends Service implements DownloadCallback {
    /**
     * Messengers of bound clients. sendMessage walks this list while holding its lock and drops
     * any client whose send throws, so other code that changes the list should take the same lock.
     */
    ArrayList<Messenger> clients = new ArrayList<>();
    /**
     * Incoming client messages go to a PlayerMessageHandler tied to this service; onBind returns
     * this one messenger's binder for every bind.
     */
    private final Messenger messenger = new Messenger(new PlayerMessageHandler(this));
    private PlaycountReporter playcountReporter;
    PlaycountCalculator playcountCalculator = new PlaycountCalculator();
    /**
     * A single worker thread runs track loads one at a time in the order they are submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private NotificationManager notificationManager;
    private BroadcastReceiver headsetReceiver;
    private Notification notification = null;
    private AudioManager audioManager;
    private TelephonyManager telephonyManager;
    private AudioFocusListener audioFocusListener = new AudioFocusListener(this);
    private PhoneStateListener phoneStateListener = new CallStateListener(this);
    private ComponentName mediaButtonReceiver;
    /**
     * Future of the newest submitted load, replaced and cancelled only inside the synchronized
     * loadCurrentTrack.
     */
    private Future<?> loadTask;
    /**
     * Play order, shuffled or not; queueIndex always indexes this list, not originalQueue.
     */
    ArrayList<Track> queue;
    /**
     * Order as given to playList plus tracks appended by addTracks; setShuffle rebuilds queue from
     * it in both directions.
     */
    ArrayList<Track> originalQueue;
    int queueIndex;
    private int categoryId;
    /**
     * setShuffle switches repeatMode on and off together with this flag.
     */
    boolean shuffle;
    boolean repeatMode;
    TrackScorer trackScorer = new TrackScorer();
    /**
     * One Bundle reused by getState for every state message, so each message gets the same
     * instance.
     */
    private Bundle stateBundle;
    /**
     * Buffered share of the current track, from 0 to 100; resetPlayer sets it back to 0 and seek
     * clamps to it.
     */
    int bufferPercent;
    /**
     * True only while the player holds a prepared track; play, pause, seek and fillPosition act on
     * the player only when it is set.
     */
    boolean prepared;
    /**
     * Cleared to 0 before each user-requested load (playList, play, next, previous).
     */
    int loadRetries;
    /**
     * When play finds no prepared track but this is set, it starts a new load instead of starting
     * the player.
     */
    boolean pendingLoad;
    boolean resumeOnFocusGain;
    boolean resumeAfterCall;
    private boolean streamingEnabled;
    /**
     * Set by startStreamLoader; while it is true, startTrackLoader does nothing. This class never
     * clears it itself.
     */
    boolean loadingTrack;
    private Timer progressTimer;
    private TimerTask progressTask;
    /**
     * Id of the track last announced with message 21; updateLastTrackId compares against it so
     * each track is announced once.
     */
    private String lastTrackId;
    private StreamingWebServer webServer;
    private WifiManager.WifiLock wifiLock;
    private WifiManager wifiManager;
    private DownloadScheduler downloadScheduler;
    private DiskSpaceScheduler diskSpaceScheduler;
    private RemoteControlWrapper remoteControlWrapper;
    boolean pausedByUser = false;

    /**
     * Registered with the network monitor in onCreate and removed in onDestroy.
     */
    private ConnectivityListener playerListener = new PlaybackListener(this);
    private ImageDownloader artCache;

    /**
     * Audio player instance
     */
    MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(final Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("JukePlayerService", "Player service starting");
        // The same component is used for media-button registration, the remote-control
        // PendingIntent and the notification buttons.
        mediaButtonReceiver = new ComponentName(getPackageName(), RemoteControlReceiver.class.getName());
        artCache = ImageDownloader.getInstance(getBaseContext().getCacheDir());
        audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
        // The player must exist before anything else runs, because isPlaying and the other player
        // calls use mediaPlayer without a null check.
        createMediaPlayer();

        subscribePhoneState();
        registerHeadsetReceiver();
        lockWifi();
        startWebServer();

        // Streaming is read from settings only here, so a later change to the setting has no
        // effect on a running service.
        streamingEnabled = ApplicationController.getInstance().getSettings().isSetActivePlaybackDevice();
        ApplicationController.getInstance().getDownloadController().getNetworkMonitor().addListener(playerListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All teardown shares one try, so an exception in an early step skips every later step and
        // is only logged.
        try {
            ApplicationController.getInstance().getDownloadController().getNetworkMonitor().removeListener(playerListener);
            stopProgressTimer();
            unsubscribePhoneState();
            unregisterHeadsetReceiver();
            releaseWifi();
            stopWebServer();
            // stopOnlineServices below stops the download scheduler again through stopServices,
            // which skips it because the field is already null.
            if (downloadScheduler != null) {
                downloadScheduler.stop();
                downloadScheduler = null;
            }
            releaseMediaPlayer();
            stopOnlineServices();
        } catch (Exception exception) {
            Logger.error("JukePlayerService", "Exception in onDestroy: " + exception);
        }
    }

    /**
     * Gets the playing state.
     *
     * @return true if playing
     */
    public boolean isPlaying() {
        // Goes straight to MediaPlayer, so it needs mediaPlayer to be non-null.
        return mediaPlayer.isPlaying();
    }

    public boolean hasNext() {
        // findNextIndex skips tracks that cannot be played offline and wraps when repeatMode is
        // on, so this can be true at the end of the queue.
        return findNextIndex(1) >= 0;
    }

    public boolean hasPrevious() {
        return findNextIndex(-1) >= 0;
    }

    /**
     * An idx outside the list falls back to 0. A null or empty list keeps the old queue and only
     * resumes playback, yet categoryId is still replaced first.
     */
    public void playList(List<Track> list, int idx, int cat) {
        Logger.debug("JukePlayerService", "Starting play of playlist " + list + ", with index " + idx);
        categoryId = cat;
        Track bookmarkTrack = null;
        // Read before the queue is replaced, so that playback goes on without a break if the new
        // list selects the same track.
        if (isPlaying()) {
            bookmarkTrack = queue.get(queueIndex); // Remember currently playing track, so we can avoid interruptin playback if we find it
        }
        if (list == null || list.isEmpty()) {
            if (!isPlaying()) {
                play();
            }
        } else {
            // First demote old list
            updateTrackCategory(false);
            updateCategoryForTracks(originalQueue, false);

            // Make local copies of the list
            originalQueue = new ArrayList<Track>(list);
            queue = new ArrayList<Track>(originalQueue);

            updateCategoryForTracks(originalQueue, true);

            queueIndex = 0;
            if (idx >= 0 && idx < list.size()) {
                queueIndex = idx;
            }

            // setShuffle does nothing when the value is unchanged, so the flag is cleared first to
            // force a fresh shuffle of the new list. setShuffle keeps the selected track at index
            // 0. The assignment after it puts the flag back when setShuffle skipped a list of
            // fewer than two tracks.
            if (shuffle) {
                shuffle = false; // reset shuffle to be sure list has initial order
                setShuffle(true);
                shuffle = true;
            }

            boolean switchTracks = true;
            // Example: track B is playing and playList gets [A, B, C] with idx 1. The selected
            // track equals B, so only the queue is swapped and B keeps playing.
            if (bookmarkTrack != null) {
                Track trackToPlay = queue.get(queueIndex);
                if (bookmarkTrack.equals(trackToPlay)) {
                    switchTracks = false; // do not stop current playback, same track already playing
                }
            }

            if (switchTracks) {
                loadRetries = 0;
                loadCurrentTrack();
                startStreamLoader();
            }
        }
    }

    public void play() {
        Logger.debug("JukePlayerService", "Play");
        if (prepared) {
            // Audio focus is requested before every start, and promoteToForeground then rebuilds
            // the notification so its play/pause icon shows the new state.
            requestAudioFocus();
            mediaPlayer.start();
            startProgressTimer();
            promoteToForeground();
            notifyClients(20);
        } else if (pendingLoad) {
            // Neither branch runs when no track is prepared and no load is pending; the flags,
            // notification and remote control are still updated below.
            loadRetries = 0;
            loadCurrentTrack();
        }
        pausedByUser = false;
        updateNotificationFlags(true);
        if (remoteControlWrapper != null) {
            remoteControlWrapper.setPlaybackState(3);
        }
    }

    final void requestAudioFocus() {
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void seek(final int millis) {
        Logger.debug("JukePlayerService", "Seek; " + millis);
        if (prepared) {
            try {
                // Example: duration 200000 ms and 40% buffered give a limit of 80000 ms, so a seek
                // to 120000 lands at 80000.
                int maxPosition = mediaPlayer.getDuration() * bufferPercent / 100;
                if (millis > maxPosition) {
                    mediaPlayer.seekTo(maxPosition); // Can only seek as far as we have buffered
                    // The play-count calculator gets the position actually used, not the one
                    // requested.
                    playcountCalculator.onSeek(maxPosition);
                } else {
                    mediaPlayer.seekTo(millis);
                    playcountCalculator.onSeek(millis);
                }
            } catch (Throwable e) {
                Logger.error("JukePlayerService", "Seek failed " + e);
            }
        }
    }

    /**
     * Stops playback
     */
    public void stop() {
        // Nothing is unregistered here; the service keeps running with an empty queue.
        if (prepared) {
            mediaPlayer.stop();
            prepared = false;
        }
        // Runs before the queue is replaced because it reads queue.get(queueIndex).
        updateTrackCategory(false);
        queueIndex = -1;
        queue = new ArrayList<Track>();
        originalQueue = new ArrayList<Track>();
        queueIndex = 0;
        categoryId = 0;

        if (remoteControlWrapper != null) {
            remoteControlWrapper.setPlaybackState(1);
        }

        notifyClients(20);
        stopProgressTimer();
        // With the queue now empty, promoteToForeground catches the failed lookup and returns
        // without posting. The notification left in place then only has its ongoing flags cleared
        // by updateNotificationFlags(false).
        demoteToBackground();
        promoteToForeground();
        updateNotificationFlags(false);
        stopOnlineServices();
    }

    public void pause() {
        Logger.debug("JukePlayerService", "Pause");
        // Without a prepared track, pause changes nothing and sends no message.
        if (prepared) {
            mediaPlayer.pause();
            notifyClients(20);
            stopProgressTimer();
            promoteToForeground();
            updateNotificationFlags(false);

            if (remoteControlWrapper != null) {
                remoteControlWrapper.setPlaybackState(2);
            }
        }
    }

    public void togglePlayState() {
        Logger.debug("JukePlayerService", "togglePlayState, from " + isPlaying());
        if (isPlaying()) {
            pause();
        } else {
            // Only the play branch starts the stream loader. notifyStateChanged then sends the
            // state once more, after the message play or pause may already have sent.
            play();
            startStreamLoader();
        }
        notifyStateChanged();
    }

    /**
     * Plays the next track
     */
    public void next() {
        Logger.debug("JukePlayerService", "Advancing to next track");
        // Stays false only when no next track exists. The player is then checked, and if it is not
        // playing demoteToBackground is called, which only logs.
        boolean playing = false;
        if (hasNext()) {
            playing = true;

            // The current-track flag is cleared on the old track before queueIndex moves away from
            // it.
            updateTrackCategory(false);

            loadRetries = 0;

            final int next = findNextIndex(1);
            // The index is computed again because network state, and so the playable set, can
            // change after hasNext.
            if (next >= 0) {
                queueIndex = next;
                loadCurrentTrack();
            }

            Logger.debug("JukePlayerService", "Advanced to next track");
        } else {
            Logger.debug("JukePlayerService", "No next track to advance to");
        }
        if (!playing && !isPlaying()) {
            demoteToBackground();
        }
    }

    /**
     * Plays the previous track
     */
    public void previous() {
        Logger.debug("JukePlayerService", "Advancing to previous track");
        if (hasPrevious()) {
            // Unlike next, this never calls demoteToBackground when there is no previous track.
            updateTrackCategory(false);

            loadRetries = 0;

            final int previous = findNextIndex(-1);
            if (previous >= 0) {
                queueIndex = previous;
                loadCurrentTrack();
            }

            Logger.debug("JukePlayerService", "Advanced to previous track");
        } else {
            Logger.debug("JukePlayerService", "No previous track to advance to");
        }
    }

    /**
     * Needs queue and originalQueue to be non-null, which holds after playList or stop. In shuffle
     * mode the new tracks go, unshuffled, to the end of the shuffled queue.
     */
    void addTracks(List<Track> tracks) {
        queue.addAll(tracks);
        originalQueue.addAll(tracks);
        updateCategoryForTracks(tracks, true);
        notifyStateChanged();
    }

    /**
     * Returns -1 for an empty queue or when no playable track is found in that direction.
     */
    private int findNextIndex(int dir /* 1 or -1 */) {
        int retval = -1;
        int queueSize = queue == null ? 0 : queue.size();
        if (queueSize != 0) {
            int next = queueIndex + dir;
            if (repeatMode) {
                // Example: with size 4 and index 3, dir 1 gives (4 + 4) % 4 = 0; with index 0, dir
                // -1 gives (4 - 1) % 4 = 3. The loop tests each position once, so it can return
                // queueIndex itself when only the current track is playable.
                next = (queueSize + next) % queueSize;
                for (int cnter = 0; cnter < queueSize; cnter++) {
                    if (isTrackPlayable(next)) {
                        retval = next;
                        break;
                    }
                    next = (next + dir + queueSize) % queueSize;
                }
            } else {
                // Without repeat, the scan runs from the neighbor toward the end in the given
                // direction and stops at either bound, with no wrap.
                for (int i = next; i >= 0 && i < queueSize; i += dir) {
                    if (isTrackPlayable(i)) {
                        retval = i;
                        break;
                    }
                }
            }
        }
        return retval;
    }

    private boolean isTrackPlayable(int index) {
        boolean retval = true;
        // Online, every track counts as playable. Offline, only tracks Track2 reports as
        // downloaded count, and the id must parse as an int or this throws NumberFormatException.
        if (!NetworkUtils.isOnline()) {
            String trackId = queue.get(index).getId();
            retval = new Track2(Integer.parseInt(trackId)).isDownloaded();
        }
        return retval;
    }

    private ArrayList<Track> getPlayableTracks() {
        // Online, the live queue itself is returned, not a copy; offline, a new filtered list.
        ArrayList<Track> playableList = queue;
        if (!NetworkUtils.isOnline()) {
            playableList = new ArrayList<Track>();
            for (int i = 0; i < queue.size(); i++) {
                if (isTrackPlayable(i)) {
                    playableList.add(queue.get(i));
                }
            }
        }
        return playableList;
    }

    void setShuffle(Boolean shuf) {
        // Does nothing for a null queue, fewer than two tracks, or a value equal to the current
        // one. Before the comparison the Boolean is unboxed, so null would throw here.
        if (queue != null && queue.size() >= 2 && shuf != shuffle) {
            Track current = queue.get(queueIndex);
            if (shuf) {
                shuffle = true;
                repeatMode = true;
                ArrayList<Track> shuffleList = new ArrayList<Track>(originalQueue);
                Collections.shuffle(shuffleList);
                // The current track is moved to the front so it stays selected and queueIndex
                // becomes 0. remove takes out only the first equal element.
                shuffleList.remove(current);
                shuffleList.add(0, current);
                queue = (ArrayList<Track>) shuffleList.clone();
            } else {
                shuffle = false;
                repeatMode = false;
                queue = new ArrayList<Track>(originalQueue);
            }
            // indexOf uses equals and returns the first match, so duplicates in the list select
            // the earliest copy.
            queueIndex = queue.indexOf(current);
        }
    }

    /**
     * Loads the track at queueIndex, in a different thread. This method can be called many times, e.g. if the user
     * repeatedly hits next/prev/seek buttons. We don't want to handle all those events, so we will terminate the old
     * task and queue up the last one
     */
    final synchronized void loadCurrentTrack() {
        // cancel(true) interrupts a running load, but only a runnable that checks for interruption
        // or blocks in an interruptible call stops early.
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        loadTask = executor.submit(new PlayTrackRunnable( this ));
    }

    final void updateRemoteControl() {
        try {
            // The media-button receiver is registered on every call. The wrapper and its
            // lock-screen metadata are set up only on the first call; later calls only set the
            // playback state and transport flags again.
            audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
            if (remoteControlWrapper == null) {
                Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                mediaButtonIntent.setComponent(mediaButtonReceiver);
                remoteControlWrapper = new RemoteControlWrapper(PendingIntent.getBroadcast(this, 0, mediaButtonIntent, 0));
                RemoteControlHelper.registerClient(audioManager, remoteControlWrapper);
                updateLockScreen();
            }

            remoteControlWrapper.setPlaybackState(3);
            remoteControlWrapper.setTransportControlFlags(181);
        } catch (Exception exception) {
            Logger.errorWithCause("JukePlayerService", "Failed to update remote control", exception);
        }
    }

    /**
     * Resets the media player to a known state
     */
    final void resetPlayer() {
        // stop is called only while the player is playing; reset then returns the player to idle
        // from any state.
        if (isPlaying()) {
            mediaPlayer.stop();
        }
        prepared = false;
        bufferPercent = 0;
        stopProgressTimer();

        mediaPlayer.reset();
        // A partial wake lock keeps the CPU running during playback while the screen is off. The
        // listeners are attached again after each reset, and each one gets this service.
        mediaPlayer.setWakeMode(JukePlayerService.this, PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setOnPreparedListener(new PreparedListener(this));
        mediaPlayer.setOnCompletionListener(new CompletionListener(this));
        mediaPlayer.setOnErrorListener(new ErrorListener(this));
        mediaPlayer.setOnBufferingUpdateListener( new BufferingListener(this) );
    }

    final void startTrackLoader() {
        if (!loadingTrack) {
            new StartPlaybackTask(this).execute();
        }
    }

    private void startStreamLoader() {
        // Does nothing when the streaming setting was off at onCreate.
        if ( streamingEnabled) {
            loadingTrack = true;
            new ResetFlagTask(this).execute();
        }
    }

    String buildStreamUrl(String trackId) {
        String urlStr = "";
        // The checksum input is "12_" joined with the track id, "_" and the key from
        // ApplicationController.
        String checkSumStr = new StringBuffer(40).append("12_").append(trackId).append("_").append(ApplicationController.getInstance().getChecksumKey()).toString();
        String checkSum = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(checkSumStr.getBytes(), 0, checkSumStr.length());
            byte[] md5hash = md5.digest();
            StringBuilder sb = new StringBuilder(md5hash.length * 2);
            for (byte b : md5hash) {
                // %02X writes each byte as two uppercase hex digits, so an MD5 digest yields 32
                // characters.
                sb.append(String.format("%02X", b));
            }
            checkSum = sb.toString();
        } catch (Exception exception) {
            Logger.errorWithCause("JukePlayerService", "Error creating md5", exception);
        }
        Logger.debug("JukePlayerService", "calculated md5 for http request = " + checkSum);
        // The URL points at the local StreamingWebServer started in onCreate; the path joins the
        // track id and the checksum.
        urlStr = "http://127.0.0.1:" + webServer.getPort() + "/" + trackId + "_" + checkSum;
        Logger.debug("JukePlayerService", "url for embedded webserver = " + urlStr);
        return urlStr;
    }

    private void subscribePhoneState() {
        Logger.debug("JukePlayerService", "Subscribing to phone state");
        // The manager is fetched lazily and set back to null on unsubscribe, so subscribing again
        // fetches it afresh.
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        }
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        Logger.debug("JukePlayerService", "Subscribed to phone state");
    }

    private void unsubscribePhoneState() {
        Logger.debug("JukePlayerService", "Unsubscribing to phone state");
        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
        }
        Logger.debug("JukePlayerService", "Unsubscribed to phone state");
    }

    private void registerHeadsetReceiver() {
        // A single receiver gets both the becoming-noisy broadcast and headset plug changes;
        // priority 1000 is set on the filter.
        headsetReceiver = new NoisyReceiver(this);
        final IntentFilter filter = new IntentFilter();
        filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.setPriority(1000);

        registerReceiver(headsetReceiver, filter);
    }

    private void unregisterHeadsetReceiver() {
        // Audio focus is abandoned here as well, because onDestroy calls this during teardown.
        audioManager.abandonAudioFocus(audioFocusListener);
        if (headsetReceiver != null) {
            try {
                unregisterReceiver(headsetReceiver);
                headsetReceiver = null;
            } catch (Exception exception) {
                Logger.error("JukePlayerService", "unsubscribeFromMediaButtonState threw an exception: " + exception);
            }
        }
    }

    private void lockWifi() {
        Logger.debug("JukePlayerService", "Locking wifi");
        if (wifiManager == null) {
            wifiManager = (WifiManager)getSystemService(WIFI_SERVICE);
        }
        // The null check means the lock is acquired only once; releaseWifi releases it and clears
        // the field so the next lockWifi acquires a new one.
        if (wifiLock == null) {
            wifiLock = wifiManager.createWifiLock("Juke");
            wifiLock.acquire();
        }
        Logger.debug("JukePlayerService", "Wifi locked");
    }

    private void releaseWifi() {
        Logger.debug("JukePlayerService", "Release wifi");
        if (wifiLock != null) {
            wifiLock.release();
            wifiLock = null;
        }
        wifiManager = null;
        Logger.debug("JukePlayerService", "Wifi released");
    }

    private void startWebServer() {
        Logger.debug("JukePlayerService", "Starting webserver");
        // An existing server instance is reused, but start is called on every call.
        if (webServer == null) {
            webServer = new StreamingWebServer();
        }
        webServer.start();
        Logger.debug("JukePlayerService", "Webserver started");
    }

    private void stopWebServer() {
        Logger.debug("JukePlayerService", "Stopping webserver");
        if (webServer != null) {
            webServer.stop();
            webServer = null;
        }
        Logger.debug("JukePlayerService", "Webserver stopped");
    }

    private void startPlaycountReporter(){
        Logger.debug("JukePlayerService", "Starting PlaycountReporter");
        // Created and started only once; stopPlaycountReporter clears the field so the next start
        // builds a new reporter.
        if (playcountReporter == null) {
            playcountReporter = new PlaycountReporter();
            playcountReporter.start();
        }
        Logger.debug("JukePlayerService", "PlaycountReporter started");
    }

    private void stopPlaycountReporter(){
        Logger.debug("JukePlayerService", "Stopping PlaycountReporter");
        if (playcountReporter != null) {
            playcountReporter.stop();
            playcountReporter = null;
        }
        Logger.debug("JukePlayerService", "PlaycountReporter stopped");
    }

    private void startServices() {
        // The schedulers are created lazily, but start is called on both every time, including
        // ones already running.
        if (downloadScheduler == null) {
            downloadScheduler = new DownloadScheduler();
        }
        if (diskSpaceScheduler == null) {
            diskSpaceScheduler = new DiskSpaceScheduler();
        }
        downloadScheduler.start();
        diskSpaceScheduler.start();
    }

    private void stopServices() {
        if (downloadScheduler != null) {
            downloadScheduler.stop();
            downloadScheduler = null;
        }
        if (diskSpaceScheduler != null) {
            diskSpaceScheduler.stop();
            diskSpaceScheduler = null;
        }
    }

    /**
     * Starts the schedulers, or restarts the download scheduler if it is already running
     */
    final void refreshServices(){
        // The else branch restarts only the download scheduler; the disk space scheduler is left
        // as it is.
        if (downloadScheduler == null) {
            startServices();
        } else {
            downloadScheduler.start();
        }
    }

    final void startOnlineServices() {
        // The service registers itself for download progress and starts a clean-up of the stored
        // track files.
        startServices();
        final DownloadController downloadController = ApplicationController.getInstance().getDownloadController();
        // Registering this service as a callback is what routes download progress to onProgress
        // and onCleared.
        downloadController.addCallback(this);
        downloadController.cleanUpStorage();
        startPlaycountReporter();
    }

    private void stopOnlineServices() {
        stopServices();
        // Resets the shared download controller as well as stopping the schedulers and the
        // play-count reporter.
        ApplicationController.getInstance().getDownloadController().reset();
        stopPlaycountReporter();
    }

    /**
     * Initialize the media player
     */
    private void createMediaPlayer() {
        Logger.debug("JukePlayerService", "Creating media player instance");
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        Logger.debug("JukePlayerService", "Media player instance created");
    }

    /**
     * Stops and releases the media player
     */
    private void releaseMediaPlayer() {
        Logger.debug("JukePlayerService", "Destroying media player instance");
        if (mediaPlayer != null) {
            // stop is called before release only while a track is prepared, since it throws in
            // the idle and error states. The field is then set to null, so later calls such as
            // isPlaying would throw after destroy.
            if (prepared) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        Logger.debug("JukePlayerService", "Media player instance destroyed");
    }

    /**
     * Backward compatibility variant
     */
    @SuppressWarnings("deprecation")
    private Notification createLegacyNotification(){
        // Only the icon and time are set; promoteToForeground fills in the text and intent with
        // setLatestEventInfo.
        return new Notification(DrawableResources.notification_icon, null,	System.currentTimeMillis());
    }

    /**
     * Lollipop (v.5) variant
     * @param track current track object
     * @return notification object with music buttons
     */
    @TargetApi(21)
    private Notification buildNotification(final Track track){
        // Returns null without a track, and promoteToForeground then posts nothing.
        if (track == null) return null;

        final Intent prev = new Intent(Intent.ACTION_MEDIA_BUTTON);
        prev.setClass(this, RemoteControlReceiver.class);
        prev.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        // Each button has its own request code (3, 1, 2). PendingIntents that differ only in
        // extras would otherwise match and share one KeyEvent.
        final PendingIntent prevPendingIntent = PendingIntent.getBroadcast(this, 3, prev, PendingIntent.FLAG_UPDATE_CURRENT);

        final Intent play = new Intent(Intent.ACTION_MEDIA_BUTTON);
        play.setClass(this, RemoteControlReceiver.class);
        play.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        final PendingIntent playPendingIntent = PendingIntent.getBroadcast(this, 1, play, PendingIntent.FLAG_UPDATE_CURRENT);

        final Intent next = new Intent(Intent.ACTION_MEDIA_BUTTON);
        next.setClass(this, RemoteControlReceiver.class);
        next.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        final PendingIntent nextPendingIntent = PendingIntent.getBroadcast(this, 2, next, PendingIntent.FLAG_UPDATE_CURRENT);

        // Only art already in the cache is used here, with no download; a cache miss yields a null
        // large icon.
        Bitmap artBitmap = artCache.getCachedBitmap(track.getNames().getImageUrl());

        int playIcon = DrawableResources.ic_play;
        // The icon shows the state at build time, so the notification must be rebuilt after each
        // play or pause.
        if (isPlaying()) {
            playIcon = DrawableResources.ic_pause;
        }

        return new NotificationCompat.Builder(this)
            .setSmallIcon(DrawableResources.notification_icon)
            .setContentTitle(track.getSubtitle())
            .setContentText(track.getArtist().getName())
            .setLargeIcon(artBitmap)
            .setStyle(new MediaStyle())
            .addAction(DrawableResources.ic_rewind, "", prevPendingIntent)
            .addAction(playIcon, "", playPendingIntent)
            .addAction(DrawableResources.ic_forward, "", nextPendingIntent)
            .build();
    }

    /**
     * Shows the ongoing playback notification for the current track, which opens the login activity.
     */
    public void promoteToForeground() {
        // Posts through NotificationManager.notify with the fixed id 247247, so each call replaces
        // the earlier notification; startForeground is not called.
        Logger.info("JukePlayerService", "Promoting Music Service to Foreground");

        Track track = null;
        String message = "";

        final Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing LoginActivity instance instead of
        // stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        // Info to display in the notification
        try {
            // Any failure, such as an empty queue or a failed lookup, leaves track null and the
            // method returns below without posting.
            track = new TrackApiCall().findTrack(queue.get(queueIndex).getId());
            if (track != null) {
                message = track.getSubtitle();
                if (track.getArtist() != null) {
                    message += " " + getString(JukeResources.by) + " " + track.getArtist().getName();
                }
            }
        } catch (Exception exception) {
            Logger.errorWithCause("JukePlayerService", "Failed to fetch track information", exception);
        }

        if (track == null) return;

        // API 21 and later get the media-style notification with buttons; older versions get the
        // plain legacy one.
        if (Build.VERSION.SDK_INT >= 21) {
            notification = buildNotification( track );
        } else {
            notification = createLegacyNotification();
        }

        if (notification != null) {
            notification.setLatestEventInfo(this, getString(JukeResources.app_name), message, pendingIntent);
            // Ongoing plus no-clear means the user cannot swipe the notification away while it
            // shows playback.
            notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;

            try {
                if (notificationManager == null) {
                    notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                }
                notificationManager.notify(247247, notification);
            } catch (Exception exception) {
                Logger.errorWithCause("JukePlayerService", "Failed to set service as foreground", exception);
            }
        }
    }

    void updateNotificationFlags(boolean isForeGround) {
        // Edits the last notification built by promoteToForeground; nothing happens until one
        // exists.
        if (notification != null) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            }
            if (isForeGround) {
                notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
            } else {
                // Clearing the flags makes the posted notification dismissible; re-posting with
                // the same id updates it in place.
                notification.flags = 0;
            }
            notificationManager.notify(247247, notification); // update notification
        }
    }

    /**
     * Only logs the demotion; the player is not released.
     */
    public void demoteToBackground() {
        Logger.info("JukePlayerService", "Demoting Music Service to Background");
    }

    final Bundle getState() {
        Bundle bundle;

        // The position fields are refreshed on every call; the other fields are refilled only when
        // isStateUnchanged finds a difference.
        if (stateBundle == null) {
            bundle = new Bundle();
            stateBundle = bundle;
        } else {
            bundle = stateBundle;
        }
        fillPosition(bundle);
        if (!isStateUnchanged(bundle)) {
            // state changed, refill the rest of the state bundle
            fillState(bundle);
        }
        return bundle;
    }

    private void fillPosition(Bundle bundle) {
        // A duration at or above 8640000, or no prepared track, is reported as position 0 of
        // duration 100.
        if (prepared && mediaPlayer != null && mediaPlayer.getDuration() < 8640000) {
            bundle.putInt("currentPosition", mediaPlayer.getCurrentPosition());
            bundle.putInt("duration", mediaPlayer.getDuration());
        } else {
            bundle.putInt("currentPosition", 0);
            bundle.putInt("duration", 100);
        }
        bundle.putInt("percentageBuffered", bufferPercent);
    }

    private boolean isStateUnchanged(Bundle bundle) {
        // An absent key reads as false or 0, so values are compared exactly as fillState stores
        // them.
        boolean retval = bundle.getBoolean("playing") == isPlaying()
            && bundle.getBoolean("shuffle") == shuffle
            && bundle.getBoolean("repeatMode") == repeatMode
            && bundle.getBoolean("isOnline") == NetworkUtils.isOnline()
            && bundle.getInt("currentCategoryId") == categoryId;
        if (retval) {
            // The current track is compared by numeric id, using 0 for an empty queue, the same
            // value fillState writes in that case.
            boolean queueIsNotEmpty = queue != null && queue.size() != 0 && queueIndex >= 0;
            int currentTrackId = 0;
            if (queueIsNotEmpty) {
                currentTrackId = Integer.parseInt( queue.get(queueIndex).getId() );
            }
            retval = bundle.getInt("currentTrackId") == currentTrackId;
        }

        return retval;
    }

    private void fillState(Bundle bundle) {
        bundle.putBoolean("playing", isPlaying());
        bundle.putBoolean("shuffle", shuffle);
        bundle.putBoolean("repeatMode", repeatMode);
        bundle.putBoolean("isOnline", NetworkUtils.isOnline());

        bundle.putInt("currentCategoryId", categoryId);

        // With an empty queue the track id is 0 and the track is null, and canShuffle and
        // canRepeat are false.
        boolean queueIsNotEmpty = queue != null && queue.size() != 0 && queueIndex >= 0;
        if (queueIsNotEmpty) {
            final Track currentTrack = queue.get(queueIndex);
            bundle.putParcelable("currentTrack", currentTrack);

            int currentTrackId = Integer.parseInt( currentTrack.getId() );
            bundle.putInt("currentTrackId", currentTrackId);

        } else {
            bundle.putInt("currentTrackId", 0 );
            bundle.putParcelable("currentTrack", null);
        }
        bundle.putBoolean("canShuffle", queueIsNotEmpty);
        bundle.putBoolean("canRepeat", queueIsNotEmpty);
        // Both depend on findNextIndex, so offline they reflect only downloaded tracks.
        bundle.putBoolean("hasPrevious", hasPrevious());
        bundle.putBoolean("hasNext", hasNext());
    }

    final Bundle getQueueState() {
        // Unlike getState, this builds a new Bundle on every call.
        Bundle bundle = new Bundle();

        if (queue != null && queue.size() != 0 && queueIndex >= 0) {
            // PlayQueue gets the original order, the currently playable tracks and the current
            // track.
            bundle.putParcelable("queue", new PlayQueue(originalQueue, getPlayableTracks(), queue.get(queueIndex)));
        } else {
            bundle.putParcelable("queue", new PlayQueue());
        }
        return bundle;
    }

    void updateTrackCategory(boolean isCurrent) {
        try {
            if (queue != null) {
                // A failed lookup, such as an index past the end, throws and is logged; an empty
                // id is skipped.
                String sTrackId = queue.get(queueIndex).getId();
                if (!StringUtils.isEmpty(sTrackId)) {
                    int trackId = Integer.parseInt(sTrackId);
                    new Track2(trackId).setCurrentTrack( isCurrent );
                }
            }
        } catch (Exception exception) {
            Logger.errorWithCause("JukePlayerService", "Failed to update current track category", exception);
        }
    }

    private void updateCategoryForTracks(List<Track> tracks, boolean queued) {
        if (tracks != null) {
            try {
                // One try surrounds the whole loop, so the first id that fails to parse stops
                // marking the remaining tracks.
                for (Track track : tracks) {
                    int trackId = Integer.parseInt(track.getId());
                    new Track2(trackId).setQueued(queued);
                }
            } catch (Exception exception) {
                Logger.errorWithCause("JukePlayerService", "Failed to update track category in play queue", exception);
            }
        }
    }

    protected synchronized void notifyCompletion() {
        notifyClients(26);
    }

    final void clearLastTrackId() {
        // The next updateLastTrackId call announces the current track again.
        lastTrackId = null;
        notifyClients(22);
    }

    final void updateLastTrackId() {
        if (queue != null) {
            // Example: A then A again sends one message; A then B sends two. arg1 carries the
            // track id and arg2 the category.
            if (lastTrackId != null) {
                if (!lastTrackId.equals(queue.get(queueIndex).getId())) {
                    lastTrackId = queue.get(queueIndex).getId();
                    sendMessage(21, Integer.parseInt(lastTrackId), categoryId);
                }
            } else {
                lastTrackId = queue.get(queueIndex).getId();
                sendMessage(21, Integer.parseInt(lastTrackId), categoryId);
            }
        }
    }

    final void startProgressTimer() {
        // The old timer is stopped first so only one runs. Clearing lastTrackId makes the next
        // updateLastTrackId announce the current track again.
        stopProgressTimer();
        lastTrackId = null;

        progressTimer = new Timer("JukePlayerService: Progress notification timer");
        progressTask = new PositionUpdateTask(this);
        // The first tick runs after 100 ms and then every 100 ms on the timer's own thread.
        progressTimer.schedule(progressTask, 100L, 100L);
    }

    final void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    final void notifyStateChanged() {
        notifyClients(20);
    }

    void reportError(Exception e){
        int errorCode = errorCodeFor(e);
        // The message carries the current track id and the code from errorCodeFor, so the queue
        // must be non-empty.
        sendMessage(23, Integer.parseInt(queue.get(queueIndex).getId()), errorCode);
    }

    /**
     * Scans the exception chain and translates it to an error code
     */
    private int errorCodeFor(Exception e){
        int errorCode = PlayerListener.playbackErrorUnknown;
        // Walks the cause chain and stops at null or at a throwable that is its own cause, which
        // keeps the loop finite.
        for (Throwable cause = e; cause != null && cause != cause.getCause(); cause = cause.getCause()) {
            if (cause instanceof IOException){
                // The message must match exactly. Any other IOException returns noSdcard if
                // external storage is not mounted; if it is mounted, scanning goes on to the next
                // cause.
                if ("No space left on device".equals(cause.getMessage())){
                    return PlayerListener.notEnoughSpace;
                }
                if (!"mounted".equals(Environment.getExternalStorageState())){
                    return PlayerListener.noSdcard;
                }
            } else if (cause instanceof ApiException){
                return PlayerListener.networkError;
            }
        }
        return errorCode;
    }

    @Override
    public void onProgress(int progressPercent, int totalPercent) {
        // Code 25 is the one sendMessage sends without a state Bundle.
        sendMessage(25, progressPercent, totalPercent);
    }

    @Override
    public void onCleared() {
        notifyClients(26);
    }

    /**
     * Passes a broadcast to all peers.
     *
     * @param what Broadcast to pass
     */
    final void notifyClients(int what) {
        // Passing -1 leaves arg1 and arg2 at their default of 0 in the sent message.
        sendMessage(what, -1, -1);
    }

    private void sendMessage(int what, int arg1, int arg2) {
        try {
            Bundle bundle = null;
            // no state bundle for sync progress messages
            if (what != 25){
                // The state is built once, and the same Bundle is attached to every client's
                // message.
                bundle = getState();
            }
            // Sending holds the clients lock, so registrations cannot change the list during the
            // loop. A client whose send fails is removed, and the remaining clients still get the
            // message.
            synchronized (clients) {
                for (Iterator<Messenger> iterator = clients.iterator(); iterator.hasNext(); ) {
                    final Messenger messenager = iterator.next();
                    // A Message cannot be sent twice, so each client gets its own from the pool.
                    Message message = Message.obtain(null, what);
                    message.replyTo = null;
                    // Negative values are never copied, so a message cannot carry a negative
                    // argument.
                    if (arg1 > -1) {
                        message.arg1 = arg1;
                    }
                    if (arg2 > -1){
                        message.arg2 = arg2;
                    }
                    if(bundle!=null){
                        message.setData(bundle);
                    }
                    try {
                        messenager.send(message);
                    } catch (RemoteException remoteException) {
                        iterator.remove();
                    }
                }
            }
        } catch (Exception exception) {
            Logger.errorWithCause("JukePlayerService", "Could not send message", exception);
        }
    }

    final void updateLockScreen() {
        try {
            // An empty queue throws here and is only logged.
            Track track = queue.get(queueIndex);
            if (remoteControlWrapper != null) {
                String songName = track.getSubtitle();
                String artistName = track.getArtist() != null ? track.getArtist().getName() : "";
                remoteControlWrapper.editMetadata(true)
                    .putString(7, songName)
                    .putString(13, artistName)
                    .apply();
            }
            if (track.getNames() != null) {
                final String url = track.getNames().getImageUrl();
                Bitmap artBitmap = artCache.getCachedBitmap(url);
                // On a cache miss the art is fetched with downloadBitmap on the calling thread
                // before the bitmap is set.
                if (artBitmap == null) {
                    artBitmap = artCache.downloadBitmap(url);
                }
                if (remoteControlWrapper != null) {
                    remoteControlWrapper.editMetadata(false)
                        .putBitmap(100, artBitmap)
                        .apply();
                }

            }
        } catch (Exception exception) {
            Logger.errorWithCause("JukePlayerService", "Failed to update lock screen", exception);
        }
    }
}
