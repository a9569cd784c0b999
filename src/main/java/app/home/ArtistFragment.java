/*
 * Lists every artist from the "artists" request, each parsed as an Artist and shown by its name
 * through ArtistAdapter.
 */
package app.home;

import com.misclics.utils.ApiRequest;

import app.ui.adapter.ArtistAdapter;
import app.ui.model.Artist;

public class ArtistFragment extends ItemListFragment<Artist> {

    public ArtistFragment() {
        super(Artist::new, ArtistAdapter::new);
    }

    @Override
    protected ApiRequest request() {
        return controller.buildRequest("artists", "", "", "");
    }
}
