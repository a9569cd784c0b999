package app.ui.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class Artist implements Serializable {
    private final String id, name;

    public Artist(JSONObject json) throws JSONException {
        id = json.getString("id");
        name = json.getString("name");
    }

    public String getId() { return id; }

    public String getName() { return name; }
}
