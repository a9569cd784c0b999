package app.home;

import androidx.recyclerview.widget.RecyclerView;

import com.misclics.utils.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.ui.adapter.AlbumAdapter;
import app.ui.model.Album;

/** All albums. */
public class AlbumsFragment extends ItemListFragment<Album> {

    @Override
    protected ApiRequest request() {
        return controller.buildRequest("albums", "", "", "");
    }

    @Override
    protected Album parse(JSONObject item) throws JSONException {
        return new Album(item);
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(ArrayList<Album> items) {
        return new AlbumAdapter(items);
    }
}
