// Stand-in for the music servers the app talks to (vk.com / m.vk.com and muzofond.fm), which
// cannot be reached here. Used by the tests and the start example: an in-process HTTP server on
// 127.0.0.1 that serves a catalogue it is given and computes every answer from it.
package musicserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves VK's al_audio.php (load_section, reload_audio with obfuscated URLs), VK's playlists page,
 * muzofond's popular and search pages, and the mp3 files themselves. A user exists once it owns a
 * track or a playlist; the Cookie {@code remixsid=<user id>} names the signed-in user.
 */
public class MusicServer {

    private static final String VK_ALPHABET = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMN0PQRSTUVWXYZO123456789+/=";
    private static final String STD_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
    private static final Pattern MP3 = Pattern.compile("/mp3/(-?\\d+)_(\\d+)\\.mp3");

    private static class Track {
        final int owner, id, duration;
        final String artist, title;

        Track(int owner, int id, String artist, String title, int duration) {
            this.owner = owner;
            this.id = id;
            this.artist = artist;
            this.title = title;
            this.duration = duration;
        }
    }

    private static class Playlist {
        final int owner, id;
        final String name;
        final int[] trackIds;

        Playlist(int owner, int id, String name, int[] trackIds) {
            this.owner = owner;
            this.id = id;
            this.name = name;
            this.trackIds = trackIds;
        }
    }

    private final Map<String, Track> tracks = new LinkedHashMap<>();
    private final Map<String, Playlist> playlists = new LinkedHashMap<>();
    private final Map<String, List<String>> categories = new LinkedHashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private String base;

    /** Adds (or replaces) track {@code id} of user {@code owner}. */
    public synchronized MusicServer track(int owner, int id, String artist, String title, int duration) {
        tracks.put(owner + "_" + id, new Track(owner, id, artist, title, duration));
        return this;
    }

    /** A VK playlist of {@code owner} holding owner's tracks with these ids (unknown ids are skipped when served). */
    public synchronized MusicServer playlist(int owner, int id, String name, int... trackIds) {
        playlists.put(owner + "_" + id, new Playlist(owner, id, name, trackIds.clone()));
        return this;
    }

    /** A muzofond page /popular/{@code slug} listing owner's tracks with these ids; repeated calls append. */
    public synchronized MusicServer category(String slug, int owner, int... trackIds) {
        List<String> keys = categories.computeIfAbsent(slug, s -> new ArrayList<>());
        for (int id : trackIds) {
            keys.add(owner + "_" + id);
        }
        return this;
    }

    /** Starts on an ephemeral port of 127.0.0.1 and returns the base URL "http://127.0.0.1:PORT". */
    public synchronized String start() throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started");
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "MusicServer");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public synchronized String mp3Url(int owner, int id) {
        if (base == null) {
            throw new IllegalStateException("not started");
        }
        return base + "/mp3/" + owner + "_" + id + ".mp3";
    }

    /** The bytes served for the track's mp3: the UTF-8 of "artist - title\n" repeated to at least 4 KB. */
    public synchronized byte[] audio(int owner, int id) {
        Track t = tracks.get(owner + "_" + id);
        return t == null ? null : audio(t);
    }

    private static byte[] audio(Track t) {
        byte[] line = (t.artist + " - " + t.title + "\n").getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (out.size() < 4096) {
            out.write(line, 0, line.length);
        }
        return out.toByteArray();
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = decodePath(ex.getRequestURI().getRawPath());
            String method = ex.getRequestMethod();
            Matcher mp3 = MP3.matcher(path);
            byte[] body;
            if (path.equals("/al_audio.php") && method.equals("POST")) {
                Map<String, String> form = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                body = alAudio(form, cookieUser(ex));
                if (body == null) {
                    send(ex, 400, "text/plain; charset=utf-8", "bad request".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "text/plain; charset=utf-8", body);
                }
                return;
            }
            if (path.equals("/audio") && "playlists".equals(parseForm(ex.getRequestURI().getRawQuery()).get("section"))) {
                send(ex, 200, "text/html; charset=utf-8", playlistsPage(cookieUser(ex)));
                return;
            }
            if (path.startsWith("/popular/")) {
                body = categoryPage(path.substring("/popular/".length()));
                if (body != null) {
                    send(ex, 200, "text/html; charset=utf-8", body);
                    return;
                }
            } else if (path.startsWith("/search/")) {
                send(ex, 200, "text/html; charset=utf-8", searchPage(path.substring("/search/".length())));
                return;
            } else if (mp3.matches()) {
                body = audio(Integer.parseInt(mp3.group(1)), Integer.parseInt(mp3.group(2)));
                if (body != null) {
                    send(ex, 200, "audio/mpeg", body);
                    return;
                }
            }
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- VK ----

    private synchronized byte[] alAudio(Map<String, String> form, Integer user) {
        String act = form.get("act");
        StringBuilder sb = new StringBuilder();
        try {
            if ("load_section".equals(act)) {
                int owner = Integer.parseInt(form.get("owner_id"));
                int playlistId = Integer.parseInt(form.get("playlist_id"));
                List<Track> list = new ArrayList<>();
                if (playlistId == -1) {
                    for (Track t : tracks.values()) {
                        if (t.owner == owner) {
                            list.add(t);
                        }
                    }
                } else {
                    Playlist p = playlists.get(owner + "_" + playlistId);
                    for (int id : p == null ? new int[0] : p.trackIds) {
                        Track t = tracks.get(owner + "_" + id);
                        if (t != null) {
                            list.add(t);
                        }
                    }
                }
                sb.append("0<!><!json>{\"type\":\"playlist\",\"ownerId\":").append(owner)
                        .append(",\"id\":").append(playlistId).append(",\"list\":[");
                for (int i = 0; i < list.size(); i++) {
                    Track t = list.get(i);
                    sb.append(i == 0 ? "" : ",").append('[').append(t.id).append(',').append(t.owner)
                            .append(",\"\",").append(json(html(t.title))).append(',').append(json(html(t.artist)))
                            .append(',').append(t.duration).append(",0,0,\"\",0,0,\"\",\"\",")
                            .append(json("a/b/" + hash("h1", t.owner, t.id) + "/" + (1500000000 + t.id) + "/e/" + hash("h2", t.owner, t.id)))
                            .append(',').append(json(t.id % 2 == 0 ? "cover," + base + "/cover/" + t.owner + "_" + t.id + ".jpg" : ""))
                            .append(']');
                }
                sb.append("]}<!><!>");
            } else if ("reload_audio".equals(act)) {
                sb.append("<!><!json>[");
                boolean first = true;
                for (String ids : form.getOrDefault("ids", "").split(",")) {
                    String[] p = ids.split("_");
                    Track t = p.length == 4 ? tracks.get(p[0] + "_" + p[1]) : null;
                    if (t == null || user == null || !userExists(user)
                            || !p[2].equals(hash("h1", t.owner, t.id)) || !p[3].equals(hash("h2", t.owner, t.id))) {
                        continue;
                    }
                    sb.append(first ? "" : ",").append('[').append(t.id).append(',').append(t.owner).append(',')
                            .append(json(encode(base + "/mp3/" + t.owner + "_" + t.id + ".mp3", t, user))).append(']');
                    first = false;
                }
                sb.append(']');
            } else {
                return null;
            }
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private boolean userExists(int user) {
        for (Track t : tracks.values()) {
            if (t.owner == user) {
                return true;
            }
        }
        for (Playlist p : playlists.values()) {
            if (p.owner == user) {
                return true;
            }
        }
        return false;
    }

    private synchronized byte[] playlistsPage(Integer user) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Плейлисты</title></head>"
                + "<body><div class=\"audioPlaylistsPage\">\n");
        for (Playlist p : playlists.values()) {
            if (user != null && p.owner == user) {
                sb.append("<div class=\"audioPlaylistsPage__item\"><a class=\"audioPlaylistsPage__title\" href=\"/audio?act=audio_playlist")
                        .append(p.owner).append('_').append(p.id).append("&amp;access_hash=").append(hash("pl", p.owner, p.id))
                        .append("\">").append(html(p.name)).append("</a></div>\n");
            }
        }
        return sb.append("</div></body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The obfuscated URL for this user: ops (v, r, x, s, i) whose inverses are applied first to
     * last, so that the decoder, applying the ops last to first, gets the URL back.
     */
    private static String encode(String url, Track t, int user) {
        int seed = Math.floorMod(t.id * 7919 + t.owner, 1000000);
        List<String> ops = new ArrayList<>(List.of("v", "r\u000b" + (1 + Math.floorMod(seed, 64)),
                "x\u000b" + (char) ((seed % 2 == 0 ? 'a' : 'A') + seed % 26), "s\u000b" + (seed + 17), "i\u000b" + (seed * 3 + 5)));
        java.util.Collections.rotate(ops, Math.floorMod(t.id, 5));
        char[] s = url.toCharArray();
        for (String op : ops) {
            String[] p = op.split("\u000b");
            switch (p[0]) {
                case "v":
                    s = new StringBuilder(new String(s)).reverse().toString().toCharArray();
                    break;
                case "r":
                    for (int a = 0; a < s.length; a++) {
                        int idx = VK_ALPHABET.indexOf(s[a]);
                        if (idx >= 0) {
                            s[a] = VK_ALPHABET.charAt((idx + Integer.parseInt(p[1])) % VK_ALPHABET.length());
                        }
                    }
                    break;
                case "x":
                    for (int a = 0; a < s.length; a++) {
                        s[a] = (char) (s[a] ^ p[1].charAt(0));
                    }
                    break;
                default:
                    unshuffle(s, p[0].equals("s") ? Integer.parseInt(p[1]) : Integer.parseInt(p[1]) ^ user);
            }
        }
        return "https://m.vk.com/mp3/audio_api_unavailable.mp3?extra=" + base64(new String(s)) + "#" + base64(String.join("\t", ops));
    }

    private static void unshuffle(char[] s, int seed) {
        int length = s.length;
        if (length == 0) {
            return;
        }
        int[] keys = new int[length];
        long k = Math.abs((long) seed);
        for (int a = length - 1; a >= 0; a--) {
            k = ((long) length * (a + 1) ^ (k + a)) % length;
            keys[a] = (int) k;
        }
        for (int a = length - 1; a >= 1; a--) {
            int b = keys[length - 1 - a];
            char c = s[a];
            s[a] = s[b];
            s[b] = c;
        }
    }

    /** Base64 of the latin-1 bytes over VK's alphabet, without padding. */
    private static String base64(String text) {
        String std = Base64.getEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.ISO_8859_1));
        StringBuilder sb = new StringBuilder();
        for (char c : std.toCharArray()) {
            sb.append(VK_ALPHABET.charAt(STD_ALPHABET.indexOf(c)));
        }
        return sb.toString();
    }

    // ---- muzofond ----

    private synchronized byte[] categoryPage(String slug) {
        List<String> keys = categories.get(slug);
        if (keys == null) {
            return null;
        }
        List<Track> list = new ArrayList<>();
        for (String key : keys) {
            if (tracks.containsKey(key)) {
                list.add(tracks.get(key));
            }
        }
        return trackPage(slug, list);
    }

    private synchronized byte[] searchPage(String text) {
        String q = text.toLowerCase(Locale.ROOT);
        List<Track> list = new ArrayList<>();
        for (Track t : tracks.values()) {
            if (t.artist.toLowerCase(Locale.ROOT).contains(q) || t.title.toLowerCase(Locale.ROOT).contains(q)) {
                list.add(t);
            }
        }
        return trackPage(text, list);
    }

    private byte[] trackPage(String heading, List<Track> list) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(html(heading)).append("</title></head><body><h1>").append(html(heading))
                .append("</h1><ul class=\"mainSongs\">\n");
        for (Track t : list) {
            sb.append("<li class=\"item\" data-url=\"").append(html(base + "/mp3/" + t.owner + "_" + t.id + ".mp3"))
                    .append("\"><span class=\"artist\">").append(html(t.artist)).append("</span><span class=\"track\">")
                    .append(html(t.title)).append("</span></li>\n");
        }
        return sb.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    // ---- helpers ----

    private static String hash(String salt, int owner, int id) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-1").digest((salt + ":" + owner + "_" + id).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 9; i++) {
                sb.append(String.format("%02x", d[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static String json(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /** Percent-decodes a raw path as UTF-8. */
    private static String decodePath(String raw) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c == '%' && i + 2 < raw.length() && isHex(raw.charAt(i + 1)) && isHex(raw.charAt(i + 2))) {
                out.write(Integer.parseInt(raw.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    /** The user id from the Cookie header's remixsid, or null. */
    private static Integer cookieUser(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers != null) {
            for (String header : headers) {
                for (String cookie : header.split(";")) {
                    String[] kv = cookie.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("remixsid")) {
                        try {
                            return Integer.parseInt(kv[1].trim());
                        } catch (NumberFormatException e) {
                            return null;
                        }
                    }
                }
            }
        }
        return null;
    }
}
