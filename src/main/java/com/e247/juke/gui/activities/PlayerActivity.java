/*
 * Drives the full player screen. onCreate reads the track, track list, category and display texts
 * from the intent extras, wires the seek bar, volume bar and queue toggle, then either starts
 * playlist playback through playerConnection or first fetches the category's tracks. Queue
 * listeners later fill the track pager and the queue list. Player callbacks update the seek bar,
 * time labels, favourite button and HQ icon, and swipe directions from the pager skip tracks.
 * trackIndex, coverUrl, controlsEnabled and the static list measurements are shared state between
 * these paths.
 */
package com.e247.juke.gui.activities;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewAnimator;
import android.widget.ViewFlipper;

import com.e247.util.log.Logger;
import com.e247.text.StringUtils;
import com.e247.text.TrackLists;
import com.e247.juke.AnimRes;
import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.ViewIds;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.adapters.CoverHolder;
import com.e247.juke.gui.adapters.QueueAdapter;
import com.e247.juke.gui.adapters.TrackPagerAdapter;
import com.e247.juke.gui.navigation.Direction;
import com.e247.juke.gui.navigation.DirectionListener;
import com.e247.juke.playback.PlayQueue;
import com.e247.juke.playback.PlayerState;
import com.e247.juke.store.Track2;

import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends PlayerBaseActivity implements DirectionListener
{
    private View progressBar;

    View overlay;
    
    Button goToArtistButton;

    Button goToAlbumButton;

    Button addToPlaylistButton;

    /**
     * True when the player opens on the track view rather than the queue; it also decides whether
     * the progress panel is shown.
     */
    boolean showProgressPanel;

    Button addToLibraryButton;

    Button shareButton;

    TextView currentTimeView;

    private TextView durationView;

    private SeekBar seekBar;

    private SeekBar volumeBar;

    QueueAdapter queueAdapter;

    private ListView queueList;

    private ViewPager pager;

    private TrackPagerAdapter trackPagerAdapter;
    
    ViewAnimator viewAnimator;

    private View hqIcon;
    
    private int lastVolume;
    
    CoverHolder coverHolder;
    
    private AudioManager audioManager;
    
    /**
     * When false, the next direction from the pager only turns this back on and skips no track
     * (see onDirectionChosen).
     */
    private boolean controlsEnabled = true;

    int trackIndex;
    
    int previousTrackIndex;
    
    private ViewFlipper playerFlipper;

    View progressPanel;
    
    View shadowBottom;
    
    View playerBarBorder;
    
    /**
     * Static, so measurements taken by one instance are also used by later instances until they
     * are taken again.
     */
    private static int itemHeight;
    
    private static int listHeight;
    
    private Track2 bitrateInfo;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before the base class onCreate runs, so the views are already in place
        // during the base setup.
        setContentView(LayoutResources.player);
        super.onCreate(savedInstanceState);

        // Bar
        playerFlipper = (ViewFlipper) findViewById(ViewIds.playerViewFlipper);
        viewAnimator = playerFlipper;
        pager = (ViewPager) findViewById(ViewIds.swiper);
        overlay = findViewById(ViewIds.overlay);

        // Details
        goToArtistButton = (Button) findViewById(ViewIds.go_to_artist);
        goToAlbumButton = (Button) findViewById(ViewIds.go_to_album);
        addToPlaylistButton = (Button) findViewById(ViewIds.add_to_playlist);
        addToLibraryButton = (Button) findViewById(ViewIds.add_to_library);
        shareButton = (Button) findViewById(ViewIds.share);

        // Seeker
        currentTimeView = (TextView) findViewById(ViewIds.time1);
        durationView = (TextView) findViewById(ViewIds.time2);
        seekBar = (SeekBar) findViewById(ViewIds.seekBar);
        volumeBar = (SeekBar) findViewById(ViewIds.volume);
        progressBar = findViewById(ViewIds.progressBar);
        queueList = (ListView) findViewById(ViewIds.player_queue_listview);
        progressPanel = findViewById(ViewIds.progress_panel);
        shadowBottom = findViewById(ViewIds.shadow_bottom);
        playerBarBorder = findViewById(ViewIds.player_bar_border);
        hqIcon = findViewById(ViewIds.hq_icon);
        
        FontHelper.applyFont(goToArtistButton, "font/Regular.ttf");
        FontHelper.applyFont(goToAlbumButton, "font/Regular.ttf");
        FontHelper.applyFont(addToPlaylistButton, "font/Regular.ttf");
        FontHelper.applyFont(addToLibraryButton, "font/Regular.ttf");
        FontHelper.applyFont(shareButton, "font/Regular.ttf");

        FontHelper.applyFont(currentTimeView, "font/BoldCondensed.ttf");
        FontHelper.applyFont(durationView, "font/BoldCondensed.ttf");

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        
        try
        {
            // getExtras() returns null when the intent carries no extras; the resulting
            // NullPointerException lands in the catch below, which logs the error, shows a toast
            // and aborts setup.
            Bundle extras = getIntent().getExtras();
            // The flag defaults to false, so the player opens on the track view unless the queue
            // is asked for; child 1 of the flipper is the queue page.
            boolean startWithQueue = extras.getBoolean("startWithPlayerQueue", false);
            if (startWithQueue)
            {
                playerFlipper.setDisplayedChild(1);
            }
            showProgressPanel = !startWithQueue;
            progressPanel.setVisibility(showProgressPanel ? View.VISIBLE : View.GONE);

            continuePlaying = extras.getBoolean("continuePlaying");
            currentTrack = extras.getParcelable("track");

            // A placeholder with id "0" keeps later calls on currentTrack working; startPlayback
            // rejects that id and only logs an error.
            if (currentTrack == null)
            {
                currentTrack = new Track();
                currentTrack.setId("0");
            }

            trackList = extras.getParcelableArrayList("trackList");
            categoryId = extras.getInt("categoryId");
            
            if (trackList != null)
            {
                // On a fresh instance trackIndex is still 0 here, so previousTrackIndex becomes 0.
                previousTrackIndex = trackIndex;
                trackIndex = TrackLists.indexOf(currentTrack, trackList);
                Logger.debug("PlayerActivity", "resolved track index: " + trackIndex);
            }

            // Title, artist and cover each prefer the track's own value and fall back to the
            // matching extra only when the track's value is empty.
            if (!StringUtils.isEmpty(currentTrack.getSubtitle()))
            {
                title = currentTrack.getSubtitle();
            }
            else
            {
                title = extras.getString("title");
            }

            if (!StringUtils.isEmpty(title))
            {
                setTitle(title);
            }

            if (!StringUtils.isEmpty(currentTrack.getArtistName()))
            {
                artist = currentTrack.getArtistName();
            }
            else
            {
                artist = extras.getString("artist");
            }

            if (!StringUtils.isEmpty(artist))
            {
                setArtist(artist);
            }

            if (!StringUtils.isEmpty(currentTrack.getLargeCoverUrl()))
            {
                coverUrl = currentTrack.getLargeCoverUrl();
            }
            else
            {
                coverUrl = extras.getString("coverUrl");
            }
        }
        catch (Exception e)
        {
            Logger.error("PlayerActivity", "Invalid bundle sent to activity...");
            toaster.showToast(JukeResources.error);
            return;
        }

        // isCategoryPlayback() is called again below and in several later methods; each branch
        // depends on what it returns at that call.
        this.queueToggle.setVisibility(isCategoryPlayback() ? View.INVISIBLE : View.VISIBLE);
        this.queueToggle.setOnClickListener(new PanelToggleListener(this));
        this.seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));
        this.volumeBar.setMax(getMaxVolume());
        this.volumeBar.setProgress(getVolume());
        this.volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));

        // When playback is not being continued, the current playback is stopped before a new list
        // or category is started.
        if (!continuePlaying)
        {
            this.playerConnection.stop();
        }

        if (isCategoryPlayback())
        {
            if (!continuePlaying)
            {
                Logger.debug("PlayerActivity", "Getting category to start playing");
                // For a category that is not being continued, the category's tracks are fetched
                // first, with progressBar handed to the task in its view array, instead of calling
                // startPlayback directly.
                new TrackListCallback(this, this.categoryId).execute2(new View[] { progressBar });
            }
            else
            {
                startPlayback();
            }
        }
        else
        {
            startPlayback();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        overridePendingTransition(AnimRes.slide_up_in, AnimRes.stay_still);
        // Each resume asks the player for its queue again, so the screen catches up with changes
        // made while it was hidden.
        refreshState();
    }
    
    @Override
    protected void showTrack(Track track)
    {
        super.showTrack(track);
        if (track != null)
        {
            updateCover(track.getLargeCoverUrl());
            // The cover click listener is attached only once the pager has produced a cover holder
            // with a cover view.
            if (coverHolder != null
                    && coverHolder.getCoverView() != null)
            {
                coverHolder.getCoverView().setOnClickListener(
                        new TrackActionsListener(this, track));
            }
        }
    }

    @Override
    public void onTrackStarted(PlayerState state)
    {
        super.onTrackStarted(state);
        // A new Track2 is built only when the playing track id changes, so repeated start events
        // for the same track reuse the existing object.
        if (bitrateInfo == null
                || bitrateInfo.getId() != state.getCurrentTrackId())
        {
            bitrateInfo = new Track2(state.getCurrentTrackId());
        }
        // The HQ icon needs both a bitrate of 192 and the quality-indicator config flag; otherwise
        // it is hidden.
        if (bitrateInfo.getQuality() == 192
                && settings.isQualityIndicatorVisible())
        {
            hqIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            hqIcon.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void onFavoriteChanged(Boolean isFavorite)
    {
        // The Boolean is unboxed here, so a null value would throw a NullPointerException.
        addToLibraryButton.setSelected(isFavorite);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putParcelable("track", currentTrack);
    }

    /**
     * Plays only a real track, meaning one whose id is not the placeholder "0". With no usable
     * list, a one-track list is built from currentTrack at index 0, so playPlaylist always gets a
     * non-empty list, passed as a copy of trackList.
     */
    final void startPlayback()
    {
        if (currentTrack != null && !currentTrack.getId().equals("0"))
        {
            if (!continuePlaying)
            {
                if (trackList == null
                        || trackList.isEmpty())
                {
                    trackList = new ArrayList<Track>();
                    trackList.add(currentTrack);
                    trackIndex = 0;
                    previousTrackIndex = 0;
                }
                playerConnection.playPlaylist(new ArrayList<Track>(trackList), trackIndex, this.categoryId);
            }
            // Both listeners are registered, even when continuePlaying skips the playPlaylist()
            // call.
            registerPlaybackListener();
            registerQueueListener();
        }
        else
        {
            Logger.error("PlayerActivity",
                    "Track passed to the player is not valid.");
        }
    }

    /**
     * Replaces the queue list's adapter with one over the queue's tracks; taps on its rows go to
     * PlaylistItemClickListener.
     */
    void showQueue(PlayQueue queue)
    {
        this.queueAdapter = new TrackListAdapter(this, getBaseContext(), queue.getTracks());
        queueList.setAdapter(queueAdapter);
        queueList.setOnItemClickListener(new PlaylistItemClickListener(this));
    }

    /**
     * Requests the queue with a PlayerQueueListener; registerQueueListener makes a second request
     * with a different listener, and startPlayback issues both in this order.
     */
    final void registerPlaybackListener()
    {
        playerConnection.requestQueue(new PlayerQueueListener(this));
    }

    /**
     * isCategory sets controlsEnabled, while the adapter is told isCategoryPlayback(), so the two
     * flags can differ. When isCategory is false, the first swipe direction after this call is
     * swallowed. The pager is moved to currentTrack's position before this activity registers as a
     * direction listener.
     */
    void showPlayerPager(PlayQueue queue, final boolean isCategory)
    {
        List<Track> tracks = queue.getQueue();
        trackPagerAdapter = new TrackPagerAdapter(this, tracks, isCategoryPlayback());
        coverHolder = trackPagerAdapter.getCoverHolder();
        pager.setAdapter(trackPagerAdapter);
        controlsEnabled = isCategory;
        pager.setCurrentItem(TrackLists.indexOf(currentTrack, tracks));
        trackPagerAdapter.addDirectionListener(this);
        if (!StringUtils.isBlank(coverUrl))
        {
            imageDownloader.displayImage(coverUrl, coverHolder.getCoverView());
        }
        // The track id is parsed to an int, so a non-numeric id throws NumberFormatException.
        loadTrack(Integer.parseInt(currentTrack.getId()));
        if (isCategoryPlayback())
        {
            loadCategoryTracks();
        }
    }

    final void registerQueueListener()
    {
        playerConnection.requestQueue(new PlayerQueueStartListener(this));
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(AnimRes.stay_still, AnimRes.slide_down_out);
    }

    /**
     * Synchronized on the activity, so cover changes happen one at a time. In the category case the
     * stored coverUrl is shown and the argument is ignored.
     */
    synchronized void updateCover(String coverUrl)
    {
        if (coverHolder != null)
        {
            if (isCategoryPlayback())
            {
                if (!StringUtils.isBlank(this.coverUrl))
                {
                    imageDownloader.displayImage(this.coverUrl,
                            coverHolder.getCoverView());
                }
            }
            else if (coverUrl != null && !isCategoryPlayback()
                    && coverHolder.getCoverView() != null)
            {
                Logger.debug("PlayerActivity", "Updating cover image");
                imageDownloader.displayImage(coverUrl, coverHolder.getCoverView());
                // Storing the new URL keeps the context-menu share bundle and later category
                // refreshes on the cover now shown.
                this.coverUrl = coverUrl;
            }
        }
    }

    private void loadCategoryTracks()
    {
        new CategoryTracksTask(this).execute(categoryId);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The share bundle is built from the current track id plus the title, artist and cover URL
        // that onCreate resolved.
        populateShareMenu(menu,
                buildTrackShareBundle(Integer.parseInt(currentTrack.getId()), title, artist, coverUrl));
    }
    
    @Override
    public void onStateChanged(PlayerState state)
    {
        // Durations and positions arrive in milliseconds; the labels show m:ss.
        int duration = state.getDuration();
        int progress = state.getCurrentPosition();
        int percentageBuffered = state.getPercentageBuffered();

        // The maximum and the duration label are rewritten only when the duration changes, not on
        // every state update.
        if (seekBar.getMax() != duration)
        {
            seekBar.setMax(duration);
            // The division is integer division. For example, 215000 ms gives 215 s, which shows as
            // "3:35".
            int dur = Math.round(duration / 1000);
            durationView.setText(dur / 60 + ":"
                    + String.format("%02d", dur % 60));
        }
        seekBar.setProgress(progress);
        // Buffered percent is turned into the same millisecond scale as the bar. For example, a
        // duration of 215000 at 50 percent gives a secondary progress of 107500.
        seekBar.setSecondaryProgress(
                Math.round(duration * percentageBuffered / 100));

        // For example, a position of 65000 ms gives 65 s, which shows as "1:05".
        int currentTimeSeconds = Math.round(progress / 1000);
        currentTimeView.setText(currentTimeSeconds / 60 + ":"
                + String.format("%02d", currentTimeSeconds % 60));
        playPauseButton.setSelected(state.isPlaying());
    }

    @Override
    protected void showProgress()
    {
        if (progressBar != null)
        {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void hideProgress()
    {
        if (progressBar != null)
        {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWaiting(String trackId, String categoryId)
    {
        super.onWaiting(trackId, categoryId);
        refreshState();
    }
    
    @Override
    public void onDirectionChosen(Direction direction)
    {
        // While the controls are disabled, one direction event only re-enables them. Otherwise any
        // pending track request is cancelled before the skip is sent.
        if (controlsEnabled)
        {
            switch (direction)
            {
                case NEXT:
                    cancelTrackRequest();
                    playerConnection.skipNext();
                    break;
                case PREVIOUS:
                    cancelTrackRequest();
                    playerConnection.skipPrevious();
                    break;
            }
        }
        else
        {
            controlsEnabled = true;
        }
    }

    private void refreshState()
    {
        playerConnection.requestQueue(new PlayQueueUpdateListener(this));
    }
    
    // Scrolls the queue list so that the item at newIndex becomes fully visible
    public void scrollQueueTo(int oldIndex, int newIndex)
    {
        measureQueue(queueList);
        int y = listHeight - itemHeight - 40;
        int firstIndex = queueList.getFirstVisiblePosition();
        View newView = queueList.getChildAt(newIndex - firstIndex);
        // A null child means the item is outside the visible range. It is placed 40 px from the
        // top when the list is too short for y (y <= 0) or the item lies above the first visible
        // row; otherwise it is placed at y.
        if (newView == null)
        {
            if (y <= 0)
            {
                queueList.setSelectionFromTop(newIndex, 40);
            }
            else if (newIndex < firstIndex)
            {
                queueList.setSelectionFromTop(newIndex, 40);
            }
            else
            {
                queueList.setSelectionFromTop(newIndex, y);
            }
        }
        else if (!isFullyVisible(queueList, newView))
        {
            // A partly visible item is aligned to the bottom when moving down the queue and to the
            // top when moving up.
            if (oldIndex < newIndex)
            {
                queueList.setSelectionFromTop(newIndex, y);
            }
            else
            {
                queueList.setSelectionFromTop(newIndex, 40);
            }
        }
    }
    
    private static void measureQueue(ListView queueList)
    {
        View firstChild = queueList.getChildAt(0);
        if (firstChild != null)
        {
            // itemHeight is updated only when the list has a first child, so an empty list keeps
            // the previous value.
            itemHeight = firstChild.getHeight();
        }
        listHeight = queueList.getHeight();
    }
    
    private static boolean isFullyVisible(ListView queueList, View newView)
    {
        // Child coordinates are relative to the list, so a row is fully visible when its top is at
        // or below 0 and its bottom is at or above the list height.
        Rect r = new Rect(newView.getLeft(), newView.getTop(), newView.getRight(), newView.getBottom());
        int height = queueList.getHeight();
        return r.bottom <= height
                && r.top >= 0;
    }
    
    @Override
    protected void onVolumeAdjusted()
    {
        // lastVolume starts at 0, so the first adjustment to any non-zero volume counts as a
        // change.
        int newVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (lastVolume - newVolume != 0)
        {
            // The bar is moved only when it is visible, but lastVolume is updated either way.
            if (volumeBar.getVisibility() == View.VISIBLE)
            {
                volumeBar.setProgress(newVolume);
            }
            lastVolume = newVolume;
        }
    }
    
}
