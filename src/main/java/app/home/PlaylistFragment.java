package app.home;

import androidx.recyclerview.widget.RecyclerView;

import com.misclics.flowhot.R;
import com.misclics.utils.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.ui.adapter.PlaylistAdapter;
import app.ui.model.Playlist;

/** All playlists of the kind its tag names: the row whose "all" label opened it. */
public class PlaylistFragment extends ItemListFragment<Playlist> {

    @Override
    protected ApiRequest request() {
        String type = "playlist";
        if (getTag().equals(getString(R.string.artist_playlist_HOME))) {
            type = "artist";
        } else if (getTag().equals(getString(R.string.destacado_playlist_HOME))) {
            type = "featured";
        }
        return controller.buildRequest("playlists", "", type, "");
    }

    @Override
    protected Playlist parse(JSONObject item) throws JSONException {
        return new Playlist(item);
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(ArrayList<Playlist> items) {
        return new PlaylistAdapter(items);
    }
}
