/*
 * Lists playlists of one kind, chosen by the fragment's tag: the artist-playlist label asks for
 * type "artist", the featured label for "featured", and any other tag for "playlist".
 */
package app.home;

import com.misclics.flowhot.R;
import com.misclics.utils.ApiRequest;

import app.ui.adapter.PlaylistAdapter;
import app.ui.model.Playlist;

/** All playlists of the kind its tag names: the row whose "all" label opened it. */
public class PlaylistFragment extends ItemListFragment<Playlist> {

    public PlaylistFragment() {
        super(Playlist::new, PlaylistAdapter::new);
    }

    @Override
    protected ApiRequest request() {
        String type = "playlist";
        // The tag is compared by value, so it must match the label text exactly.
        if (getTag().equals(getString(R.string.artist_playlist_HOME))) {
            type = "artist";
        } else if (getTag().equals(getString(R.string.destacado_playlist_HOME))) {
            type = "featured";
        }
        return controller.buildRequest("playlists", "", type, "");
    }
}
