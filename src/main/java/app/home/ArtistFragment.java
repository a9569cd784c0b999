package app.home;

import androidx.recyclerview.widget.RecyclerView;

import com.misclics.utils.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.ui.adapter.ArtistAdapter;
import app.ui.model.Artist;

/** All artists. */
public class ArtistFragment extends ItemListFragment<Artist> {

    @Override
    protected ApiRequest request() {
        return controller.buildRequest("artists", "", "", "");
    }

    @Override
    protected Artist parse(JSONObject item) throws JSONException {
        return new Artist(item);
    }

    @Override
    protected RecyclerView.Adapter<?> adapter(ArrayList<Artist> items) {
        return new ArtistAdapter(items);
    }
}
