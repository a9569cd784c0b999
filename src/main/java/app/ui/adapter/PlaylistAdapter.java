/*
 * Shows a list of playlists as rows of their names.
 */
package app.ui.adapter;

import java.util.ArrayList;

import app.ui.model.Playlist;

public class PlaylistAdapter extends NameListAdapter<Playlist> {
    public PlaylistAdapter(ArrayList<Playlist> items) {
        super(items, Playlist::getName);
    }
}
