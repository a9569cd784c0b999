// Stand-in for the app's API server (stubs/): answers the app's requests from a catalog file.
// The app POSTs form fields (method, id, type, search_text, ...) to /api; the answer is JSON.
// Run from the repo root: java stubs/server/apiserver/ApiServer.java [port] [catalog]
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ApiServer {
    static final int ROW = 5; // items in a row of the home screen

    /** A catalog line's fields: kind, id, then the kind's own (see catalog.txt). */
    private final Map<String, String[]> records = new LinkedHashMap<>();
    private HttpServer server;

    public static ApiServer start(int port, Path catalog) throws IOException {
        ApiServer api = new ApiServer();
        for (String line : Files.readAllLines(catalog, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] fields = line.split("\\|");
                api.records.put(fields[1], fields);
            }
        }
        api.server = HttpServer.create(new InetSocketAddress(port), 0);
        api.server.createContext("/api", api::handle);
        api.server.start();
        return api;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Matcher url = Pattern.compile("name=\"server_url\">\\w+://[^:]+:(\\d+)")
                .matcher(Files.readString(Path.of("src/main/res/values/strings.xml")));
        int port = Integer.parseInt(args.length > 0 ? args[0] : url.find() ? url.group(1) : "");
        start(port, Path.of(args.length > 1 ? args[1] : "stubs/server/catalog.txt"));
        System.out.println("API server on port " + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String json = answer(form, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/media/");
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    String answer(Map<String, String> form, String media) {
        String id = form.getOrDefault("id", "");
        String text = form.getOrDefault("search_text", "").toLowerCase(Locale.ROOT);
        switch (form.getOrDefault("method", "")) {
            case "home":
                return "{\"status\":\"1\",\"unreleased\":" + row(songs(s -> s[7].equals("1")), media)
                        + ",\"top\":" + row(mostFirst(5), media) + ",\"popular\":" + row(mostFirst(6), media)
                        + ",\"playlists\":" + row(playlists("playlist"), media)
                        + ",\"artist_playlists\":" + row(playlists("artist"), media)
                        + ",\"featured_playlists\":" + row(playlists("featured"), media)
                        + ",\"banners\":" + row(of("banner", r -> true), media)
                        + ",\"albums\":" + row(of("album", r -> true), media)
                        + ",\"artists\":" + row(of("artist", r -> true), media) + "}";
            case "playlists": return items(playlists(form.getOrDefault("type", "")), media);
            case "top": return items(mostFirst(5), media);
            case "popular": return items(mostFirst(6), media);
            case "songs": return items(songs(s -> true), media);
            case "artists": return items(of("artist", r -> true), media);
            case "albums": return items(of("album", r -> true), media);
            case "artist_albums": return items(of("album", a -> a[3].equals(id)), media);
            case "album_songs": return items(songs(s -> s[4].equals(id)), media);
            case "playlist_songs":
                String[] playlist = records.get(id);
                return playlist == null ? error("unknown playlist " + id) : items(songIds(playlist[4]), media);
            case "search":
                return items(text.isEmpty() ? Stream.empty() : songs(s -> s[2].toLowerCase(Locale.ROOT).contains(text)
                        || name(s[3]).toLowerCase(Locale.ROOT).contains(text)), media);
            default: return error("unknown method");
        }
    }

    private Stream<String[]> of(String kind, Predicate<String[]> filter) {
        return records.values().stream().filter(r -> r[0].equals(kind)).filter(filter);
    }

    private Stream<String[]> songs(Predicate<String[]> filter) {
        return of("song", filter);
    }

    private Stream<String[]> playlists(String kind) {
        return of("playlist", p -> p[2].equals(kind));
    }

    /** All songs, the highest count of the column (5 plays, 6 likes) first. */
    private Stream<String[]> mostFirst(int column) {
        return songs(s -> true).sorted(Comparator.comparingLong((String[] s) -> Long.parseLong(s[column])).reversed());
    }

    private Stream<String[]> songIds(String ids) {
        return Arrays.stream(ids.split(",")).map(records::get);
    }

    private String name(String id) {
        return records.get(id)[2];
    }

    private String json(String[] r, String media) {
        String head = "{\"id\":" + str(r[1]) + ",\"" + (r[0].equals("song") ? "title" : "name") + "\":";
        switch (r[0]) {
            case "song":
                return head + str(r[2]) + ",\"artist\":" + str(name(r[3])) + ",\"url\":" + str(media + r[1] + ".mp3")
                        + ",\"plays\":" + r[5] + ",\"likes\":" + r[6] + "}";
            case "album": return head + str(r[2]) + ",\"artist\":" + str(name(r[3])) + "}";
            case "playlist": return head + str(r[3]) + "}";
            case "banner": return head + str(r[2]) + ",\"songs\":" + array(songIds(r[3]), media) + "}";
            default: return head + str(r[2]) + "}";
        }
    }

    private String array(Stream<String[]> records, String media) {
        return records.map(r -> json(r, media)).collect(Collectors.joining(",", "[", "]"));
    }

    private String row(Stream<String[]> records, String media) {
        return array(records.limit(ROW), media);
    }

    private String items(Stream<String[]> records, String media) {
        return "{\"status\":\"1\",\"items\":" + array(records, media) + "}";
    }

    private static String error(String message) {
        return "{\"status\":\"0\",\"message\":" + str(message) + "}";
    }

    private static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
