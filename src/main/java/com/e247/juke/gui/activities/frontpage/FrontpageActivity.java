/*
 * Builds the front page as a vertical stack of horizontal card rows, one row per section. On each
 * resume, refreshFrontpage first shows the cached front page with the selected genres' cached
 * albums appended, then starts a FrontpageCacheTask that reloads the front page in the background,
 * and that task chains a FrontpageLoadTask that fetches genre albums from the network and appends
 * them. Both tasks read and write this activity's package-private fields (cache, mainScrollView,
 * progressBar, footerView, loaded) and call loadFrontpageItems, addSections and renderSections
 * directly. Genre setting changes reset the load flags, and wifi changes can start a refresh.
 */
package com.e247.juke.gui.activities.frontpage;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.e247.util.net.NetworkUtils;
import com.e247.text.StringUtils;
import com.e247.juke.AppSettings;
import com.e247.juke.ApplicationController;
import com.e247.juke.ColorRes;
import com.e247.juke.DrawableResources;
import com.e247.juke.JukeResources;
import com.e247.juke.LayoutResources;
import com.e247.juke.SettingsListener;
import com.e247.juke.ViewIds;
import com.e247.juke.api.errors.ApiException;
import com.e247.juke.api.lookup.FrontPageService;
import com.e247.juke.api.lookup.GenreTopSalesService;
import com.e247.juke.api.lookup.NewReleasesService;
import com.e247.juke.entities.Album;
import com.e247.juke.entities.AlbumCollection;
import com.e247.juke.entities.Entity;
import com.e247.juke.entities.Names;
import com.e247.juke.entities.Playlist;
import com.e247.juke.entities.Playlist2;
import com.e247.juke.entities.Section;
import com.e247.juke.entities.SectionList;
import com.e247.juke.entities.Track;
import com.e247.juke.gui.FontHelper;
import com.e247.juke.gui.activities.BaseActivity;
import com.e247.juke.storage.WifiController2;
import com.e247.juke.storage.WifiStateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FrontpageActivity extends BaseActivity implements WifiStateListener, SettingsListener {
    /**
     * Shared with FrontpageLoadTask, which calls getFrontPage on a background thread; this class
     * only calls getCachedFrontPage, on the UI thread.
     */
    FrontPageService cache = new FrontPageService();

    /**
     * getNewReleases serves the cached pass and fetchNewReleases the network pass; playlistStore
     * supplies a genre's top albums when that genre has no new releases.
     */
    private NewReleasesService frontpageLoader = new NewReleasesService();
    private GenreTopSalesService playlistStore = new GenreTopSalesService();

    /**
     * Both are looked up in refreshFrontpage rather than onCreate and are later read by
     * FrontpageLoadTask.showResult, so they stay null until the first refresh has run.
     */
    View progressBar;
    ViewGroup mainScrollView;

    /**
     * Becomes true once any section list has been rendered; FrontpageLoadTask also sets it, and
     * reads it so the network error toast appears only while nothing is on screen.
     */
    boolean loaded = false;
    /**
     * Set only by loadFrontpageItems, when every non-empty selected genre produced a section, and
     * cleared only by onSettingChanged.
     */
    private boolean complete;
    View footerView;
    private WifiController2 wifiController;
    /**
     * The most recent cache task; refreshFrontpage will not start another until this one has
     * finished. The FrontpageLoadTask it chains is not kept here.
     */
    private FrontpageCacheTask cacheTask;

    /**
     * Registers for setting and wifi changes before any refresh runs; onDestroy removes both
     * registrations and stops the wifi controller.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.frontpage);
        setupFooter();
        settings.addSettingsListener(this);
        wifiController = new WifiController2();
        wifiController.addListener(this);
        wifiController.start();
    }

    @Override
    protected void onDestroy() {
        settings.removeSettingsListener(this);
        wifiController.stop();
        super.onDestroy();
    }

    /**
     * Every resume goes through refreshFrontpage, which itself decides whether anything needs
     * loading.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshFrontpage();
    }

    private void refreshFrontpage() {
        // Runs again while any genre failed or after a genre setting changed, but not before the
        // last run's stored pass has shown, which would append its genre sections twice. Once a
        // full load has been shown, further resumes do nothing.
        if ((!loaded || !complete) && (cacheTask == null || cacheTask.getStatus() == AsyncTask.Status.FINISHED)) {
            // Fetched again on each run because the load tasks read these fields when they later
            // show their results.
            progressBar = findViewById(ViewIds.progressBar);
            mainScrollView = (ViewGroup) findViewById(ViewIds.MainScrollView);
            // A null cached page means there is nothing to show yet, so the spinner stays visible
            // until the cache task's pass renders.
            SectionList result = cache.getCachedFrontPage();

            // Reads genre albums from the cache synchronously on the UI thread; this call can also
            // set complete.
            List<Section> sections = loadFrontpageItems(true);

            // Clears earlier rows so this synchronous pass does not stack on top of what a
            // previous refresh rendered.
            mainScrollView.removeAllViews();
            if (result != null) {
                // Genre sections are appended after the front page's own sections, so their rows
                // appear last.
                addSections(result, sections);
                renderSections(mainScrollView, result);
                loaded = true;
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }

            // Only the genre section count is passed; the front page's own sections are not
            // counted against the genre limit.
            updateFooter(sections.size());

            (cacheTask = new FrontpageCacheTask(this)).execute(new String[]{"true"});
        }
    }

    /**
     * Builds one section per non-empty selected genre, in sorted order, described by the genre
     * name. With useCache true it reads cached new releases and falls back to cached top albums;
     * with false it fetches new releases and falls back to the first page of top albums. A genre
     * that throws ApiException or yields no albums adds no section. Example: genres [Dance, "",
     * Pop] with Pop failing counts 2 genres and returns 1 section, so complete is left as it was.
     * It is called on the UI thread with true and from FrontpageLoadTask's background thread with
     * false.
     */
    List<Section> loadFrontpageItems(boolean useCache) {
        List<Section> sections = new ArrayList<Section>();
		// pick the available new release genres
        List<String> genres = settings.getSelectedGenres();
        try {
            // Sorts the returned list in place; if sorting throws, for example on an unmodifiable
            // list or null entries, the genres keep their returned order.
            Collections.sort(genres);
        } catch (Exception e) {
            // ignore sort failures
        }
        // Counts only non-empty genres, so empty entries cannot block the completeness check at
        // the end.
        int numberOfGenres = 0;
        for (String genre : genres) {
            if (!StringUtils.isEmpty(genre)) {
                numberOfGenres++;
                try {
                    AlbumCollection entities;
                    if (useCache) {
                        entities = frontpageLoader.getNewReleases(genre);
                    } else {
                        entities = frontpageLoader.fetchNewReleases(genre);
                    }
                    // A null collection is treated like an empty one and triggers the top-albums
                    // fallback.
                    List<Album> albums = entities == null ? null : entities.getAlbums();

                    if (albums == null || albums.isEmpty()) {
                        if (useCache) {
                            albums = playlistStore.getGenreTopAlbums(genre);
                        } else {
                            // load only the first page
                            albums = playlistStore.getGenreTopAlbumsPage(genre, 1);
                        }
                    }

                    // A genre with neither new releases nor top albums adds nothing, which keeps
                    // complete from being set on this run.
                    if (albums != null && !albums.isEmpty()) {
                        // create new section on each genre
                        Section section = new Section();
                        section.setDescription(genre);
                        for (Album entity : albums) {
                            section.addItem(entity);
                        }

                        sections.add(section);

                    }
                } catch (ApiException e) {
                    // skip this genre
                }
            }
        }
        // if all sections are loaded
        if (sections.size() == numberOfGenres) complete = true;
        return sections;
    }

    /**
     * Appends the sections to result in list order; null or empty input leaves result unchanged.
     */
    void addSections(SectionList result, List<Section> sections) {
        if (sections != null && !sections.isEmpty()) {
            for (Section section : sections) {
                result.addSection(section);
            }
        }
    }

    /**
     * Maps known section title keys to localized string resources; any other key, or null, returns
     * null so that renderSections falls back to the description and then the comment.
     */
    private String localizeTitle(String key) {
        if (key != null) {
            if (key.equals("mss_stage")) {
                return getString(JukeResources.mss_stage);
            } else if (key.equals("JUKE Mixtapes")) {
                return getString(JukeResources.JUKE_Mixtapes);
            } else if (key.equals("JUKE.fm")) {
                return getString(JukeResources.JUKE_fm);
            } else if (key.equals("mss_newReleases_Pop/Rock")) {
                return getString(JukeResources.mss_newReleases_Pop_Rock);
            } else if (key.equals("mss_newReleases_Dance")) {
                return getString(JukeResources.mss_newReleases_Dance);
            } else if (key.equals("mss_newReleases_Soul")) {
                return getString(JukeResources.mss_newReleases_Soul);
            } else if (key.equals("mss_newReleases_Alternativ")) {
                return getString(JukeResources.mss_newReleases_Alternativ);
            } else if (key.equals("mss_newReleases_Hiphop")) {
                return getString(JukeResources.mss_newReleases_Hiphop);
            } else if (key.equals("mss_most_popular_albums")) {
                return getString(JukeResources.mss_most_popular_albums);
            } else if (key.equals("mss_most_popular_tracks")) {
                return getString(JukeResources.mss_most_popular_tracks);
            }
        }
        return null;
    }

    /**
     * Inflates one marquee row per non-empty section and appends it to sectionContainer without
     * clearing it first, so a caller that wants a fresh page must remove the existing views
     * itself. Each entity becomes a card chosen by its runtime type; an entity of any other type
     * adds no card.
     */
    void renderSections(ViewGroup sectionContainer, SectionList result) {
        List<Section> sections = result.getSections();
        for (Section section : sections) {
            LinearLayout v = (LinearLayout) layoutInflater.inflate(LayoutResources.marquee, null);

            List<Entity> entities = section.getItems();
            // Skipping here keeps a header with no cards off the page; the row inflated above is
            // not attached.
            if (entities.size() == 0) continue; // protect from empty sections

            sectionContainer.addView(v);

            TextView title = (TextView) v.findViewById(ViewIds.marqueeTitle);

            FontHelper.applyFont(title, "font/BoldCondensed.ttf");

            // The title falls back from the localized key to the description, then to the comment;
            // the genre sections built by loadFrontpageItems set only the description.
            String sectionTitle = localizeTitle(section.getTitle());
            if (StringUtils.isBlank(sectionTitle)) {
                sectionTitle = section.getDescription();
            }
            if (StringUtils.isBlank(sectionTitle)) {
                sectionTitle = section.getComment();
            }
            title.setText(sectionTitle);
            ViewGroup container = (ViewGroup) v.findViewById(ViewIds.ImageContainer);

            // The header icon comes from the last entity of a recognized type; for example, a
            // section of albums ending with one track gets the tracks icon.
            int iconId = 0;
            for (Entity entity : entities) {
                if (entity instanceof Track) {
                    iconId = DrawableResources.home_tracks;
                    addTrackCard(container, section, (Track) entity);
                } else if (entity instanceof Album) {
                    iconId = DrawableResources.icon_genre;
                    addAlbumCard(container, section, (Album) entity);
                } else if (entity instanceof Playlist2) {
                    iconId = DrawableResources.icon_mixtapes;
                    addPlaylistCard(container, section, (Playlist2) entity);
                } else if (entity instanceof Playlist) {
                    iconId = DrawableResources.icon_radio;
                    addStationCard(container, section, (Playlist) entity);
                }
            }

            // Zero means no entity had a recognized type, so no icon is set.
            if (iconId > 0) {
                title.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
            }
        }
    }

    private void addTrackCard(ViewGroup container, Section section, Track track) {
        addCard(container, track.getSubtitle(), track.getArtistName(), track.getNames(), new TrackClickListener(this, track, section));
    }

    private void addAlbumCard(ViewGroup container, Section section, Album album) {
        addCard(container, album.getSubtitle(), album.getArtistName(), album.getNames(), new AlbumClickListener(this, album));
    }

    private void addPlaylistCard(ViewGroup container, Section section, Playlist2 playlist) {
        addCard(container, playlist.getTitle(), null, playlist.getNames(), new PlaylistClickListener(this, playlist));
    }

    private void addStationCard(ViewGroup container, Section section, Playlist station) {
        addCard(container, station.getName(), null, station.getNames(), new StationClickListener(this, station));
    }

    /**
     * Inflates one card, sets its title and optional subtitle, stores the first image name as the
     * cover view's tag, and attaches the click listener to the cover view rather than to the whole
     * card. images must not be null, because getFirstValue is called on it unconditionally.
     */
    private void addCard(ViewGroup container, String title, String subTitle, Names images, View.OnClickListener clickListener) {
        RelativeLayout imageContainer = (RelativeLayout) layoutInflater.inflate(LayoutResources.marquee_element, null);
        TextView trackTitle = (TextView) imageContainer.findViewById(ViewIds.title_overlay);
        TextView albumArtist = (TextView) imageContainer.findViewById(ViewIds.album);
        FontHelper.applyFont(trackTitle, "font/BoldCondensed.ttf");

        trackTitle.setText(title);
        // With no subtitle (always the case for playlist and station cards, and for a track or
        // album whose artist name is null) the subtitle view is removed from the layout and the
        // title gets two lines.
        if (subTitle == null) {
            albumArtist.setVisibility(View.GONE);
            trackTitle.setLines(2);
        } else {
            albumArtist.setText(subTitle);
            FontHelper.applyFont(albumArtist, "font/Condensed.ttf");
        }
        View frontpageImageView = imageContainer.findViewById(ViewIds.cover);
        frontpageImageView.setTag(images.getFirstValue());
        frontpageImageView.setOnClickListener(clickListener);
        container.addView(imageContainer);
    }

    /**
     * Only genre selection keys reset the flags, which lets the next refresh reload even after a
     * full load; other keys are ignored. The reload itself waits for the next resume or wifi
     * change.
     */
    @Override
    public void onSettingChanged(AppSettings settings, String key) {
        // when new genres are added
        if (key.contains("frontpage_genre_")) {
            loaded = false;
            complete = false;
        }
    }

    /**
     * Retries the refresh when connectivity changes and the device is online, but only while
     * isNotificationsEnabled is false; refreshFrontpage still does nothing if the page is fully
     * loaded or a cache task is still running.
     */
    @Override
    public void onWifiStateChanged() {
        if (NetworkUtils.isOnline() && !ApplicationController.getInstance().getSettings().isNotificationsEnabled()) {
            refreshFrontpage();
        }
    }

    /**
     * The footer is built once and starts hidden; updateFooter attaches it to the layout on first
     * use.
     */
    private void setupFooter() {
        LayoutInflater inflater = LayoutInflater.from(this);
        footerView = inflater.inflate(LayoutResources.progress_bar_footer, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        footerView.setLayoutParams(params);
        footerView.setBackgroundResource(ColorRes.transparent_grey);
        footerView.setVisibility(View.GONE);
    }

    private void updateFooter(int sectionCount) {
        // The footer is attached only on the first call; later calls find that it already has a
        // parent.
        if (footerView.getParent() == null) {
            ViewGroup activity = (ViewGroup) findViewById(ViewIds.frontpagelayout);
            activity.addView(footerView);
        }

        // Shows the footer only when the genre section count differs from the configured limit and
        // the full-screen spinner is hidden; FrontpageLoadTask hides it once the network pass
        // shows. Example: with a limit of 3, a cached page present and 2 cached genre sections,
        // the footer becomes visible.
        if (sectionCount != settings.getFrontpageGenresLimit() && progressBar.getVisibility() == View.GONE) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
    }
}
