package server;

import static server.Catalogue.el;
import static server.Catalogue.esc;
import static server.Catalogue.stamp;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Stands in for the music service's subscriber side: users (seeded from catalogue.txt, added by register), login by
 * name and password or by network, devices with a limit and one active device, MyJuke libraries with their modified
 * stamps, the users' playlists, play-count registration and the download answer, all kept in memory.
 */
final class Accounts {
    static final int DEVICE_LIMIT = 3;

    static final class Device { String token, udid, type; boolean active; }
    static final class User {
        String uid, email, password, first, last, type, expiry, network;
        boolean active;
        final Map<String, Device> devices = new LinkedHashMap<>();
        final Map<Catalogue.Track, Date> library = new LinkedHashMap<>();
        Date modified = Catalogue.next(null);
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Catalogue cat;
    private final Media media;

    Accounts(Catalogue cat, Media media) {
        this.cat = cat;
        this.media = media;
        for (String[] f : cat.users) {
            User u = add(f[1], f[2], f[3], f[4], f[5], f[6], Boolean.parseBoolean(f[7]), f[8]);
            u.network = f[9];
            for (Catalogue.Track t : cat.trackList(f[10])) u.library.put(t, u.modified);
        }
    }

    /** Answers the subscriber requests; null when api is none of them. */
    String answer(String api, Map<String, String> p, InetAddress from) {
        switch (api) {
            case "login": return login(p, from);
            case "register": return register(p);
            case "regPlaycount": return playcount(p);
            case "registerDevice": case "isActiveDevice": case "setActiveDevice": return device(api, me(p), p);
            case "getMyJuke": return getMyJuke(me(p), p);
            case "updateMyJuke": return updateMyJuke(me(p), p);
            case "myPlaylists": {
                User u = me(p);
                List<Catalogue.Playlist> own = cat.playlists.values().stream().filter(pl -> u.uid.equals(pl.owner))
                        .collect(Collectors.toList());
                return "<playlists count=\"" + own.size() + "\">" + Catalogue.join(own, pl -> cat.playlist(pl, u.uid)) + "</playlists>";
            }
            case "playlist": {
                Catalogue.Playlist pl = readable(p.get("playlistId"), p.get("uid"));
                return stamp(pl.modified).equals(p.get("modified")) ? "<comment>nochange</comment>" : cat.playlist(pl, p.get("uid"));
            }
            case "createPlaylist": {
                User u = me(p);
                List<Catalogue.Track> items = cat.trackList(p.get("lmList"));
                int error = isBlank(p.get("title")) ? 1 : items == null ? 2 : 0;
                String id = error != 0 ? "" : cat.addPlaylist(null, p.get("title"), p.get("description"), u.uid, items).id;
                return "<createPlaylist id=\"" + id + "\">" + el("error", error) + "</createPlaylist>";
            }
            case "updatePlaylist": return "<updatePlaylist>" + el("error", updatePlaylist(me(p), p)) + "</updatePlaylist>";
            case "deletePlaylist": {
                Catalogue.Playlist pl = cat.playlists.get(p.get("playlistId"));
                boolean own = pl != null && me(p).uid.equals(pl.owner);
                if (own) cat.playlists.remove(pl.id);
                return "<deletePlaylist id=\"" + esc(String.valueOf(p.get("playlistId"))) + "\">" + el("error", own ? 0 : 1)
                        + "</deletePlaylist>";
            }
            case "download": {
                User u = me(p);
                Device d = u.devices.get(p.get("token"));
                if (d == null) throw new StubServer.Refused("Unknown device");
                if (!d.active) throw new StubServer.Refused("Device is not active");
                String trackId = Catalogue.get(cat.tracks, p.get("lmId"), "track").id;
                return media.download(trackId, d.udid, p.get("clientSecret"), p.get("quality"), cat.base);
            }
            default: return null;
        }
    }

    private String login(Map<String, String> p, InetAddress from) {
        User u;
        if ("true".equals(p.get("checkip"))) {
            u = users.values().stream().filter(x -> inNetwork(x.network, from)).findFirst()
                    .orElseThrow(() -> new StubServer.Refused("No subscriber on this network"));
        } else {
            u = byEmail(p.get("username"));
            if (u == null || !u.password.equals(p.get("password"))) throw new StubServer.Refused("Wrong user name or password");
        }
        return "<login>" + el("uid", u.uid) + el("active", u.active) + el("mblExp", u.expiry) + el("firstName", u.first)
                + el("lastName", u.last) + el("userType", u.type) + el("extId", HexFormat.of().formatHex(Media.bytes(8)))
                + el("baseUrl", cat.base) + el("baseUrlSecure", cat.base) + "<playStatus><payment><source>"
                + el("type", "subscription") + el("active", u.active) + "</source></payment></playStatus></login>";
    }

    private String register(Map<String, String> p) {
        String email = p.get("email");
        int code = 0;
        String message = "";
        if (isBlank(email) || !email.contains("@") || isBlank(p.get("password")) || !p.get("password").equals(p.get("password2"))) {
            code = 2;
            message = "E-mail and two equal passwords are needed";
        } else if (byEmail(email) != null) {
            code = 1;
            message = "This e-mail is already registered";
        } else {
            Calendar expiry = Calendar.getInstance();
            expiry.add(Calendar.DAY_OF_MONTH, 30);
            String uid = String.valueOf(users.keySet().stream().mapToInt(Integer::parseInt).max().orElse(1000) + 1);
            add(uid, email, p.get("password"), p.get("name"), p.get("last"), "utTrial", true, stamp(expiry.getTime()));
        }
        return "<registeruser errtext=\"" + esc(message) + "\">" + code + "</registeruser>";
    }

    private String device(String api, User u, Map<String, String> p) {
        Device d;
        if (api.equals("registerDevice")) {
            String udid = p.get("udid");
            if (isBlank(udid)) throw new StubServer.Refused("No device id");
            d = u.devices.values().stream().filter(x -> x.udid.equals(udid)).findFirst().orElse(null);
            if (d == null) {
                if (u.devices.size() >= DEVICE_LIMIT) return deviceAnswer(null, 1, "Too many devices on this account");
                d = new Device();
                d.token = HexFormat.of().formatHex(Media.bytes(8));
                d.udid = udid;
                d.type = p.get("type");
                d.active = u.devices.values().stream().noneMatch(x -> x.active);
                u.devices.put(d.token, d);
            }
        } else {
            d = u.devices.get(p.get("token"));
            if (d == null) return deviceAnswer(null, 2, "Unknown device");
            if (api.equals("setActiveDevice")) {
                for (Device other : u.devices.values()) other.active = other == d;
            }
        }
        return deviceAnswer(d, 0, "");
    }

    private static String deviceAnswer(Device d, int err, String text) {
        return "<device token=\"" + (d == null ? "" : d.token) + "\" type=\"" + (d == null ? "" : esc(String.valueOf(d.type)))
                + "\" errText=\"" + esc(text) + "\" active=\"" + (d != null && d.active) + "\" err=\"" + err + "\"/>";
    }

    /** The whole library, or none of it when the modified stamp sent is the library's own. */
    private String getMyJuke(User u, Map<String, String> p) {
        List<Map.Entry<Catalogue.Track, Date>> all = u.modified.equals(Catalogue.parseStamp(p.get("modified")))
                ? new ArrayList<>() : new ArrayList<>(u.library.entrySet());
        int perPage = Math.max(1, Catalogue.number(p.get("itemsOnPage"), 50));
        return "<myjuke><items modified=\"" + stamp(u.modified) + "\" currentpage=\"" + Catalogue.number(p.get("currentPage"), 1)
                + "\" pages=\"" + (all.size() + perPage - 1) / perPage + "\" count=\"" + all.size() + "\">"
                + Catalogue.join(Catalogue.page(all, p, 50), e -> cat.track(e.getKey(), e.getValue())) + "</items></myjuke>";
    }

    /**
     * Adds and removes "trackId,albumId;..." entries, stamping the library modified when that changes it; error 1
     * when an entry names no track of that album.
     */
    private String updateMyJuke(User u, Map<String, String> p) {
        Date old = u.modified, now = Catalogue.next(old);
        int error = 0;
        for (String list : new String[] {"addList", "removeList"}) {
            for (String key : p.getOrDefault(list, "").split(";")) {
                if (key.isEmpty()) continue;
                String[] ids = key.split(",");
                Catalogue.Track t = cat.tracks.get(ids[0]);
                if (t == null || ids.length != 2 || !t.album.id.equals(ids[1])) {
                    error = 1;
                } else if (list.equals("addList") ? u.library.putIfAbsent(t, now) == null : u.library.remove(t) != null) {
                    u.modified = now;
                }
            }
        }
        return "<updateMyJuke>" + el("error", error) + el("modified", stamp(u.modified)) + el("old_modified", stamp(old))
                + "</updateMyJuke>";
    }

    /** Error 0 when done, 1 for no own playlist of that id, 2 for an unknown track, album or playlist to add. */
    private int updatePlaylist(User u, Map<String, String> p) {
        Catalogue.Playlist pl = cat.playlists.get(p.get("playlistId"));
        if (pl == null || !u.uid.equals(pl.owner)) return 1;
        List<Catalogue.Track> list = p.containsKey("lmList") ? cat.trackList(p.get("lmList")) : pl.tracks;
        List<Catalogue.Track> added = new ArrayList<>();
        String addId = p.get("addId");
        if (addId != null) {
            String type = String.valueOf(p.get("addType"));
            if (type.equals("track") && cat.tracks.containsKey(addId)) added.add(cat.tracks.get(addId));
            else if (type.equals("album") && cat.albums.containsKey(addId)) added.addAll(cat.albums.get(addId).tracks);
            else if (type.equals("playlist") && cat.playlists.containsKey(addId)) added.addAll(readable(addId, u.uid).tracks);
            else return 2;
        }
        if (list == null) return 2;
        pl.tracks = new ArrayList<>(list);
        pl.tracks.addAll(added);
        if (p.containsKey("title")) pl.title = p.get("title");
        if (p.containsKey("description")) pl.description = p.get("description");
        if (p.containsKey("public")) pl.open = Boolean.parseBoolean(p.get("public"));
        pl.modified = Catalogue.next(pl.modified);
        return 0;
    }

    /**
     * Adds "trackId:count:md5(trackId + count + udid)" counts when regMd5 is md5(msisdn + sinceDate + udid);
     * error 1 for a wrong regMd5, 2 for a wrong entry (then nothing is added).
     */
    private String playcount(Map<String, String> p) {
        User u = Catalogue.get(users, p.get("msisdn"), "subscriber");
        String udid = p.get("udid");
        int error = md5(u.uid + p.get("sinceDate") + udid).equals(p.get("regMd5")) ? 0 : 1;
        Map<Catalogue.Track, Integer> counts = new LinkedHashMap<>();
        for (String entry : Catalogue.list(p.get("countList"))) {
            String[] f = entry.split(":");
            Catalogue.Track t = f.length == 3 ? cat.tracks.get(f[0]) : null;
            if (t == null || !f[1].matches("\\d{1,6}") || !md5(f[0] + f[1] + udid).equals(f[2])) {
                error = Math.max(error, 2);
            } else {
                counts.merge(t, Integer.parseInt(f[1]), Integer::sum);
            }
        }
        if (error == 0) counts.forEach((t, n) -> t.plays += n);
        return "<regPlaycount>" + el("error", error) + "</regPlaycount>";
    }

    private User add(String uid, String email, String password, String first, String last, String type, boolean active,
                     String expiry) {
        User u = new User();
        u.uid = uid; u.email = email; u.password = password; u.first = first; u.last = last; u.type = type;
        u.active = active; u.expiry = expiry;
        users.put(uid, u);
        return u;
    }

    private User me(Map<String, String> p) {
        User u = p.get("uid") == null ? null : users.get(p.get("uid"));
        if (u == null) throw new StubServer.Refused("Not logged in");
        return u;
    }

    private User byEmail(String email) {
        return users.values().stream().filter(u -> u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    /** Editorial and public playlists, and the user's own. */
    private Catalogue.Playlist readable(String id, String uid) {
        Catalogue.Playlist pl = Catalogue.get(cat.playlists, id, "playlist");
        if (!pl.open && !pl.owner.equals(uid)) throw new StubServer.Refused("No such playlist: " + id);
        return pl;
    }

    private static boolean inNetwork(String cidr, InetAddress address) {
        if (isBlank(cidr)) return false;
        String[] parts = cidr.split("/");
        byte[] net;
        try {
            net = InetAddress.getByName(parts[0]).getAddress();
        } catch (UnknownHostException e) {
            return false;
        }
        byte[] ip = address.getAddress();
        if (net.length != ip.length) return false;
        for (int bit = 0; bit < Integer.parseInt(parts[1]); bit++) {
            if (((net[bit / 8] ^ ip[bit / 8]) & (0x80 >> (bit % 8))) != 0) return false;
        }
        return true;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isBlank(String text) {
        return text == null || text.isBlank();
    }
}
