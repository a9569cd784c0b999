// Stand-in for the app's API server (stubs/): answers the app's form POSTs to /api with JSON
// computed from a catalog file. From the repo root: java stubs/server/apiserver/ApiServer.java [port] [catalog]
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

    /** Each catalog line's fields by id: kind, id, then the kind's own (catalog.txt). */
    private final Map<String, String[]> records = new LinkedHashMap<>();
    private HttpServer server;
    private String media; // the songs' address, from the request's Host; one request at a time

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
        media = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/media/";
        byte[] body = answer(form).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    String answer(Map<String, String> form) {
        String id = form.getOrDefault("id", "");
        String text = form.getOrDefault("search_text", "").toLowerCase(Locale.ROOT);
        switch (form.getOrDefault("method", "")) {
            case "home":
                return "{\"status\":\"1\",\"unreleased\":" + row(of("song", s -> s[7].equals("1")))
                        + ",\"top\":" + row(mostFirst(5)) + ",\"popular\":" + row(mostFirst(6))
                        + ",\"playlists\":" + row(of("playlist", p -> p[2].equals("playlist")))
                        + ",\"artist_playlists\":" + row(of("playlist", p -> p[2].equals("artist")))
                        + ",\"featured_playlists\":" + row(of("playlist", p -> p[2].equals("featured")))
                        + ",\"banners\":" + row(of("banner", r -> true))
                        + ",\"albums\":" + row(of("album", r -> true))
                        + ",\"artists\":" + row(of("artist", r -> true)) + "}";
            case "playlists": return items(of("playlist", p -> p[2].equals(form.get("type"))));
            case "top": return items(mostFirst(5));
            case "popular": return items(mostFirst(6));
            case "songs": return items(of("song", s -> true));
            case "artists": return items(of("artist", r -> true));
            case "albums": return items(of("album", r -> true));
            case "artist_albums": return items(of("album", a -> a[3].equals(id)));
            case "album_songs": return items(of("song", s -> s[4].equals(id)));
            case "playlist_songs":
                return records.containsKey(id) ? items(songIds(records.get(id)[4])) : "{\"status\":\"0\"}";
            case "search":
                return items(text.isEmpty() ? Stream.empty() : of("song", s -> s[2].toLowerCase(Locale.ROOT).contains(text)
                        || name(s[3]).toLowerCase(Locale.ROOT).contains(text)));
            default: return "{\"status\":\"0\"}";
        }
    }

    private Stream<String[]> of(String kind, Predicate<String[]> filter) {
        return records.values().stream().filter(r -> r[0].equals(kind)).filter(filter);
    }

    /** All songs, the highest count of the column (5 plays, 6 likes) first. */
    private Stream<String[]> mostFirst(int column) {
        return of("song", s -> true).sorted(Comparator.comparingLong((String[] s) -> Long.parseLong(s[column])).reversed());
    }

    private Stream<String[]> songIds(String ids) {
        return Arrays.stream(ids.split(",")).map(records::get);
    }

    private String name(String id) {
        return records.get(id)[2];
    }

    private String json(String[] r) {
        String head = "{\"id\":" + str(r[1]) + ",\"" + (r[0].equals("song") ? "title" : "name") + "\":";
        switch (r[0]) {
            case "song":
                return head + str(r[2]) + ",\"artist\":" + str(name(r[3])) + ",\"url\":" + str(media + r[1] + ".mp3")
                        + ",\"plays\":" + r[5] + ",\"likes\":" + r[6] + "}";
            case "album": return head + str(r[2]) + ",\"artist\":" + str(name(r[3])) + "}";
            case "playlist": return head + str(r[3]) + "}";
            case "banner": return head + str(r[2]) + ",\"songs\":" + array(songIds(r[3])) + "}";
            default: return head + str(r[2]) + "}";
        }
    }

    private String array(Stream<String[]> records) {
        return records.map(this::json).collect(Collectors.joining(",", "[", "]"));
    }

    private String row(Stream<String[]> records) {
        return array(records.limit(ROW));
    }

    private String items(Stream<String[]> records) {
        return "{\"status\":\"1\",\"items\":" + array(records) + "}";
    }

    private static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
