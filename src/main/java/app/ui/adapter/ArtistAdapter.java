/*
 * Shows a list of artists as rows of their names.
 */
package app.ui.adapter;

import java.util.ArrayList;

import app.ui.model.Artist;

public class ArtistAdapter extends NameListAdapter<Artist> {
    public ArtistAdapter(ArrayList<Artist> items) {
        super(items, Artist::getName);
    }
}
