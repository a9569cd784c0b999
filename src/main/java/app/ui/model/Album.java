package app.ui.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class Album implements Serializable {
    private final String id, name, artist;

    public Album(JSONObject json) throws JSONException {
        id = json.getString("id");
        name = json.getString("name");
        artist = json.getString("artist");
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public String getArtist() { return artist; }
}
