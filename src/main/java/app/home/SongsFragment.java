/*
 * Base of the song list screens: items parse as Song and show through a SongListAdapter whose taps
 * fill the shared queue through the controller's playOnTap.
 */
package app.home;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.adapter.SongListAdapter;
import app.ui.model.Song;

/** A screen of songs from the server; a tap on one plays it. */
public abstract class SongsFragment extends ItemListFragment<Song> {

    protected SongsFragment() {
        // The adapter factory is not used here, since adapter() below replaces the method that
        // calls it.
        super(Song::new, null);
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(ArrayList<Song> items) {
        return new SongListAdapter(getActivity(), items, controller.playOnTap(items, category()));
    }

    /** Tells this screen's queue apart from every other's. */
    protected String category() {
        return getClass().getSimpleName();
    }
}
