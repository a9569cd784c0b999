/*
 * Shows a list of albums as rows of their names.
 */
package app.ui.adapter;

import java.util.ArrayList;

import app.ui.model.Album;

public class AlbumAdapter extends NameListAdapter<Album> {
    public AlbumAdapter(ArrayList<Album> items) {
        super(items, Album::getName);
    }
}
