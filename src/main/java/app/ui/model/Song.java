/*
 * A playable song: its id, title, artist and the URL the player streams from. It can be built
 * directly or from JSON, where a missing key makes the constructor throw. It is Serializable so
 * lists of songs can pass through intent extras.
 */
package app.ui.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class Song implements Serializable {
    private final String id, title, artist, url;

    public Song(String id, String title, String artist, String url) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.url = url;
    }

    public Song(JSONObject json) throws JSONException {
        this(json.getString("id"), json.getString("title"), json.getString("artist"), json.getString("url"));
    }

    public String getId() { return id; }

    public String getTitle() { return title; }

    public String getArtist() { return artist; }

    public String getUrl() { return url; }
}
