/*
 * A playlist, read from JSON with just an id and a name.
 */
package app.ui.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Playlist extends NamedItem {
    public Playlist(JSONObject json) throws JSONException {
        super(json);
    }
}
