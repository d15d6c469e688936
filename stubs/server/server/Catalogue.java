package server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Stands in for the music service's catalogue and portal data: genres, artists, albums, tracks, playlists, radio
 * stations, front-page marquees, portals and the server status texts, read from catalogue.txt, and the XML that the
 * catalogue lookups (lm, album, artist*, genreList, genreTopSales, newReleases, frontpage, radios, mixtapes,
 * category, search, autocomplete), getportal and serverStatus answer with.
 */
final class Catalogue {
    static final class Genre { String id, name; }
    static final class Artist { String id, mid, name; List<String> similar; }
    static final class Album {
        String id, title, year, publish, label;
        Artist artist;
        Genre genre;
        final List<Track> tracks = new ArrayList<>();
        int score() { return tracks.stream().mapToInt(Track::score).sum(); }
    }
    static final class Track {
        String id, title;
        int seconds, popularity, plays, position;
        Album album;
        int score() { return popularity + plays; }
    }
    static final class Playlist { String id, title, description, owner; boolean open; List<Track> tracks; Date created, modified; }
    static final class Station { String id, title, description; List<Track> tracks; }
    static final class Marquee { String page, id, comment, key, description; List<String> items; }

    private static final String[] SIZES = {"small", "medium", "big", "smart320", "smart640"};
    private static final int[] PIXELS = {60, 120, 300, 320, 640};

    final String base;
    final Map<String, Genre> genres = new LinkedHashMap<>();
    final Map<String, Artist> artists = new LinkedHashMap<>();
    final Map<String, Album> albums = new LinkedHashMap<>();
    final Map<String, Track> tracks = new LinkedHashMap<>();
    final Map<String, Playlist> playlists = new LinkedHashMap<>();
    final Map<String, Station> stations = new LinkedHashMap<>();
    final List<Marquee> marquees = new ArrayList<>();
    final List<String[]> users = new ArrayList<>();
    final Set<String> portals = new HashSet<>();
    final List<String[]> texts = new ArrayList<>();
    String state, droidLink;
    /** The covers parameter of the request being answered (null = every size, "none" = no cover). */
    String covers;
    private int nextPlaylist = 1;
    private final Random random = new Random();

    Catalogue(Path file, String base) throws IOException {
        this.base = base;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "genre": Genre g = new Genre(); g.id = f[1]; g.name = f[2]; genres.put(g.id, g); break;
                case "artist":
                    Artist a = new Artist(); a.id = f[1]; a.mid = f[2]; a.name = f[3]; a.similar = list(f[4]);
                    artists.put(a.id, a);
                    break;
                case "album":
                    Album al = new Album(); al.id = f[1]; al.artist = artists.get(f[2]); al.genre = genres.get(f[3]);
                    al.title = f[4]; al.year = f[5]; al.publish = f[6]; al.label = f[7];
                    albums.put(al.id, al);
                    break;
                case "track":
                    Track t = new Track(); t.id = f[1]; t.album = albums.get(f[2]); t.title = f[3];
                    t.seconds = Integer.parseInt(f[4]); t.popularity = Integer.parseInt(f[5]);
                    t.album.tracks.add(t);
                    t.position = t.album.tracks.size();
                    tracks.put(t.id, t);
                    break;
                case "playlist": addPlaylist(f[1], f[2], f[3], null, trackList(f[4])); break;
                case "station":
                    Station s = new Station(); s.id = f[1]; s.title = f[2]; s.description = f[3]; s.tracks = trackList(f[4]);
                    stations.put(s.id, s);
                    break;
                case "marquee":
                    Marquee m = new Marquee(); m.page = f[1]; m.id = f[2]; m.comment = f[3]; m.key = f[4];
                    m.description = f[5]; m.items = list(f[6]);
                    marquees.add(m);
                    break;
                case "user": users.add(f); break;
                case "portal": portals.add(f[1]); break;
                case "status": state = f[1]; droidLink = f[2]; break;
                case "text": texts.add(f); break;
                default: throw new IOException("Unknown record: " + line);
            }
        }
    }

    /** Answers a catalogue lookup, getportal or serverStatus; null when api is none of them. */
    String answer(String api, Map<String, String> p) {
        switch (api) {
            case "lm": return track(get(tracks, p.get("lmId"), "track"), null);
            case "album": return album(get(albums, p.get("albumId"), "album"), true);
            case "artist": return artist(p, true, true);
            case "artistTopTracks": return artist(p, true, false);
            case "artistTopAlbums": return artist(p, false, true);
            case "artistSimilarArtists": {
                List<Artist> similar = get(artists, p.get("artistId"), "artist").similar.stream()
                        .map(artists::get).collect(Collectors.toList());
                return "<similarArtists count=\"" + similar.size() + "\">" + join(page(similar, p, 30), this::artistName)
                        + "</similarArtists>";
            }
            case "genreList":
                return "<genres>" + join(page(new ArrayList<>(genres.values()), p, 30), g -> "<genre pic95=\""
                        + image("genre" + g.id, 95) + "\" pic160=\"" + image("genre" + g.id, 160) + "\" pic190=\""
                        + image("genre" + g.id, 190) + "\" pic320=\"" + image("genre" + g.id, 320) + "\">"
                        + esc(g.name) + "</genre>") + "</genres>";
            case "genreTopSales": {
                Genre g = genre(p.get("genre"));
                if ("album".equals(p.get("lmType"))) {
                    return "<topsales>" + join(page(topAlbums(albums.values(), g), p, 30), al -> album(al, false))
                            + "</topsales>";
                }
                List<Track> top = top(tracks.values().stream().filter(t -> t.album.genre == g).collect(Collectors.toList()));
                return "<topsales>" + join(page(top, p, 30), t -> track(t, null)) + "</topsales>";
            }
            case "newReleases": {
                Genre g = genre(p.get("genre"));
                List<Album> fresh = albums.values().stream().filter(al -> al.genre == g)
                        .sorted(Comparator.comparing((Album al) -> al.publish).reversed()).limit(10)
                        .collect(Collectors.toList());
                return "<newReleases><category>" + el("title", g.name) + "<items>" + join(fresh, al -> album(al, false))
                        + "</items></category></newReleases>";
            }
            case "frontpage":
            case "radios":
                return "<" + api + ">" + join(marquees(api), m -> "<marquee id=\"" + m.id + "\">" + el("comment", m.comment)
                        + "<category>" + el("title", m.key) + el("description", m.description) + "<items>"
                        + join(m.items, this::item) + "</items></category></marquee>") + "</" + api + ">";
            case "mixtapes": {
                Marquee m = marquees("mixtapes").get(0);
                return "<mixtapes><marquee id=\"" + m.id + "\">" + el("comment", m.comment) + "<playlists count=\""
                        + m.items.size() + "\">" + join(page(m.items, p, 15), this::item) + "</playlists></marquee></mixtapes>";
            }
            case "category": {
                Station s = get(stations, p.get("categoryId"), "category");
                List<Track> items = new ArrayList<>(s.tracks);
                items.remove(tracks.get(p.get("excludeTrack")));
                if ("true".equals(p.get("randomTrack")) && !items.isEmpty()) {
                    items = List.of(items.get(random.nextInt(items.size())));
                }
                return category(s, items);
            }
            case "search": return search(p);
            case "autocomplete": {
                String term = p.getOrDefault("term", "").toLowerCase(Locale.ROOT);
                List<String> items = new ArrayList<>();
                artists.values().stream().filter(a -> matches(term, a.name)).forEach(a -> items.add(suggestion(a.name, a.id, "artist")));
                albums.values().stream().filter(al -> matches(term, al.title)).forEach(al -> items.add(suggestion(al.title, al.id, "album")));
                tracks.values().stream().filter(t -> matches(term, t.title)).forEach(t -> items.add(suggestion(t.title, t.id, "track")));
                return "<autocomplete><items>" + String.join("", items.subList(0, Math.min(10, items.size())))
                        + "</items></autocomplete>";
            }
            case "getportal":
                return portals.contains(p.getOrDefault("language", "").toLowerCase(Locale.ROOT))
                        ? "<stub>" + el("baseUrl", base) + el("baseUrlSecure", base) + "</stub>" : "<stub></stub>";
            case "serverStatus":
                return el("serverStatus", state) + el("droidLink", droidLink) + join(texts, t -> "<" + t[1] + ">"
                        + el("default", t[2]) + el("da", t[3]) + "</" + t[1] + ">");
            default: return null;
        }
    }

    private String artist(Map<String, String> p, boolean withTracks, boolean withAlbums) {
        Artist a = get(artists, p.get("artistId"), "artist");
        StringBuilder sb = new StringBuilder("<artist id=\"" + a.id + "\" mid=\"" + a.mid + "\">" + el("name", a.name));
        if (withTracks) {
            List<Track> top = top(tracks.values().stream().filter(t -> t.album.artist == a).collect(Collectors.toList()));
            sb.append("<tracks>").append(join(page(top, p, 30), t -> track(t, null))).append("</tracks>");
        }
        if (withAlbums) {
            List<Album> own = albums.values().stream().filter(al -> al.artist == a).collect(Collectors.toList());
            sb.append("<albums>").append(join(page(topAlbums(own, null), p, 30), al -> album(al, false))).append("</albums>");
        }
        return sb.append("</artist>").toString();
    }

    private String search(Map<String, String> p) {
        String term = p.getOrDefault("searchCrit", "").toLowerCase(Locale.ROOT);
        String type = p.get("type");
        StringBuilder sb = new StringBuilder("<search>");
        if (type == null || type.equals("artist")) {
            List<Artist> hits = artists.values().stream().filter(a -> matches(term, a.name)).collect(Collectors.toList());
            sb.append("<artistSearch count=\"").append(hits.size()).append("\">")
                    .append(join(page(hits, p, 10), this::artistName)).append("</artistSearch>");
        }
        if (type == null || type.equals("track")) {
            List<Track> hits = top(tracks.values().stream().filter(t -> matches(term, t.title, t.album.artist.name))
                    .collect(Collectors.toList()));
            sb.append("<trackSearch count=\"").append(hits.size()).append("\">")
                    .append(join(page(hits, p, 10), t -> track(t, null))).append("</trackSearch>");
        }
        if (type == null || type.equals("album")) {
            List<Album> hits = topAlbums(albums.values().stream().filter(al -> matches(term, al.title, al.artist.name))
                    .collect(Collectors.toList()), null);
            sb.append("<albumSearch count=\"").append(hits.size()).append("\">")
                    .append(join(page(hits, p, 10), al -> album(al, false))).append("</albumSearch>");
        }
        return sb.append("</search>").toString();
    }

    /** One marquee item: album:ID, track:ID, playlist:ID, category:ID, chart:tracks or chart:albums. */
    private String item(String ref) {
        String[] r = ref.split(":");
        switch (r[0]) {
            case "album": return album(get(albums, r[1], "album"), false);
            case "track": return track(get(tracks, r[1], "track"), null);
            case "playlist": return playlist(get(playlists, r[1], "playlist"), null);
            case "category": Station s = get(stations, r[1], "category"); return category(s, s.tracks);
            default:
                return r[1].equals("albums") ? join(topAlbums(albums.values(), null).subList(0, Math.min(10, albums.size())),
                        al -> album(al, false)) : join(top(tracks.values()).subList(0, Math.min(10, tracks.size())), t -> track(t, null));
        }
    }

    String track(Track t, Date added) {
        Album al = t.album;
        return "<track id=\"" + t.id + "\">" + el("title", t.title) + artistRef(al.artist) + el("genre", al.genre.name)
                + el("position", t.position) + el("length", t.seconds) + el("label", al.label) + el("release", al.year)
                + el("publish", al.publish) + (added == null ? "" : date("created_date", added)) + cover("album" + al.id)
                + "<album id=\"" + al.id + "\">" + el("title", al.title) + artistRef(al.artist) + "</album></track>";
    }

    String album(Album al, boolean withTracks) {
        return "<album id=\"" + al.id + "\">" + el("title", al.title) + artistRef(al.artist) + el("genre", al.genre.name)
                + el("release", al.year) + el("publish", al.publish)
                + el("length", al.tracks.stream().mapToInt(t -> t.seconds).sum()) + el("label", al.label) + cover("album" + al.id)
                + (withTracks ? "<tracks count=\"" + al.tracks.size() + "\">" + join(al.tracks, t -> track(t, null)) + "</tracks>" : "")
                + "</album>";
    }

    /** A playlist as the user uid sees it (owner only for its owner, editor for editorial ones). */
    String playlist(Playlist pl, String uid) {
        return "<playlist id=\"" + pl.id + "\">" + date("created_date", pl.created) + date("modified_date", pl.modified)
                + el("modified", stamp(pl.modified)) + el("title", pl.title) + el("description", pl.description)
                + el("public", pl.open) + el("owner", pl.owner != null && pl.owner.equals(uid)) + el("editor", pl.owner == null)
                + cover("playlist" + pl.id) + "<items count=\"" + pl.tracks.size() + "\">" + join(pl.tracks, t -> track(t, null))
                + "</items></playlist>";
    }

    private String category(Station s, List<Track> items) {
        return "<category id=\"" + s.id + "\">" + el("title", s.title) + el("description", s.description)
                + cover("station" + s.id) + "<items count=\"" + items.size() + "\">" + join(items, t -> track(t, null))
                + "</items></category>";
    }

    /** Adds an editorial playlist (owner null) under its id, or a user's under the next free id (id null). */
    Playlist addPlaylist(String id, String title, String description, String owner, List<Track> items) {
        Playlist pl = new Playlist();
        pl.id = id != null ? id : String.valueOf(nextPlaylist);
        nextPlaylist = Math.max(nextPlaylist, Integer.parseInt(pl.id) + 1);
        pl.title = title;
        pl.description = description == null ? "" : description;
        pl.owner = owner;
        pl.open = owner == null;
        pl.tracks = items;
        pl.created = pl.modified = next(null);
        playlists.put(pl.id, pl);
        return pl;
    }

    /** Tracks of a comma-separated id list; null when one is not in the catalogue. */
    List<Track> trackList(String ids) {
        List<Track> list = new ArrayList<>();
        for (String id : list(ids)) {
            if (!tracks.containsKey(id)) return null;
            list.add(tracks.get(id));
        }
        return list;
    }

    private String cover(String name) {
        List<String> wanted = covers == null ? Arrays.asList(SIZES) : Arrays.asList(covers.split(","));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < SIZES.length; i++) {
            if (wanted.contains(SIZES[i])) sb.append(el(SIZES[i], image(name, PIXELS[i])));
        }
        return sb.length() == 0 ? "" : "<cover>" + sb + "</cover>";
    }

    private String image(String name, int pixels) {
        return base + "img/" + name + "_" + pixels + ".png";
    }

    private String artistRef(Artist a) {
        return "<artist id=\"" + a.id + "\" mid=\"" + a.mid + "\">" + esc(a.name) + "</artist>";
    }

    private String artistName(Artist a) {
        return "<artist id=\"" + a.id + "\" mid=\"" + a.mid + "\">" + el("name", a.name) + "</artist>";
    }

    private static String suggestion(String label, String id, String type) {
        return "<item label=\"" + esc(label) + "\" contentId=\"" + id + "\" contentType=\"" + type + "\"/>";
    }

    private static String date(String name, Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return "<" + name + ">" + el("day", c.get(Calendar.DAY_OF_MONTH)) + el("month", c.get(Calendar.MONTH) + 1)
                + el("year", c.get(Calendar.YEAR)) + "</" + name + ">";
    }

    private List<Marquee> marquees(String page) {
        return marquees.stream().filter(m -> m.page.equals(page)).collect(Collectors.toList());
    }

    /** A genre by id or by name, as the app sends either. */
    private Genre genre(String key) {
        return genres.values().stream().filter(g -> g.id.equals(key) || g.name.equalsIgnoreCase(key)).findFirst()
                .orElseThrow(() -> new StubServer.Refused("No such genre: " + key));
    }

    private static List<Track> top(Collection<Track> from) {
        List<Track> list = new ArrayList<>(from);
        list.sort(Comparator.comparingInt(Track::score).reversed());
        return list;
    }

    private static List<Album> topAlbums(Collection<Album> from, Genre genre) {
        return from.stream().filter(al -> genre == null || al.genre == genre)
                .sorted(Comparator.comparingInt(Album::score).reversed()).collect(Collectors.toList());
    }

    private static boolean matches(String term, String... names) {
        return Arrays.stream(names).anyMatch(n -> n.toLowerCase(Locale.ROOT).contains(term));
    }

    static <T> T get(Map<String, T> map, String id, String what) {
        T value = id == null ? null : map.get(id);
        if (value == null) throw new StubServer.Refused("No such " + what + ": " + id);
        return value;
    }

    /** The page currentPage (from 1) of itemsOnPage entries (default perPage). */
    static <T> List<T> page(List<T> all, Map<String, String> p, int perPage) {
        int per = Math.max(1, number(p.get("itemsOnPage"), perPage));
        int from = Math.min(all.size(), (Math.max(1, number(p.get("currentPage"), 1)) - 1) * per);
        return all.subList(from, Math.min(all.size(), from + per));
    }

    static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    static List<String> list(String text) {
        return text == null || text.isBlank() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(text.split(",")));
    }

    static <T> String join(List<T> items, Function<T, String> render) {
        return items.stream().map(render).collect(Collectors.joining());
    }

    static String el(String name, Object text) {
        return "<" + name + ">" + esc(String.valueOf(text)) + "</" + name + ">";
    }

    static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String stamp(Date date) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date);
    }

    static Date parseStamp(String text) {
        try {
            return text == null ? null : new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Now to the second, but always a second past prev, so that each change gets its own modified stamp. */
    static Date next(Date prev) {
        long now = System.currentTimeMillis() / 1000 * 1000;
        return new Date(prev == null ? now : Math.max(now, prev.getTime() + 1000));
    }
}
