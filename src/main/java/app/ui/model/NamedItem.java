/*
 * Reads the "id" and "name" strings from JSON and throws JSONException if either is missing; it is
 * Serializable so it can travel in fragment arguments.
 */
package app.ui.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** An item of the catalog shown by its name: an artist, album, playlist or banner. */
public class NamedItem implements Serializable {
    private final String id, name;

    public NamedItem(JSONObject json) throws JSONException {
        id = json.getString("id");
        name = json.getString("name");
    }

    public String getId() { return id; }

    public String getName() { return name; }
}
