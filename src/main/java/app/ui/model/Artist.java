/*
 * An artist, read from JSON with just an id and a name.
 */
package app.ui.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Artist extends NamedItem {
    public Artist(JSONObject json) throws JSONException {
        super(json);
    }
}
