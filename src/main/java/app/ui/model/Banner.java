package app.ui.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

import app.ui.task.ListLoadTask;

public class Banner implements Serializable {
    private final String id, name;
    private final ArrayList<Song> songs;

    public Banner(JSONObject json) throws JSONException {
        id = json.getString("id");
        name = json.getString("name");
        songs = ListLoadTask.parse(json.getJSONArray("songs"), Song::new);
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public ArrayList<Song> getSongs() { return songs; }
}
