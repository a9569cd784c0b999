/*
 * An album, read from JSON with just an id and a name.
 */
package app.ui.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Album extends NamedItem {
    public Album(JSONObject json) throws JSONException {
        super(json);
    }
}
