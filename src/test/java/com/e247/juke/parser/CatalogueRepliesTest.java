/*
 * Feeds hand-written catalogue XML through SaxContentParser and checks which entity type each
 * reply root becomes and which fields it fills. The shared fragments nest: ARTIST and COVER sit
 * inside TRACK and ALBUM, and TRACK sits inside PLAYLIST and CATEGORY, so editing one fragment
 * changes every test that embeds it. parse wraps each payload in an XML declaration and an ms247
 * root, and each test casts the result to the type it expects, so a reply mapped to another type
 * fails with a ClassCastException.
 */
package com.e247.juke.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.e247.juke.entities.Album;
import com.e247.juke.entities.AlbumCollection;
import com.e247.juke.entities.Artist;
import com.e247.juke.entities.ArtistListResult;
import com.e247.juke.entities.Contact;
import com.e247.juke.entities.Genre;
import com.e247.juke.entities.Library;
import com.e247.juke.entities.MediaCollection;
import com.e247.juke.entities.MyJukeEntry;
import com.e247.juke.entities.Playlist;
import com.e247.juke.entities.Playlist2;
import com.e247.juke.entities.PlaylistGroup;
import com.e247.juke.entities.SearchResult;
import com.e247.juke.entities.Section;
import com.e247.juke.entities.SectionList;
import com.e247.juke.entities.Table;
import com.e247.juke.entities.Track;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Catalogue replies parsed the way NetworkUtils and CachedApiCall parse them. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueRepliesTest {
    /**
     * Three cover sizes; the tests expect the medium URL as m.jpg and the large cover URL to come
     * from smart640 as l.jpg.
     */
    static final String COVER = "<cover><small>s.jpg</small><medium>m.jpg</medium><smart640>l.jpg</smart640></cover>";
    /**
     * The mid attribute, not id, is what getMasterId returns in the tests (77), and the element
     * text "Band" is the artist name a track reports.
     */
    static final String ARTIST = "<artist id=\"7\" mid=\"77\">Band</artist>";
    /**
     * A track with length 215, which the test expects formatted as 3:35 (215 = 3 × 60 + 35); its
     * nested album id 55 becomes getAlbumId, and having no isPlay attribute it is expected to be
     * playable.
     */
    static final String TRACK = "<track id=\"101\"><title>Song</title>" + ARTIST + "<genre>Pop</genre><position>3</position>"
            + "<length>215</length><label>L</label><release>2010</release><publish>20100101</publish>" + COVER
            + "<album id=\"55\"><title>Album</title>" + ARTIST + "</album></track>";
    /**
     * The tracks count attribute of 2 matches the two track children; the second carries
     * isPlay="false", which the test reads as not playable.
     */
    static final String ALBUM = "<album id=\"55\"><title>Album</title>" + ARTIST + "<genre>Pop</genre><release>2010</release>"
            + "<length>2400</length><label>Label</label>" + COVER + "<tracks count=\"2\"><track id=\"1\"><title>One</title>"
            + "<position>1</position></track><track id=\"2\" isPlay=\"false\"><title>Two</title></track></tracks></album>";
    /**
     * A playlist with a day/month/year created date, a 14-digit modified stamp kept as text,
     * public/owner/editor flags and one embedded TRACK.
     */
    static final String PLAYLIST = "<playlist id=\"5\"><created_date><day>1</day><month>2</month><year>2012</year></created_date>"
            + "<modified>20120403101010</modified><title>Name</title><description>Text</description><public>true</public>"
            + "<owner>true</owner><editor>false</editor>" + COVER + "<items count=\"1\">" + TRACK + "</items></playlist>";
    /**
     * A category whose cover has only a medium image; the tests expect both the station and its
     * embedded track to report radio.jpg, although TRACK's own medium cover is m.jpg.
     */
    static final String CATEGORY = "<category id=\"9\"><title>Radio</title><description>Text</description>"
            + "<cover><medium>radio.jpg</medium></cover><items count=\"1\">" + TRACK + "</items></category>";

    /**
     * Each payload is only the reply element, so this wrapper supplies the declaration and the
     * ms247 root that the parser receives for every test.
     */
    static Object parse(String payload) {
        return new SaxContentParser().parse("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ms247>" + payload + "</ms247>");
    }

    @Test
    public void trackReplyGivesTrackThatSurvivesAParcel() {
        Track track = (Track) parse(TRACK);
        assertEquals("101", track.getId());
        assertEquals("Song", track.getTitle());
        assertEquals("3", track.getTrackPosition());
        assertEquals("3:35", track.getFormattedDuration());
        assertTrue(track.isPlayable());
        assertEquals("Band", track.getArtistName());
        assertEquals("77", track.getArtist().getMasterId());
        assertEquals("55", track.getAlbumId());
        assertEquals("m.jpg", track.getMediumCoverUrl());
        assertEquals("l.jpg", track.getLargeCoverUrl());

        // Writes the track into a Parcel, rewinds with setDataPosition(0) so the read starts at
        // the written data, and reads it back; the copy's album subtitle shows the nested album is
        // carried through the parcel too.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(track, 0);
        parcel.setDataPosition(0);
        Track copy = parcel.readParcelable(Track.class.getClassLoader());
        assertEquals("Song", copy.getSubtitle());
        assertEquals("Album", copy.getAlbum().getSubtitle());
    }

    @Test
    public void albumArtistAndSimilarArtistsReplies() {
        Album album = (Album) parse(ALBUM);
        assertEquals("Album", album.getSubtitle());
        assertEquals("77", album.getArtist().getMasterId());
        // The declared count and the parsed track list agree, both 2.
        assertEquals(album.getTracks().size(), album.getTrackCount());
        assertEquals(2400, album.getLength());
        assertEquals("Label", album.getLabel());
        assertEquals("2010", album.getRelease());
        assertEquals("m.jpg", album.getMediumCoverUrl());
        // assertSame: a track parsed inside an album refers back to that same Album object.
        assertSame(album, album.getTracks().get(0).getAlbum());
        assertFalse(album.getTracks().get(1).isPlayable());

        Artist artist = (Artist) parse("<artist id=\"7\" mid=\"77\"><name>Band</name><tracks>" + TRACK + "</tracks><albums>"
                + ALBUM + "</albums></artist>");
        assertEquals("Band", artist.getName());
        assertEquals("77", artist.getMasterId());
        assertEquals("Song", artist.getTracks().get(0).getTitle());
        assertEquals(2, artist.getAlbums().get(0).getTracks().size());

        // The second similar artist has no mid; the test expects it at index 1 with name B, so
        // document order is kept.
        ArtistListResult similar = (ArtistListResult) parse("<similarArtists count=\"2\"><artist id=\"8\" mid=\"88\">"
                + "<name>A</name></artist><artist id=\"9\"><name>B</name></artist></similarArtists>");
        assertEquals("B", similar.getArtists().get(1).getName());
    }

    @Test
    public void searchReplyGivesArtistsTracksAndAlbums() {
        // The three search sections each fill their own list of the SearchResult: artists, tracks
        // and albums.
        SearchResult result = (SearchResult) parse("<search><artistSearch count=\"1\"><artist id=\"8\" mid=\"88\"><name>A</name>"
                + "</artist></artistSearch><trackSearch count=\"1\">" + TRACK + "</trackSearch><albumSearch count=\"1\">" + ALBUM
                + "</albumSearch></search>");
        assertEquals("88", result.getArtists().get(0).getMasterId());
        assertEquals("Song", result.getTracks().get(0).getTitle());
        assertEquals("Album", result.getAlbums().get(0).getTitle());
    }

    @Test
    public void frontPageAndRadioStationReplies() {
        // One marquee holding a category with four item kinds; the marquee comment becomes the
        // section comment, the category title and description become the section's, and items keep
        // document order with track to Track, album to Album, playlist to Playlist2 and category
        // to Playlist.
        SectionList page = (SectionList) parse("<frontpage><marquee id=\"1\"><comment>Top</comment><category>"
                + "<title>mss_most_popular_tracks</title><description>Foot</description><items>" + TRACK + ALBUM + PLAYLIST
                + CATEGORY + "</items></category></marquee></frontpage>");
        Section section = page.getSections().get(0);
        assertEquals("Top", section.getComment());
        assertEquals("mss_most_popular_tracks", section.getTitle());
        assertEquals("Foot", section.getDescription());
        assertTrue(section.getItems().get(0) instanceof Track);
        assertTrue(section.getItems().get(1) instanceof Album);
        assertTrue(section.getItems().get(2) instanceof Playlist2);
        assertTrue(section.getItems().get(3) instanceof Playlist);

        // A category at the root also yields a Playlist, with its title as the name and its one
        // item as the track count.
        Playlist station = (Playlist) parse(CATEGORY);
        assertEquals("Radio", station.getName());
        assertEquals(1, station.getTrackCount());
        assertEquals("radio.jpg", station.getMediumCoverUrl());
        assertEquals("radio.jpg", station.getTracks().get(0).getMediumCoverUrl());
    }

    @Test
    public void genreTopSalesAndNewReleasesReplies() {
        // Each genre element becomes a column named by its text, and its pic attributes are read
        // by Genre keys; Pop has only pic320, read back through PIC_320 as "e".
        Table genres = (Table) parse("<genres><genre pic95=\"a\" pic160=\"b\" pic190=\"c\" pic320=\"d\">Rock</genre>"
                + "<genre pic320=\"e\">Pop</genre></genres>");
        assertEquals(2, genres.getColumns().size());
        assertEquals("e", genres.findColumn("Pop").getValue(Genre.PIC_320));

        // Top sales mix tracks and albums in one reply; the tracks come back as MyJukeEntry
        // objects.
        MediaCollection topSales = (MediaCollection) parse("<topsales>" + TRACK + ALBUM + "</topsales>");
        MyJukeEntry entry = (MyJukeEntry) topSales.getTracks().get(0);
        assertEquals("Song", entry.getSubtitle());
        assertEquals("m.jpg", entry.getMediumCoverUrl());
        assertEquals("m.jpg", topSales.getAlbums().get(0).getMediumCoverUrl());

        // Albums from every category of newReleases are gathered into one list, so the album from
        // the second category sits at index 1.
        AlbumCollection releases = (AlbumCollection) parse("<newReleases><category><items>" + ALBUM + "</items></category>"
                + "<category><items><album id=\"56\"><title>B</title></album></items></category></newReleases>");
        assertEquals("B", releases.getAlbums().get(1).getTitle());
    }

    @Test
    public void playlistMixtapeAndPlaylistsReplies() {
        Playlist2 playlist = (Playlist2) parse(PLAYLIST);
        assertEquals("20120403101010", playlist.getModified());
        assertEquals("Name", playlist.getTitle());
        assertTrue(playlist.isPublic());
        // day 1, month 2, year 2012 must give 01.02.2012 when formatted as dd.MM.yyyy.
        assertEquals("01.02.2012", new java.text.SimpleDateFormat("dd.MM.yyyy").format(playlist.getCreatedDate()));
        assertEquals("l.jpg", playlist.getCoverUrl());
        assertEquals("Song", playlist.getTracks().get(0).getTitle());

        // A playlists wrapper yields a PlaylistGroup whose playlists keep the id attribute, here
        // 5.
        PlaylistGroup mine = (PlaylistGroup) parse("<playlists count=\"1\">" + PLAYLIST + "</playlists>");
        assertEquals("5", mine.getPlaylists().get(0).getId());

        // Mixtapes nest a playlists list inside a marquee; the playlist titles are exposed through
        // getItems of the Library.
        Library mixtapes = (Library) parse("<mixtapes><marquee id=\"3\"><comment>Mix</comment><playlists count=\"1\">"
                + PLAYLIST + "</playlists></marquee></mixtapes>");
        assertEquals("Name", mixtapes.getItems().get(0).getTitle());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void autocompleteReplyGivesSuggestions() {
        // The autocomplete reply comes back as a raw List, hence the unchecked cast; each item's
        // label attribute becomes getLabel.
        List<Contact> items = (List<Contact>) parse("<autocomplete><items><item label=\"Band\" contentId=\"7\" "
                + "contentType=\"artist\"/><item label=\"Song\" contentId=\"101\" contentType=\"track\"/></items></autocomplete>");
        assertEquals("Song", items.get(1).getLabel());
    }
}
