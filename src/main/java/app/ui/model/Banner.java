/*
 * A banner read from JSON with its id, its name and a "songs" array parsed eagerly into Songs; one
 * bad song fails the whole banner.
 */
package app.ui.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.ui.task.ListLoadTask;

public class Banner extends NamedItem {
    private final ArrayList<Song> songs;

    public Banner(JSONObject json) throws JSONException {
        super(json);
        songs = ListLoadTask.parse(json.getJSONArray("songs"), Song::new);
    }

    public ArrayList<Song> getSongs() { return songs; }
}
